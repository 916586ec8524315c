/*
 * Binds the views of the fragment_srap_indoor_details layout to typed fields. These include an
 * air-quality view, a filter-life card, a controls view, a scroll view and four included
 * sub-layouts. inflate builds the tree and defers to bind. bind resolves each id in order and
 * builds a child binding for every include as soon as it is found. The first absent view ends
 * binding with a NullPointerException carrying that view's resource name.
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
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.FilterLifeCardView;
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.RapControlsView;
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView;

public final class FragmentSrapIndoorDetailsBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same cast root object for both this field and layoutRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AirQualityIndexView aqiView;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final FilterLifeCardView filterLifeCardView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Binding for an included header layout. Its inner views were looked up by that binding's own
   * bind call, so they are read through this object.
   */
  @NonNull
  public final LayoutDeviceDetailsHeaderBinding layoutHeader;

  @NonNull
  public final LayoutDeviceNewDetailBinding layoutNewRapDetails;

  @NonNull
  public final LayoutDetailsPollutantsBinding layoutPollutants;

  /**
   * Not found by id: it is the root passed to bind, cast to ConstraintLayout, so it is always the
   * same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LayoutDetailsTemperatureBinding layoutTemperature;

  @NonNull
  public final RapControlsView rapControlsView;

  @NonNull
  public final ScrollView scrollView;

  private FragmentSrapIndoorDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AirQualityIndexView aqiView, @NonNull ConstraintLayout detailsLayout,
      @NonNull FilterLifeCardView filterLifeCardView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LayoutDeviceDetailsHeaderBinding layoutHeader,
      @NonNull LayoutDeviceNewDetailBinding layoutNewRapDetails,
      @NonNull LayoutDetailsPollutantsBinding layoutPollutants,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull LayoutDetailsTemperatureBinding layoutTemperature,
      @NonNull RapControlsView rapControlsView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.aqiView = aqiView;
    this.detailsLayout = detailsLayout;
    this.filterLifeCardView = filterLifeCardView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutHeader = layoutHeader;
    this.layoutNewRapDetails = layoutNewRapDetails;
    this.layoutPollutants = layoutPollutants;
    this.layoutRoot = layoutRoot;
    this.layoutTemperature = layoutTemperature;
    this.rapControlsView = rapControlsView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSrapIndoorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created without parent-derived layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSrapIndoorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params match it. Whether the root is actually added
    // depends on attachToParent, and a true value with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_srap_indoor_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSrapIndoorDetailsBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so on failure it holds exactly the id that returned null.
    int id;
    // A labeled block lets every null check share one error path. Falling out of the block without
    // reaching the return always means some view was missing.
    missingId: {
      id = R.id.aqiView;
      AirQualityIndexView aqiView = rootView.findViewById(id);
      if (aqiView == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.filterLifeCardView;
      FilterLifeCardView filterLifeCardView = rootView.findViewById(id);
      if (filterLifeCardView == null) {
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
      // If the included header lacks one of its own required children, this bind throws from
      // inside the child binding before the remaining ids here are checked.
      LayoutDeviceDetailsHeaderBinding binding_layoutHeader = LayoutDeviceDetailsHeaderBinding.bind(layoutHeader);

      id = R.id.layoutNewRapDetails;
      View layoutNewRapDetails = rootView.findViewById(id);
      if (layoutNewRapDetails == null) {
        break missingId;
      }
      LayoutDeviceNewDetailBinding binding_layoutNewRapDetails = LayoutDeviceNewDetailBinding.bind(layoutNewRapDetails);

      id = com.mmm.filtrete.R.id.layoutPollutants;
      View layoutPollutants = rootView.findViewById(id);
      if (layoutPollutants == null) {
        break missingId;
      }
      LayoutDetailsPollutantsBinding binding_layoutPollutants = LayoutDetailsPollutantsBinding.bind(layoutPollutants);

      // The root is cast directly. If the inflated root is not a ConstraintLayout, binding fails
      // here with ClassCastException, not with the missing-view message.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.layoutTemperature;
      View layoutTemperature = rootView.findViewById(id);
      if (layoutTemperature == null) {
        break missingId;
      }
      LayoutDetailsTemperatureBinding binding_layoutTemperature = LayoutDetailsTemperatureBinding.bind(layoutTemperature);

      id = R.id.rapControlsView;
      RapControlsView rapControlsView = rootView.findViewById(id);
      if (rapControlsView == null) {
        break missingId;
      }

      // This id comes from a library's R class, not from this app's R class. The lookup still
      // searches only this root's tree.
      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentSrapIndoorDetailsBinding((ConstraintLayout) rootView, aqiView,
          detailsLayout, filterLifeCardView, guidelineEnd, guidelineStart, binding_layoutHeader,
          binding_layoutNewRapDetails, binding_layoutPollutants, layoutRoot,
          binding_layoutTemperature, rapControlsView, scrollView);
    }
    // Reached only after a break. getResourceName converts the stored id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
