/*
 * Holds typed references to the five views in the air purifier card's main content: a fan speed
 * view, a vertical guideline and three text views. inflate creates the layout detached, adds it to
 * parent only when asked, and hands the root to bind, which is also the entry point for views
 * inflated elsewhere. bind looks up the children one by one in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Because the constructor is private and
 * only bind calls it, every instance has all five references set.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.FanSpeedView;

public final class LayoutAirPurifierDeviceCardMainContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FanSpeedView fanSpeedView;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final TextView textViewFanStatus;

  @NonNull
  public final TextView textViewStatusLabel;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutAirPurifierDeviceCardMainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FanSpeedView fanSpeedView, @NonNull Guideline guidelineVertical,
      @NonNull TextView textViewFanStatus, @NonNull TextView textViewStatusLabel,
      @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.fanSpeedView = fanSpeedView;
    this.guidelineVertical = guidelineVertical;
    this.textViewFanStatus = textViewFanStatus;
    this.textViewStatusLabel = textViewStatusLabel;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAirPurifierDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached; the
    // caller must add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAirPurifierDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating detached gives the root the parent's layout parameters;
    // addView then attaches it, so a null parent fails when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_air_purifier_device_card_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAirPurifierDeviceCardMainContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups follow the field order, and the first null result ends the block, so later views
    // are not searched for and only that first missing id is reported.
    missingId: {
      // Ids here come from two resource classes: com.mmm.filtrete.R for the fan speed view and two
      // of the text views, and the app's own R for the guideline and the status label.
      id = com.mmm.filtrete.R.id.fanSpeedView;
      FanSpeedView fanSpeedView = rootView.findViewById(id);
      if (fanSpeedView == null) {
        break missingId;
      }

      id = R.id.guidelineVertical;
      Guideline guidelineVertical = rootView.findViewById(id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFanStatus;
      TextView textViewFanStatus = rootView.findViewById(id);
      if (textViewFanStatus == null) {
        break missingId;
      }

      id = R.id.textViewStatusLabel;
      TextView textViewStatusLabel = rootView.findViewById(id);
      if (textViewStatusLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException, even after all five lookups have succeeded.
      return new LayoutAirPurifierDeviceCardMainContentBinding((ConstraintLayout) rootView,
          fanSpeedView, guidelineVertical, textViewFanStatus, textViewStatusLabel,
          textViewSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
