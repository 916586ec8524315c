/*
 * Inflates or binds a card layout and keeps typed references to its two guidelines, an icon, two
 * text views, and the nested header and footer bindings. Both inflate overloads end in bind, which
 * looks up each required view by id in a fixed order and throws at the first one that is absent. A
 * returned instance therefore has every field set. The root must be a CardView, and the header and
 * footer are wrapped by their own binding classes during the same call.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutInvalidOutdoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewInvalidStationIcon;

  /**
   * Binding built in bind from the include's view, not a View itself; use its getRoot for the
   * footer's view.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewInvalidStationMessage;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutInvalidOutdoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewInvalidStationIcon,
      @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull TextView textViewInvalidStationMessage, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewInvalidStationIcon = imageViewInvalidStationIcon;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.textViewInvalidStationMessage = textViewInvalidStationMessage;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attachment,
    // when requested, happens separately through addView just below.
    View root = inflater.inflate(R.layout.layout_invalid_outdoor_device_details_card, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before calling findViewById. When a break leaves the block,
    // this variable therefore holds the id of the view that was absent.
    int id;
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

      id = R.id.imageViewInvalidStationIcon;
      ImageView imageViewInvalidStationIcon = rootView.findViewById(id);
      if (imageViewInvalidStationIcon == null) {
        break missingId;
      }

      id = R.id.includeFooter;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // Whatever the footer binding's bind does with its own children runs here, before the header
      // is looked up.
      LayoutDeviceDetailCardFooterBinding binding_includeFooter = LayoutDeviceDetailCardFooterBinding.bind(includeFooter);

      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      LayoutDeviceDetailCardHeaderBinding binding_includeHeader = LayoutDeviceDetailCardHeaderBinding.bind(includeHeader);

      id = com.mmm.filtrete.R.id.textViewInvalidStationMessage;
      TextView textViewInvalidStationMessage = rootView.findViewById(id);
      if (textViewInvalidStationMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type gives a
      // ClassCastException instead of the missing-view error.
      return new LayoutInvalidOutdoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, imageViewInvalidStationIcon, binding_includeFooter, binding_includeHeader,
          textViewInvalidStationMessage, textViewSubtitle);
    }
    // Reached only through a break. For example, if only textViewSubtitle is absent, the first six
    // lookups pass and id holds its id. getResourceName then yields a
    // "package:id/textViewSubtitle" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
