/*
 * Binds a details layout whose ConstraintLayout root holds a toolbar, a TabLayout of chart time
 * options, a ChartViewPager, a device RecyclerView, and two text views for a card count and a
 * last-update time. The inflate methods load the layout and call bind. bind looks up the six views
 * by id and stops at the first absent one with a NullPointerException naming it. Otherwise it
 * builds the object with all references final.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSpeckDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Tab strip holding the chart time options; it is bound here alongside viewPagerChart, but any
   * link between the two is set up by callers.
   */
  @NonNull
  public final TabLayout layoutChartTimeOptions;

  @NonNull
  public final RecyclerView recyclerViewDevices;

  @NonNull
  public final TextView textViewCardCount;

  @NonNull
  public final TextView textViewLastUpdateTime;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ChartViewPager viewPagerChart;

  private FragmentSpeckDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout layoutChartTimeOptions, @NonNull RecyclerView recyclerViewDevices,
      @NonNull TextView textViewCardCount, @NonNull TextView textViewLastUpdateTime,
      @NonNull Toolbar toolbar, @NonNull ChartViewPager viewPagerChart) {
    this.rootView = rootView;
    this.layoutChartTimeOptions = layoutChartTimeOptions;
    this.recyclerViewDevices = recyclerViewDevices;
    this.textViewCardCount = textViewCardCount;
    this.textViewLastUpdateTime = textViewLastUpdateTime;
    this.toolbar = toolbar;
    this.viewPagerChart = viewPagerChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeckDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeckDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own ConstraintLayout rather than the parent,
    // which the cast in bind depends on. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_speck_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeckDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run from layoutChartTimeOptions to viewPagerChart. If only viewPagerChart were
    // missing, all five earlier lookups would succeed and the message would name viewPagerChart's
    // resource.
    missingId: {
      id = com.mmm.filtrete.R.id.layoutChartTimeOptions;
      TabLayout layoutChartTimeOptions = rootView.findViewById(id);
      if (layoutChartTimeOptions == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewDevices;
      RecyclerView recyclerViewDevices = rootView.findViewById(id);
      if (recyclerViewDevices == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewCardCount;
      TextView textViewCardCount = rootView.findViewById(id);
      if (textViewCardCount == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLastUpdateTime;
      TextView textViewLastUpdateTime = rootView.findViewById(id);
      if (textViewLastUpdateTime == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewPagerChart;
      ChartViewPager viewPagerChart = rootView.findViewById(id);
      if (viewPagerChart == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root raises
      // ClassCastException after every lookup has passed.
      return new FragmentSpeckDetailsBinding((ConstraintLayout) rootView, layoutChartTimeOptions,
          recyclerViewDevices, textViewCardCount, textViewLastUpdateTime, toolbar, viewPagerChart);
    }
    // The stored id is turned into its resource name for the message, and the unchecked
    // NullPointerException propagates out of bind and through either inflate method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
