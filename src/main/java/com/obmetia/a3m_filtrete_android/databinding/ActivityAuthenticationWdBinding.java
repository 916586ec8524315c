/*
 * Wraps the view tree of the activity_authentication_wd layout in one object whose final fields
 * point at its views, so callers reach each view without their own lookups. A caller either calls
 * inflate, which builds the tree and passes its root to bind, or calls bind on a tree it already
 * holds. bind looks up each required view once and throws rather than return a partial object, so
 * every looked-up field of a returned instance is non-null. The two included sub-layouts are
 * exposed as their own binding objects instead of raw views.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAuthenticationWdBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as layoutRoot, because bind
   * casts the root instead of searching for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Group groupFooter;

  @NonNull
  public final ImageView imageViewLogoIcon;

  /**
   * Binding built by bind from the subview with this id, so callers reach the included
   * loading-state views through it instead of the raw container view.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding includeLoadingStateContainer;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewLegal;

  @NonNull
  public final TextView textViewPrivacy;

  /**
   * Same pattern as includeLoadingStateContainer: a nested binding created from the subview found
   * under this id.
   */
  @NonNull
  public final ImageButtonBackArrowBinding viewBackButton;

  @NonNull
  public final ViewPager viewPager;

  private ActivityAuthenticationWdBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Group groupFooter, @NonNull ImageView imageViewLogoIcon,
      @NonNull LayoutMainLoadingStateBinding includeLoadingStateContainer,
      @NonNull ConstraintLayout layoutRoot, @NonNull TabLayout tabLayout,
      @NonNull TextView textViewLegal, @NonNull TextView textViewPrivacy,
      @NonNull ImageButtonBackArrowBinding viewBackButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupFooter = groupFooter;
    this.imageViewLogoIcon = imageViewLogoIcon;
    this.includeLoadingStateContainer = includeLoadingStateContainer;
    this.layoutRoot = layoutRoot;
    this.tabLayout = tabLayout;
    this.textViewLegal = textViewLegal;
    this.textViewPrivacy = textViewPrivacy;
    this.viewBackButton = viewBackButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationWdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout_ attributes on the layout's root element are not turned into
    // LayoutParams until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than
    // parent; parent is still passed so the root's layout_ attributes become LayoutParams for that
    // parent.
    View root = inflater.inflate(R.layout.activity_authentication_wd, parent, false);
    if (attachToParent) {
      // Attaching is done by hand only when asked, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationWdBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so when a lookup fails and the block is left, the
    // error below can name the first missing view.
    int id;
    // Every failed lookup breaks out of this labeled block; only the return at its end leaves it
    // with all views found.
    missingId: {
      id = com.mmm.filtrete.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.groupFooter;
      Group groupFooter = (Group) rootView.findViewById(id);
      if (groupFooter == null) {
        break missingId;
      }

      id = R.id.imageViewLogoIcon;
      ImageView imageViewLogoIcon = (ImageView) rootView.findViewById(id);
      if (imageViewLogoIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.includeLoadingStateContainer;
      View includeLoadingStateContainer = rootView.findViewById(id);
      if (includeLoadingStateContainer == null) {
        break missingId;
      }
      // Only reached once the subview was found, so the nested bind always receives a non-null
      // view.
      LayoutMainLoadingStateBinding binding_includeLoadingStateContainer = LayoutMainLoadingStateBinding.bind(includeLoadingStateContainer);

      // Not looked up: the root itself serves as layoutRoot, so bind requires the root to be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.tabLayout;
      // Each cast assumes the view under this id has the stated type; a view of another type
      // throws ClassCastException rather than the missing-view error.
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLegal;
      TextView textViewLegal = (TextView) rootView.findViewById(id);
      if (textViewLegal == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPrivacy;
      TextView textViewPrivacy = (TextView) rootView.findViewById(id);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewBackButton;
      View viewBackButton = rootView.findViewById(id);
      if (viewBackButton == null) {
        break missingId;
      }
      ImageButtonBackArrowBinding binding_viewBackButton = ImageButtonBackArrowBinding.bind(viewBackButton);

      id = com.mmm.filtrete.R.id.viewPager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAuthenticationWdBinding((ConstraintLayout) rootView, divider, groupFooter,
          imageViewLogoIcon, binding_includeLoadingStateContainer, layoutRoot, tabLayout,
          textViewLegal, textViewPrivacy, binding_viewBackButton, viewPager);
    }
    // Example: if divider and groupFooter are found but imageViewLogoIcon is not, id still holds
    // imageViewLogoIcon's id and getResourceName yields a name ending in id/imageViewLogoIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that lacks a required view fail at bind time instead of later at
    // the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
