/*
 * Binds the outdoor device information sheet to typed fields: a close button, header and title
 * texts, section titles and paragraphs, and an included rating scale. inflate creates the view
 * tree from R.layout.fragment_outdoor_device_information and delegates to bind. bind resolves
 * every required id in field order, wraps the rating scale include in its own binding, and throws
 * NullPointerException naming the first id it cannot resolve. Text views are exposed directly, and
 * nothing here sets their content.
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

public final class FragmentOutdoorDeviceInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  /**
   * A ConstraintLayout located by id inside the tree, distinct from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout layoutHeader;

  /**
   * Binding wrapped around the included layout found under R.id.layoutRatingScale, not the view
   * itself.
   */
  @NonNull
  public final LayoutAirQualityRatingScaleBinding layoutRatingScale;

  @NonNull
  public final TextView textViewAirQualityMeasureFirstParagraph;

  /**
   * Fields, like the lookups in bind, run in alphabetical id order, which places the fourth
   * paragraph before the second.
   */
  @NonNull
  public final TextView textViewAirQualityMeasureFourthParagraph;

  @NonNull
  public final TextView textViewAirQualityMeasureSecondParagraph;

  @NonNull
  public final TextView textViewAirQualityMeasureSectionTitle;

  @NonNull
  public final TextView textViewAirQualityMonitorFirstParagraph;

  @NonNull
  public final TextView textViewAirQualityMonitorSectionTitle;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only bind calls this private constructor, and only after every view has been found, so no
   * field is null.
   */
  private FragmentOutdoorDeviceInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ConstraintLayout layoutHeader,
      @NonNull LayoutAirQualityRatingScaleBinding layoutRatingScale,
      @NonNull TextView textViewAirQualityMeasureFirstParagraph,
      @NonNull TextView textViewAirQualityMeasureFourthParagraph,
      @NonNull TextView textViewAirQualityMeasureSecondParagraph,
      @NonNull TextView textViewAirQualityMeasureSectionTitle,
      @NonNull TextView textViewAirQualityMonitorFirstParagraph,
      @NonNull TextView textViewAirQualityMonitorSectionTitle, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutHeader = layoutHeader;
    this.layoutRatingScale = layoutRatingScale;
    this.textViewAirQualityMeasureFirstParagraph = textViewAirQualityMeasureFirstParagraph;
    this.textViewAirQualityMeasureFourthParagraph = textViewAirQualityMeasureFourthParagraph;
    this.textViewAirQualityMeasureSecondParagraph = textViewAirQualityMeasureSecondParagraph;
    this.textViewAirQualityMeasureSectionTitle = textViewAirQualityMeasureSectionTitle;
    this.textViewAirQualityMonitorFirstParagraph = textViewAirQualityMonitorFirstParagraph;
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
  public static FragmentOutdoorDeviceInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and must be added to a hierarchy by whoever
    // uses getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutdoorDeviceInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; passing parent still lets it build matching layout params, and
    // the optional addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_outdoor_device_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutdoorDeviceInformationBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = rootView.findViewById(R.id.buttonClose);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      // Typed as ConstraintLayout, so a view with this id of another type fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout layoutHeader = rootView.findViewById(R.id.layoutHeader);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layoutRatingScale;
      // Looked up as View; the rating scale's own bind then checks the views inside it and may
      // throw with an inner id before the paragraphs below are checked.
      View layoutRatingScale = rootView.findViewById(R.id.layoutRatingScale);
      if (layoutRatingScale == null) {
        break missingId;
      }
      LayoutAirQualityRatingScaleBinding binding_layoutRatingScale = LayoutAirQualityRatingScaleBinding.bind(layoutRatingScale);

      // If, say, this paragraph is absent, id already equals its resource id, the break skips
      // every later lookup, and the message names textViewAirQualityMeasureFirstParagraph.
      id = R.id.textViewAirQualityMeasureFirstParagraph;
      TextView textViewAirQualityMeasureFirstParagraph = rootView.findViewById(R.id.textViewAirQualityMeasureFirstParagraph);
      if (textViewAirQualityMeasureFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMeasureFourthParagraph;
      TextView textViewAirQualityMeasureFourthParagraph = rootView.findViewById(R.id.textViewAirQualityMeasureFourthParagraph);
      if (textViewAirQualityMeasureFourthParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMeasureSecondParagraph;
      TextView textViewAirQualityMeasureSecondParagraph = rootView.findViewById(R.id.textViewAirQualityMeasureSecondParagraph);
      if (textViewAirQualityMeasureSecondParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMeasureSectionTitle;
      TextView textViewAirQualityMeasureSectionTitle = rootView.findViewById(R.id.textViewAirQualityMeasureSectionTitle);
      if (textViewAirQualityMeasureSectionTitle == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMonitorFirstParagraph;
      TextView textViewAirQualityMonitorFirstParagraph = rootView.findViewById(R.id.textViewAirQualityMonitorFirstParagraph);
      if (textViewAirQualityMonitorFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityMonitorSectionTitle;
      TextView textViewAirQualityMonitorSectionTitle = rootView.findViewById(R.id.textViewAirQualityMonitorSectionTitle);
      if (textViewAirQualityMonitorSectionTitle == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(R.id.textViewSubtitle);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // This is the only cast of rootView in bind, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all the lookups have succeeded.
      return new FragmentOutdoorDeviceInformationBinding((ConstraintLayout) rootView, buttonClose,
          layoutHeader, binding_layoutRatingScale, textViewAirQualityMeasureFirstParagraph,
          textViewAirQualityMeasureFourthParagraph, textViewAirQualityMeasureSecondParagraph,
          textViewAirQualityMeasureSectionTitle, textViewAirQualityMonitorFirstParagraph,
          textViewAirQualityMonitorSectionTitle, textViewSubtitle, textViewTitle);
    }
    // Runs only after a break, turning the last assigned id into a package:id/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
