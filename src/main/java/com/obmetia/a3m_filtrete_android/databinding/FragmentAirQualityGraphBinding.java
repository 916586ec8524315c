/*
 * Inflates one layout and exposes its views as typed final fields, among them a line chart, four
 * period buttons with their toggle group, a dropdown component and a constraint Group. Both
 * inflate forms end in bind. bind finds each view under the root and throws a NullPointerException
 * naming the first one absent; otherwise it passes them all to the private constructor. The root
 * appears twice: as rootView behind getRoot and as the public layoutRoot field, both the same
 * object. Instances exist only after a successful bind, so callers can read any field without null
 * checks.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.dropdown.ComponentPollutantsDropdownView;
import com.obmetia.magiccharts.chart.LineChartView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAirQualityGraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint Group is found by ID like any view and must exist in the tree; visibility set on
   * it applies to the views it references.
   */
  @NonNull
  public final Group airQualityDataGroup;

  @NonNull
  public final MaterialButton buttonDayPeriod;

  @NonNull
  public final MaterialButton buttonHourPeriod;

  @NonNull
  public final MaterialButton buttonMonthPeriod;

  /**
   * Held alongside the four period buttons, which are also found separately by their own IDs; bind
   * does not check that they are children of this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup buttonToggleGroup;

  @NonNull
  public final MaterialButton buttonYearPeriod;

  /**
   * The lookup result is assigned straight to this chart type from another package. A view of a
   * different class under this ID therefore fails in bind with ClassCastException, not with the
   * missing-view error.
   */
  @NonNull
  public final LineChartView chartView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final LinearLayout layoutDeviceName;

  /**
   * Not a child: bind assigns the root itself here, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout linearLayoutDataContent;

  @NonNull
  public final ComponentPollutantsDropdownView pollutantsComponent;

  @NonNull
  public final MaterialTextView textViewAirQuality;

  @NonNull
  public final MaterialTextView textViewAirQualityDateValue;

  @NonNull
  public final MaterialTextView textViewAirQualityValue;

  @NonNull
  public final MaterialTextView textViewDeviceName;

  @NonNull
  public final MaterialTextView textViewDeviceNameSuffix;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and only reached from bind's final return, once every looked-up argument has passed
   * its null check.
   */
  private FragmentAirQualityGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group airQualityDataGroup, @NonNull MaterialButton buttonDayPeriod,
      @NonNull MaterialButton buttonHourPeriod, @NonNull MaterialButton buttonMonthPeriod,
      @NonNull MaterialButtonToggleGroup buttonToggleGroup, @NonNull MaterialButton buttonYearPeriod,
      @NonNull LineChartView chartView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewInfo,
      @NonNull LinearLayout layoutDeviceName, @NonNull ConstraintLayout layoutRoot,
      @NonNull LinearLayout linearLayoutDataContent,
      @NonNull ComponentPollutantsDropdownView pollutantsComponent,
      @NonNull MaterialTextView textViewAirQuality,
      @NonNull MaterialTextView textViewAirQualityDateValue,
      @NonNull MaterialTextView textViewAirQualityValue,
      @NonNull MaterialTextView textViewDeviceName,
      @NonNull MaterialTextView textViewDeviceNameSuffix, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.airQualityDataGroup = airQualityDataGroup;
    this.buttonDayPeriod = buttonDayPeriod;
    this.buttonHourPeriod = buttonHourPeriod;
    this.buttonMonthPeriod = buttonMonthPeriod;
    this.buttonToggleGroup = buttonToggleGroup;
    this.buttonYearPeriod = buttonYearPeriod;
    this.chartView = chartView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewInfo = imageViewInfo;
    this.layoutDeviceName = layoutDeviceName;
    this.layoutRoot = layoutRoot;
    this.linearLayoutDataContent = linearLayoutDataContent;
    this.pollutantsComponent = pollutantsComponent;
    this.textViewAirQuality = textViewAirQuality;
    this.textViewAirQualityDateValue = textViewAirQualityDateValue;
    this.textViewAirQualityValue = textViewAirQualityValue;
    this.textViewDeviceName = textViewDeviceName;
    this.textViewDeviceNameSuffix = textViewDeviceNameSuffix;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAirQualityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirQualityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent serves only for layout params. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_air_quality_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks below decides which view is reported when several are missing. For
   * example, with both chartView and toolbar absent, chartView's ID is reported because its check
   * comes first.
   */
  @NonNull
  public static FragmentAirQualityGraphBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return to the throw, leaving id on the view that failed.
    missingId: {
      id = R.id.airQualityDataGroup;
      Group airQualityDataGroup = rootView.findViewById(id);
      if (airQualityDataGroup == null) {
        break missingId;
      }

      id = R.id.buttonDayPeriod;
      MaterialButton buttonDayPeriod = rootView.findViewById(id);
      if (buttonDayPeriod == null) {
        break missingId;
      }

      id = R.id.buttonHourPeriod;
      MaterialButton buttonHourPeriod = rootView.findViewById(id);
      if (buttonHourPeriod == null) {
        break missingId;
      }

      id = R.id.buttonMonthPeriod;
      MaterialButton buttonMonthPeriod = rootView.findViewById(id);
      if (buttonMonthPeriod == null) {
        break missingId;
      }

      id = R.id.buttonToggleGroup;
      MaterialButtonToggleGroup buttonToggleGroup = rootView.findViewById(id);
      if (buttonToggleGroup == null) {
        break missingId;
      }

      id = R.id.buttonYearPeriod;
      MaterialButton buttonYearPeriod = rootView.findViewById(id);
      if (buttonYearPeriod == null) {
        break missingId;
      }

      // Only null is checked here; a wrong view class under this ID surfaces as ClassCastException
      // from the implicit cast, not as a missing view.
      id = R.id.chartView;
      LineChartView chartView = rootView.findViewById(id);
      if (chartView == null) {
        break missingId;
      }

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

      id = com.mmm.filtrete.R.id.imageViewInfo;
      ImageView imageViewInfo = rootView.findViewById(id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.layoutDeviceName;
      LinearLayout layoutDeviceName = rootView.findViewById(id);
      if (layoutDeviceName == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is reused as layoutRoot, and the same cast is
      // applied to rootView again at the return.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.linearLayoutDataContent;
      LinearLayout linearLayoutDataContent = rootView.findViewById(id);
      if (linearLayoutDataContent == null) {
        break missingId;
      }

      id = R.id.pollutantsComponent;
      ComponentPollutantsDropdownView pollutantsComponent = rootView.findViewById(id);
      if (pollutantsComponent == null) {
        break missingId;
      }

      id = R.id.textViewAirQuality;
      MaterialTextView textViewAirQuality = rootView.findViewById(id);
      if (textViewAirQuality == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityDateValue;
      MaterialTextView textViewAirQualityDateValue = rootView.findViewById(id);
      if (textViewAirQualityDateValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirQualityValue;
      MaterialTextView textViewAirQualityValue = rootView.findViewById(id);
      if (textViewAirQualityValue == null) {
        break missingId;
      }

      id = R.id.textViewDeviceName;
      MaterialTextView textViewDeviceName = rootView.findViewById(id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      id = R.id.textViewDeviceNameSuffix;
      MaterialTextView textViewDeviceNameSuffix = rootView.findViewById(id);
      if (textViewDeviceNameSuffix == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Both the first argument and layoutRoot are the same root object, so the binding holds it
      // under two names.
      return new FragmentAirQualityGraphBinding((ConstraintLayout) rootView, airQualityDataGroup,
          buttonDayPeriod, buttonHourPeriod, buttonMonthPeriod, buttonToggleGroup, buttonYearPeriod,
          chartView, guidelineEnd, guidelineStart, imageViewInfo, layoutDeviceName, layoutRoot,
          linearLayoutDataContent, pollutantsComponent, textViewAirQuality,
          textViewAirQualityDateValue, textViewAirQualityValue, textViewDeviceName,
          textViewDeviceNameSuffix, toolbar);
    }
    // Reached only through a break. getResourceName converts the numeric ID into a readable
    // resource name for the message; a missing toolbar, for example, yields a message ending in
    // the toolbar's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
