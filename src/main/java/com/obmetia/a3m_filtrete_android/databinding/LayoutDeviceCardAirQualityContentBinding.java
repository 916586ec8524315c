/*
 * Binds the air-quality part of a device card, a ConstraintLayout root also exposed as
 * layoutAirQuality, with text views for the value, the measure unit and the status. inflate builds
 * the tree and bind finds the three texts, throwing a NullPointerException that names the first
 * absent one.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceCardAirQualityContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout layoutAirQuality;

  @NonNull
  public final TextView textViewAirQualityMeasureUnit;

  @NonNull
  public final TextView textViewAirQualityStatus;

  @NonNull
  public final TextView textViewAirQualityValue;

  private LayoutDeviceCardAirQualityContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAirQuality,
      @NonNull TextView textViewAirQualityMeasureUnit, @NonNull TextView textViewAirQualityStatus,
      @NonNull TextView textViewAirQualityValue) {
    this.rootView = rootView;
    this.layoutAirQuality = layoutAirQuality;
    this.textViewAirQualityMeasureUnit = textViewAirQualityMeasureUnit;
    this.textViewAirQualityStatus = textViewAirQualityStatus;
    this.textViewAirQualityValue = textViewAirQualityValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the caller must add the returned root itself.
   */
  @NonNull
  public static LayoutDeviceCardAirQualityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceCardAirQualityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root. It is added to parent
    // afterwards only when requested.
    View root = inflater.inflate(R.layout.layout_device_card_air_quality_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceCardAirQualityContentBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast rather than looked up: a root of another type throws ClassCastException here, before
      // any ID is checked.
      ConstraintLayout layoutAirQuality = (ConstraintLayout) rootView;

      // id is set before each search, so after a break it names the missing view. The measure unit
      // is checked first, then the status, then the value.
      id = com.mmm.filtrete.R.id.textViewAirQualityMeasureUnit;
      TextView textViewAirQualityMeasureUnit = rootView.findViewById(id);
      if (textViewAirQualityMeasureUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirQualityStatus;
      TextView textViewAirQualityStatus = rootView.findViewById(id);
      if (textViewAirQualityStatus == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirQualityValue;
      TextView textViewAirQualityValue = rootView.findViewById(id);
      if (textViewAirQualityValue == null) {
        break missingId;
      }

      return new LayoutDeviceCardAirQualityContentBinding((ConstraintLayout) rootView,
          layoutAirQuality, textViewAirQualityMeasureUnit, textViewAirQualityStatus,
          textViewAirQualityValue);
    }
    // Resolves the ID left at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
