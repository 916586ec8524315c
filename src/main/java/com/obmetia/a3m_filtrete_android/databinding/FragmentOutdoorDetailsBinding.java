/*
 * Binds the outdoor details screen layout to typed fields, including four sub-bindings that each
 * wrap an included layout: header, humidity, pollutants and temperature. inflate builds the tree
 * from R.layout.fragment_outdoor_details and passes it to bind. bind looks up each id, converts
 * each included section by calling that section's own bind method, and throws NullPointerException
 * naming the first id it cannot find. getRoot and layoutRoot return the same ConstraintLayout, and
 * the sub-bindings let callers reach views inside each section without searching from the root.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView;

public final class FragmentOutdoorDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AirQualityIndexView aqiView;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Binding built from the view found under R.id.layoutHeader rather than that view itself.
   */
  @NonNull
  public final LayoutDeviceDetailsHeaderBinding layoutHeader;

  @NonNull
  public final LayoutDetailsHumidityBinding layoutHumidity;

  @NonNull
  public final LayoutDetailsPollutantsBinding layoutPollutants;

  /**
   * Alias of rootView, filled from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LayoutDetailsTemperatureBinding layoutTemperature;

  @NonNull
  public final ScrollView scrollView;

  private FragmentOutdoorDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AirQualityIndexView aqiView, @NonNull ConstraintLayout detailsLayout,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailsHeaderBinding layoutHeader,
      @NonNull LayoutDetailsHumidityBinding layoutHumidity,
      @NonNull LayoutDetailsPollutantsBinding layoutPollutants,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull LayoutDetailsTemperatureBinding layoutTemperature, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.aqiView = aqiView;
    this.detailsLayout = detailsLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutHeader = layoutHeader;
    this.layoutHumidity = layoutHumidity;
    this.layoutPollutants = layoutPollutants;
    this.layoutRoot = layoutRoot;
    this.layoutTemperature = layoutTemperature;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutdoorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutdoorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below, not by the inflater, so a true flag with a
    // null parent fails with NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_outdoor_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutdoorDetailsBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.aqiView;
      // Typed lookup: a view with this id that is not an AirQualityIndexView throws
      // ClassCastException on assignment rather than taking the missing-view path.
      AirQualityIndexView aqiView = rootView.findViewById(R.id.aqiView);
      if (aqiView == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = rootView.findViewById(R.id.detailsLayout);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      // Included sections are looked up as plain View, and the nested binding's bind takes it from
      // there.
      View layoutHeader = rootView.findViewById(R.id.layoutHeader);
      if (layoutHeader == null) {
        break missingId;
      }
      // The nested bind runs its own lookups, so a view missing inside the header throws from
      // there with that inner id, before any later id here, such as scrollView, is checked.
      LayoutDeviceDetailsHeaderBinding binding_layoutHeader = LayoutDeviceDetailsHeaderBinding.bind(layoutHeader);

      id = R.id.layoutHumidity;
      View layoutHumidity = rootView.findViewById(R.id.layoutHumidity);
      if (layoutHumidity == null) {
        break missingId;
      }
      LayoutDetailsHumidityBinding binding_layoutHumidity = LayoutDetailsHumidityBinding.bind(layoutHumidity);

      id = R.id.layoutPollutants;
      View layoutPollutants = rootView.findViewById(R.id.layoutPollutants);
      if (layoutPollutants == null) {
        break missingId;
      }
      LayoutDetailsPollutantsBinding binding_layoutPollutants = LayoutDetailsPollutantsBinding.bind(layoutPollutants);

      // No lookup is needed for the root itself; a root that is not a ConstraintLayout throws
      // ClassCastException here, before layoutTemperature is checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layoutTemperature;
      View layoutTemperature = rootView.findViewById(R.id.layoutTemperature);
      if (layoutTemperature == null) {
        break missingId;
      }
      LayoutDetailsTemperatureBinding binding_layoutTemperature = LayoutDetailsTemperatureBinding.bind(layoutTemperature);

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      // Only reached once every lookup and nested bind has succeeded; the fields store the
      // sub-binding objects, not the raw included views.
      return new FragmentOutdoorDetailsBinding((ConstraintLayout) rootView, aqiView, detailsLayout,
          guidelineEnd, guidelineStart, binding_layoutHeader, binding_layoutHumidity,
          binding_layoutPollutants, layoutRoot, binding_layoutTemperature, scrollView);
    }
    // Reached only through a break, with id set just before the failed lookup; getResourceName
    // turns it into package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
