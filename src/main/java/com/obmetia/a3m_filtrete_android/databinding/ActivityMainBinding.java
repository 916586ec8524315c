/*
 * Binds the activity_main layout, whose FrameLayout root contains a bottom navigation view, a
 * ConstraintLayout, an included loading-state layout, a fragment container and a shimmer
 * placeholder. inflate builds the tree and calls bind. bind resolves each view by id, wraps the
 * included layout in its own binding class, and returns an instance only if every lookup succeeds.
 * The root view is exposed twice: as rootView through getRoot, and as the public layoutRoot field.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.MainBottomNavigationView;
import com.obmetia.a3m_filtrete_android.shared.views.MyAirShimmerPlaceholder;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MainBottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the binding object returned for the included layout, not the include's root View.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding includeLoadingStateContainer;

  @NonNull
  public final FragmentContainerView layoutContainer;

  /**
   * The same object as rootView, cast in bind, so it gives the same access that getRoot already
   * provides.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final MyAirShimmerPlaceholder myAirShimmerPlaceholder;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull MainBottomNavigationView bottomNavigationView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull LayoutMainLoadingStateBinding includeLoadingStateContainer,
      @NonNull FragmentContainerView layoutContainer, @NonNull FrameLayout layoutRoot,
      @NonNull MyAirShimmerPlaceholder myAirShimmerPlaceholder) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.constraintLayout = constraintLayout;
    this.includeLoadingStateContainer = includeLoadingStateContainer;
    this.layoutContainer = layoutContainer;
    this.layoutRoot = layoutRoot;
    this.myAirShimmerPlaceholder = myAirShimmerPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; if attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.bottomNavigationView;
      MainBottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.includeLoadingStateContainer;
      // Found as a plain View because it is only passed on to the nested binding's bind below and
      // is not used directly.
      View includeLoadingStateContainer = rootView.findViewById(id);
      if (includeLoadingStateContainer == null) {
        break missingId;
      }
      // Runs right after its own null check and before layoutContainer is looked up; any exception
      // it throws propagates out of bind unchanged, since nothing here catches it.
      LayoutMainLoadingStateBinding binding_includeLoadingStateContainer = LayoutMainLoadingStateBinding.bind(includeLoadingStateContainer);

      id = R.id.layoutContainer;
      FragmentContainerView layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view, so there is no id to record and
      // no null case; the cast requires the root to be a FrameLayout.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = com.mmm.filtrete.R.id.myAirShimmerPlaceholder;
      MyAirShimmerPlaceholder myAirShimmerPlaceholder = rootView.findViewById(id);
      if (myAirShimmerPlaceholder == null) {
        break missingId;
      }

      // Both rootView and layoutRoot receive the same root object; the argument order must match
      // the constructor's parameter list.
      return new ActivityMainBinding((FrameLayout) rootView, bottomNavigationView, constraintLayout,
          binding_includeLoadingStateContainer, layoutContainer, layoutRoot, myAirShimmerPlaceholder);
    }
    // id still holds the last id assigned before the break. layoutRoot never sets id, so the name
    // reported always belongs to a real lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
