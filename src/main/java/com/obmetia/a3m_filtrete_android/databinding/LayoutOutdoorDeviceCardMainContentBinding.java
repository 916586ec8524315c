/*
 * Binds the main content of an outdoor device card, a ConstraintLayout holding a chart container,
 * a guideline, an air-quality sub-layout and five text views. inflate builds the tree from the
 * layout resource and delegates to bind, which performs eight findViewById lookups in a fixed
 * order. bind either returns the holder of final references or throws a NullPointerException
 * naming the first ID that was absent. None of the children are included layouts, so no nested
 * bindings are created.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutOutdoorDeviceCardMainContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the view with this ID must be a FrameLayout or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * A ConstraintLayout nested inside the root, found by ID like any other child rather than
   * through a separate binding.
   */
  @NonNull
  public final ConstraintLayout layoutAirQuality;

  @NonNull
  public final TextView textViewOutdoorChartPreviewTitle;

  @NonNull
  public final TextView textViewOutdoorMeasureUnit;

  @NonNull
  public final TextView textViewOutdoorStatusValue;

  @NonNull
  public final TextView textViewOutdoorValue;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutOutdoorDeviceCardMainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chartContainer, @NonNull Guideline guidelineVertical,
      @NonNull ConstraintLayout layoutAirQuality, @NonNull TextView textViewOutdoorChartPreviewTitle,
      @NonNull TextView textViewOutdoorMeasureUnit, @NonNull TextView textViewOutdoorStatusValue,
      @NonNull TextView textViewOutdoorValue, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.guidelineVertical = guidelineVertical;
    this.layoutAirQuality = layoutAirQuality;
    this.textViewOutdoorChartPreviewTitle = textViewOutdoorChartPreviewTitle;
    this.textViewOutdoorMeasureUnit = textViewOutdoorMeasureUnit;
    this.textViewOutdoorStatusValue = textViewOutdoorStatusValue;
    this.textViewOutdoorValue = textViewOutdoorValue;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOutdoorDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOutdoorDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only contributes LayoutParams, and attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_outdoor_device_card_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOutdoorDeviceCardMainContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = com.mmm.filtrete.R.id.chartContainer;
      FrameLayout chartContainer = rootView.findViewById(id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.guidelineVertical;
      Guideline guidelineVertical = rootView.findViewById(id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutAirQuality;
      ConstraintLayout layoutAirQuality = rootView.findViewById(id);
      if (layoutAirQuality == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorChartPreviewTitle;
      TextView textViewOutdoorChartPreviewTitle = rootView.findViewById(id);
      if (textViewOutdoorChartPreviewTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorMeasureUnit;
      TextView textViewOutdoorMeasureUnit = rootView.findViewById(id);
      if (textViewOutdoorMeasureUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorStatusValue;
      TextView textViewOutdoorStatusValue = rootView.findViewById(id);
      if (textViewOutdoorStatusValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorValue;
      TextView textViewOutdoorValue = rootView.findViewById(id);
      if (textViewOutdoorValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root itself must be a
      // ConstraintLayout for the cast to succeed.
      return new LayoutOutdoorDeviceCardMainContentBinding((ConstraintLayout) rootView,
          chartContainer, guidelineVertical, layoutAirQuality, textViewOutdoorChartPreviewTitle,
          textViewOutdoorMeasureUnit, textViewOutdoorStatusValue, textViewOutdoorValue,
          textViewSubtitle);
    }
    // Example: if textViewOutdoorValue is missing, the first six lookups pass, the break fires
    // with id equal to its ID, and textViewSubtitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
