/*
 * Holds typed references to the required views of the indoor device information screen, so callers
 * avoid repeated lookups. A caller gets an instance from one of the two inflate methods, which
 * build the view tree and pass its root to bind, or calls bind directly on a tree that is already
 * inflated. bind looks up each view by id in a fixed order. It either returns a fully populated
 * instance or throws on the first missing view, so a returned instance never holds a null field.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * Instances exist only through bind, because the constructor is private. Each public field is set
 * once and points into the tree under getRoot.
 */
public final class FragmentIndoorDeviceInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final LayoutAirQualityRatingScaleBinding layoutRatingScale;

  @NonNull
  public final TextView textViewAirQualityMeasureFirstParagraph;

  @NonNull
  public final TextView textViewAirQualityMeasureSecondParagraph;

  @NonNull
  public final TextView textViewAirQualityMeasureSectionTitle;

  @NonNull
  public final TextView textViewAirQualityMonitorFirstParagraph;

  @NonNull
  public final TextView textViewAirQualityMonitorSecondParagraph;

  @NonNull
  public final TextView textViewAirQualityMonitorSectionTitle;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private FragmentIndoorDeviceInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ConstraintLayout layoutHeader,
      @NonNull LayoutAirQualityRatingScaleBinding layoutRatingScale,
      @NonNull TextView textViewAirQualityMeasureFirstParagraph,
      @NonNull TextView textViewAirQualityMeasureSecondParagraph,
      @NonNull TextView textViewAirQualityMeasureSectionTitle,
      @NonNull TextView textViewAirQualityMonitorFirstParagraph,
      @NonNull TextView textViewAirQualityMonitorSecondParagraph,
      @NonNull TextView textViewAirQualityMonitorSectionTitle, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutHeader = layoutHeader;
    this.layoutRatingScale = layoutRatingScale;
    this.textViewAirQualityMeasureFirstParagraph = textViewAirQualityMeasureFirstParagraph;
    this.textViewAirQualityMeasureSecondParagraph = textViewAirQualityMeasureSecondParagraph;
    this.textViewAirQualityMeasureSectionTitle = textViewAirQualityMeasureSectionTitle;
    this.textViewAirQualityMonitorFirstParagraph = textViewAirQualityMonitorFirstParagraph;
    this.textViewAirQualityMonitorSecondParagraph = textViewAirQualityMonitorSecondParagraph;
    this.textViewAirQualityMonitorSectionTitle = textViewAirQualityMonitorSectionTitle;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndoorDeviceInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndoorDeviceInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so parent only supplies
    // layout parameters and the explicit addView below does the attaching. With true, inflate
    // would return the parent instead of the layout's root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_indoor_device_information, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndoorDeviceInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order and only the first missing view is reported: if both buttonClose
      // and textViewTitle were absent, the exception names buttonClose.
      id = com.mmm.filtrete.R.id.buttonClose;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutRatingScale;
      View layoutRatingScale = rootView.findViewById(id);
      if (layoutRatingScale == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view;
      // any exception it raises propagates out of this method unchanged.
      LayoutAirQualityRatingScaleBinding binding_layoutRatingScale = LayoutAirQualityRatingScaleBinding.bind(layoutRatingScale);

      id = R.id.textViewAirQualityMeasureFirstParagraph;
      TextView textViewAirQualityMeasureFirstParagraph = rootView.findViewById(id);
      if (textViewAirQualityMeasureFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMeasureSecondParagraph;
      TextView textViewAirQualityMeasureSecondParagraph = rootView.findViewById(id);
      if (textViewAirQualityMeasureSecondParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMeasureSectionTitle;
      TextView textViewAirQualityMeasureSectionTitle = rootView.findViewById(id);
      if (textViewAirQualityMeasureSectionTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirQualityMonitorFirstParagraph;
      TextView textViewAirQualityMonitorFirstParagraph = rootView.findViewById(id);
      if (textViewAirQualityMonitorFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMonitorSecondParagraph;
      TextView textViewAirQualityMonitorSecondParagraph = rootView.findViewById(id);
      if (textViewAirQualityMonitorSecondParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMonitorSectionTitle;
      TextView textViewAirQualityMonitorSectionTitle = rootView.findViewById(id);
      if (textViewAirQualityMonitorSectionTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new FragmentIndoorDeviceInformationBinding((ConstraintLayout) rootView, buttonClose,
          layoutHeader, binding_layoutRatingScale, textViewAirQualityMeasureFirstParagraph,
          textViewAirQualityMeasureSecondParagraph, textViewAirQualityMeasureSectionTitle,
          textViewAirQualityMonitorFirstParagraph, textViewAirQualityMonitorSecondParagraph,
          textViewAirQualityMonitorSectionTitle, textViewSubtitle, textViewTitle);
    }
    // Turns the numeric id into its resource name: a missing header gives a message ending in
    // ":id/layoutHeader" after the package name. An id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a missing view when binding happens, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
