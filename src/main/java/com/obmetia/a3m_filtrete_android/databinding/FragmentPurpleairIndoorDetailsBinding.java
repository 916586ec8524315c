/*
 * Binds the views of the fragment_purpleair_indoor_details layout to typed, non-null fields, and
 * wraps five included sections in their own binding classes. inflate builds the tree and passes it
 * to bind; bind is the only caller of the private constructor. bind looks up each id in a fixed
 * order and stops at the first one it cannot find, naming it in the exception. The root must be a
 * ConstraintLayout, and it is exposed both through getRoot and through the layoutRoot field.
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

public final class FragmentPurpleairIndoorDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; layoutRoot holds this same object.
   */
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
   * One of five fields that hold a nested binding instead of a view. bind creates each one from
   * the view found under the matching id.
   */
  @NonNull
  public final LayoutDeviceDetailsHeaderBinding layoutHeader;

  @NonNull
  public final LayoutDetailsHumidityBinding layoutHumidity;

  @NonNull
  public final LayoutDeviceNewDetailBinding layoutNewPurpleAirDetails;

  @NonNull
  public final LayoutDetailsPollutantsBinding layoutPollutants;

  /**
   * Not found by id: bind assigns the root here, so layoutRoot and getRoot() are always the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LayoutDetailsTemperatureBinding layoutTemperature;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Assigns without checking; bind calls this only after every lookup has succeeded.
   */
  private FragmentPurpleairIndoorDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AirQualityIndexView aqiView, @NonNull ConstraintLayout detailsLayout,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailsHeaderBinding layoutHeader,
      @NonNull LayoutDetailsHumidityBinding layoutHumidity,
      @NonNull LayoutDeviceNewDetailBinding layoutNewPurpleAirDetails,
      @NonNull LayoutDetailsPollutantsBinding layoutPollutants,
      @NonNull ConstraintLayout layoutRoot, @NonNull LayoutDetailsTemperatureBinding layoutTemperature,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.aqiView = aqiView;
    this.detailsLayout = detailsLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutHeader = layoutHeader;
    this.layoutHumidity = layoutHumidity;
    this.layoutNewPurpleAirDetails = layoutNewPurpleAirDetails;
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
  public static FragmentPurpleairIndoorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurpleairIndoorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view, and not the parent, is returned. Attaching
    // happens below, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_purpleair_indoor_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurpleairIndoorDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.aqiView;
      // The lookup's generic return type is inferred from the declared AirQualityIndexView, so a
      // view of another type under this id fails with ClassCastException rather than the
      // missing-view exception.
      AirQualityIndexView aqiView = rootView.findViewById(id);
      if (aqiView == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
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

      id = R.id.layoutHeader;
      View layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Wraps the found header view in its own binding; the same pattern follows for humidity, the
      // new-detail section, pollutants and temperature.
      LayoutDeviceDetailsHeaderBinding binding_layoutHeader = LayoutDeviceDetailsHeaderBinding.bind(layoutHeader);

      id = R.id.layoutHumidity;
      View layoutHumidity = rootView.findViewById(id);
      if (layoutHumidity == null) {
        break missingId;
      }
      LayoutDetailsHumidityBinding binding_layoutHumidity = LayoutDetailsHumidityBinding.bind(layoutHumidity);

      id = R.id.layoutNewPurpleAirDetails;
      View layoutNewPurpleAirDetails = rootView.findViewById(id);
      if (layoutNewPurpleAirDetails == null) {
        break missingId;
      }
      LayoutDeviceNewDetailBinding binding_layoutNewPurpleAirDetails = LayoutDeviceNewDetailBinding.bind(layoutNewPurpleAirDetails);

      id = R.id.layoutPollutants;
      View layoutPollutants = rootView.findViewById(id);
      if (layoutPollutants == null) {
        break missingId;
      }
      LayoutDetailsPollutantsBinding binding_layoutPollutants = LayoutDetailsPollutantsBinding.bind(layoutPollutants);

      // The cast happens only after layoutPollutants has been found, so a non-ConstraintLayout
      // root gets that far before throwing ClassCastException.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layoutTemperature;
      View layoutTemperature = rootView.findViewById(id);
      if (layoutTemperature == null) {
        break missingId;
      }
      LayoutDetailsTemperatureBinding binding_layoutTemperature = LayoutDetailsTemperatureBinding.bind(layoutTemperature);

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all lookups passed. The root is cast again and also passed as
      // layoutRoot, so both constructor slots get the same object.
      return new FragmentPurpleairIndoorDetailsBinding((ConstraintLayout) rootView, aqiView,
          detailsLayout, guidelineEnd, guidelineStart, binding_layoutHeader, binding_layoutHumidity,
          binding_layoutNewPurpleAirDetails, binding_layoutPollutants, layoutRoot,
          binding_layoutTemperature, scrollView);
    }
    // id holds the id whose lookup failed. For example, if only layoutTemperature is missing, the
    // root cast has already succeeded, yet no binding is returned, and the message names
    // layoutTemperature.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
