/*
 * Exposes typed references to the fragment_filter_details views: filter details and filter life
 * views, a pull-to-refresh view, a scroll view, text views, guidelines, a background view and an
 * included device header. Callers inflate through either overload or bind an existing root. bind
 * searches the tree for each required id in a fixed order, wraps the included header in its own
 * binding, and builds the instance only when nothing is missing. The CoordinatorLayout root is
 * stored twice, as the private rootView and as the public layoutRoot.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.FilterDetailsCardView;
import com.obmetia.a3m_filtrete_android.shared.views.FilterLifeView;
import com.obmetia.a3m_filtrete_android.shared.views.PullToRefreshView;

public final class FragmentFilterDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FilterDetailsCardView filterDetailsView;

  @NonNull
  public final FilterLifeView filterLifeView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewWaves;

  /**
   * Held as the binding returned by LayoutDeviceDetailsHeaderBinding.bind for the included header
   * view, not as the view.
   */
  @NonNull
  public final LayoutDeviceDetailsHeaderBinding layoutHeader;

  /**
   * Same object as rootView, reachable without calling getRoot.
   */
  @NonNull
  public final CoordinatorLayout layoutRoot;

  @NonNull
  public final PullToRefreshView pullToRefreshView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewCardTitle;

  @NonNull
  public final TextView textViewInstalledDate;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewBottomBackground;

  private FragmentFilterDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FilterDetailsCardView filterDetailsView, @NonNull FilterLifeView filterLifeView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewWaves, @NonNull LayoutDeviceDetailsHeaderBinding layoutHeader,
      @NonNull CoordinatorLayout layoutRoot, @NonNull PullToRefreshView pullToRefreshView,
      @NonNull ScrollView scrollView, @NonNull TextView textViewCardTitle,
      @NonNull TextView textViewInstalledDate, @NonNull View viewBottomBackground) {
    this.rootView = rootView;
    this.filterDetailsView = filterDetailsView;
    this.filterLifeView = filterLifeView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewWaves = imageViewWaves;
    this.layoutHeader = layoutHeader;
    this.layoutRoot = layoutRoot;
    this.pullToRefreshView = pullToRefreshView;
    this.scrollView = scrollView;
    this.textViewCardTitle = textViewCardTitle;
    this.textViewInstalledDate = textViewInstalledDate;
    this.viewBottomBackground = viewBottomBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true it must be non-null,
    // because the root is then added to it with addView.
    View root = inflater.inflate(R.layout.fragment_filter_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.filterDetailsView;
      // Custom views are matched by id and then cast to their declared type. A view of another
      // class under this id throws ClassCastException instead of the missing-view error.
      FilterDetailsCardView filterDetailsView = rootView.findViewById(id);
      if (filterDetailsView == null) {
        break missingId;
      }

      id = R.id.filterLifeView;
      FilterLifeView filterLifeView = rootView.findViewById(id);
      if (filterLifeView == null) {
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

      id = R.id.imageViewWaves;
      ImageView imageViewWaves = rootView.findViewById(id);
      if (imageViewWaves == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      View layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The header include has already passed the null check, so an absent header is reported
      // under its own id.
      LayoutDeviceDetailsHeaderBinding binding_layoutHeader = LayoutDeviceDetailsHeaderBinding.bind(layoutHeader);

      // layoutRoot is taken from the root by a cast, not looked up, so it cannot be the missing
      // view. A root that is not a CoordinatorLayout throws ClassCastException.
      CoordinatorLayout layoutRoot = (CoordinatorLayout) rootView;

      id = R.id.pullToRefreshView;
      PullToRefreshView pullToRefreshView = rootView.findViewById(id);
      if (pullToRefreshView == null) {
        break missingId;
      }

      // This id is taken from a different R class than the surrounding lookups; findViewById only
      // compares the integer value.
      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewCardTitle;
      TextView textViewCardTitle = rootView.findViewById(id);
      if (textViewCardTitle == null) {
        break missingId;
      }

      id = R.id.textViewInstalledDate;
      TextView textViewInstalledDate = rootView.findViewById(id);
      if (textViewInstalledDate == null) {
        break missingId;
      }

      id = R.id.viewBottomBackground;
      View viewBottomBackground = rootView.findViewById(id);
      if (viewBottomBackground == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; rootView and layoutRoot are passed as the same
      // object.
      return new FragmentFilterDetailsBinding((CoordinatorLayout) rootView, filterDetailsView,
          filterLifeView, guidelineEnd, guidelineStart, imageViewWaves, binding_layoutHeader,
          layoutRoot, pullToRefreshView, scrollView, textViewCardTitle, textViewInstalledDate,
          viewBottomBackground);
    }
    // id holds the first missing view in lookup order. For example, if pullToRefreshView is absent
    // the message names its id, and none of the later lookups have run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
