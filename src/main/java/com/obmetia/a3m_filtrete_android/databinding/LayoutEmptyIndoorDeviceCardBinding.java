/*
 * Binds the empty indoor device card: a CardView root with two guidelines, a nested footer
 * binding, an indoor air quality text and a title. The inflate overloads create the tree and call
 * bind. bind finds the views by ID in field order, wraps the footer in its own binding, and
 * returns a holder only when every one of them is present.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutEmptyIndoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Holds the footer's binding object rather than the raw view, so callers reach the footer's
   * child views through it.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding layoutFooter;

  @NonNull
  public final TextView textViewIndoorAirQuality;

  @NonNull
  public final TextView textViewTitle;

  private LayoutEmptyIndoorDeviceCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailCardFooterBinding layoutFooter,
      @NonNull TextView textViewIndoorAirQuality, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutFooter = layoutFooter;
    this.textViewIndoorAirQuality = textViewIndoorAirQuality;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match parent.
    // The addView call below attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_empty_indoor_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyIndoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the remaining lookups and lands on the error path, with id
    // naming the view that was not found.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layoutFooter;
      View layoutFooter = rootView.findViewById(id);
      if (layoutFooter == null) {
        break missingId;
      }
      // Binding the footer here resolves its inner views. Any failure there propagates before the
      // air quality and title lookups run.
      LayoutDeviceDetailCardFooterBinding binding_layoutFooter = LayoutDeviceDetailCardFooterBinding.bind(layoutFooter);

      id = R.id.textViewIndoorAirQuality;
      TextView textViewIndoorAirQuality = rootView.findViewById(id);
      if (textViewIndoorAirQuality == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root is cast to CardView here. A root of another type passes all the lookups and then
      // fails with ClassCastException.
      return new LayoutEmptyIndoorDeviceCardBinding((CardView) rootView, guidelineEnd, guidelineStart,
          binding_layoutFooter, textViewIndoorAirQuality, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
