/*
 * Holds typed references to the views of the shimmer placeholder layout, so callers can reach them
 * without their own lookups. Both inflate overloads inflate the layout resource and hand its root
 * to bind. bind looks up each required child by id in a fixed order and builds the instance, or
 * throws naming the first id it could not find. The root must be a FrameLayout, because bind casts
 * it and also stores it a second time as viewShimmerLoading.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutShimmerAnimationMyAirBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns; it is the same object as viewShimmerLoading.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollViewShimmer;

  @NonNull
  public final ScrollView scrollViewShimmerContent;

  @NonNull
  public final View viewBottomSheetShimmer;

  @NonNull
  public final ConstraintLayout viewBottomSheetShimmerContent;

  @NonNull
  public final ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffect;

  @NonNull
  public final ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffectContent;

  @NonNull
  public final View viewFirstItemBottomSheet;

  @NonNull
  public final View viewFivethItemBottomSheet;

  @NonNull
  public final View viewFourthItemBottomSheet;

  @NonNull
  public final View viewSecondItemBottomSheet;

  /**
   * Not looked up by id: bind assigns the cast root here, so it is identical to getRoot() and can
   * never trigger the missing-view error.
   */
  @NonNull
  public final FrameLayout viewShimmerLoading;

  @NonNull
  public final View viewThirdItemBottomSheet;

  /**
   * Private so that instances come only from bind, which has already checked every looked-up
   * argument for null.
   */
  private LayoutShimmerAnimationMyAirBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView scrollViewShimmer, @NonNull ScrollView scrollViewShimmerContent,
      @NonNull View viewBottomSheetShimmer, @NonNull ConstraintLayout viewBottomSheetShimmerContent,
      @NonNull ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffect,
      @NonNull ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffectContent,
      @NonNull View viewFirstItemBottomSheet, @NonNull View viewFivethItemBottomSheet,
      @NonNull View viewFourthItemBottomSheet, @NonNull View viewSecondItemBottomSheet,
      @NonNull FrameLayout viewShimmerLoading, @NonNull View viewThirdItemBottomSheet) {
    this.rootView = rootView;
    this.scrollViewShimmer = scrollViewShimmer;
    this.scrollViewShimmerContent = scrollViewShimmerContent;
    this.viewBottomSheetShimmer = viewBottomSheetShimmer;
    this.viewBottomSheetShimmerContent = viewBottomSheetShimmerContent;
    this.viewContainerPlaceholderLayoutShimmerEffect = viewContainerPlaceholderLayoutShimmerEffect;
    this.viewContainerPlaceholderLayoutShimmerEffectContent = viewContainerPlaceholderLayoutShimmerEffectContent;
    this.viewFirstItemBottomSheet = viewFirstItemBottomSheet;
    this.viewFivethItemBottomSheet = viewFivethItemBottomSheet;
    this.viewFourthItemBottomSheet = viewFourthItemBottomSheet;
    this.viewSecondItemBottomSheet = viewSecondItemBottomSheet;
    this.viewShimmerLoading = viewShimmerLoading;
    this.viewThirdItemBottomSheet = viewThirdItemBottomSheet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShimmerAnimationMyAirBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerAnimationMyAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so bind always receives the layout's own root rather than the parent.
    // Passing attachToParent true with a null parent makes parent.addView throw.
    View root = inflater.inflate(R.layout.layout_shimmer_animation_my_air, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerAnimationMyAirBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each lookup first stores its id in id, so on a break the variable holds exactly the id that
    // failed. For example, if scrollViewShimmerContent is absent, id still equals its id when
    // control reaches the throw.
    missingId: {
      // Some ids here are read from a different R class than the one used for the layout. That
      // class's values must match the ids in the inflated layout, or these lookups find nothing.
      id = com.mmm.filtrete.R.id.scrollViewShimmer;
      ScrollView scrollViewShimmer = rootView.findViewById(id);
      if (scrollViewShimmer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.scrollViewShimmerContent;
      ScrollView scrollViewShimmerContent = rootView.findViewById(id);
      if (scrollViewShimmerContent == null) {
        break missingId;
      }

      id = R.id.viewBottomSheetShimmer;
      View viewBottomSheetShimmer = rootView.findViewById(id);
      if (viewBottomSheetShimmer == null) {
        break missingId;
      }

      id = R.id.viewBottomSheetShimmerContent;
      ConstraintLayout viewBottomSheetShimmerContent = rootView.findViewById(id);
      if (viewBottomSheetShimmerContent == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewContainerPlaceholderLayoutShimmerEffect;
      ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffect = rootView.findViewById(id);
      if (viewContainerPlaceholderLayoutShimmerEffect == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewContainerPlaceholderLayoutShimmerEffectContent;
      ShimmerFrameLayout viewContainerPlaceholderLayoutShimmerEffectContent = rootView.findViewById(id);
      if (viewContainerPlaceholderLayoutShimmerEffectContent == null) {
        break missingId;
      }

      id = R.id.viewFirstItemBottomSheet;
      View viewFirstItemBottomSheet = rootView.findViewById(id);
      if (viewFirstItemBottomSheet == null) {
        break missingId;
      }

      id = R.id.viewFivethItemBottomSheet;
      View viewFivethItemBottomSheet = rootView.findViewById(id);
      if (viewFivethItemBottomSheet == null) {
        break missingId;
      }

      id = R.id.viewFourthItemBottomSheet;
      View viewFourthItemBottomSheet = rootView.findViewById(id);
      if (viewFourthItemBottomSheet == null) {
        break missingId;
      }

      id = R.id.viewSecondItemBottomSheet;
      View viewSecondItemBottomSheet = rootView.findViewById(id);
      if (viewSecondItemBottomSheet == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout. id is not
      // updated here, so it still holds the previous lookup's id.
      FrameLayout viewShimmerLoading = (FrameLayout) rootView;

      id = R.id.viewThirdItemBottomSheet;
      View viewThirdItemBottomSheet = rootView.findViewById(id);
      if (viewThirdItemBottomSheet == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so every field of the result is non-null.
      return new LayoutShimmerAnimationMyAirBinding((FrameLayout) rootView, scrollViewShimmer,
          scrollViewShimmerContent, viewBottomSheetShimmer, viewBottomSheetShimmerContent,
          viewContainerPlaceholderLayoutShimmerEffect,
          viewContainerPlaceholderLayoutShimmerEffectContent, viewFirstItemBottomSheet,
          viewFivethItemBottomSheet, viewFourthItemBottomSheet, viewSecondItemBottomSheet,
          viewShimmerLoading, viewThirdItemBottomSheet);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
