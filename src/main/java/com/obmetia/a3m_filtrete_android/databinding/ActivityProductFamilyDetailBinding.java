/*
 * Binds the product family detail screen: a constraint layout root holding a name and size
 * container, two text views, a recycler view and a toolbar. inflate builds the tree and delegates
 * to bind, which resolves the five children in field order and stops at the first one that is
 * absent. Callers then read the public final fields instead of repeating findViewById calls.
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

public final class ActivityProductFamilyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerProductFamilyNameSize;

  @NonNull
  public final TextView productFamilyName;

  @NonNull
  public final TextView productFamilySize;

  @NonNull
  public final RecyclerView recyclerViewProductFilter;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductFamilyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerProductFamilyNameSize,
      @NonNull TextView productFamilyName, @NonNull TextView productFamilySize,
      @NonNull RecyclerView recyclerViewProductFilter, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerProductFamilyNameSize = containerProductFamilyNameSize;
    this.productFamilyName = productFamilyName;
    this.productFamilySize = productFamilySize;
    this.recyclerViewProductFilter = recyclerViewProductFilter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductFamilyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductFamilyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so the returned view is this
    // layout's own root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_product_family_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductFamilyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and end at the first null, leaving id set to that view's id for the
    // error below. findViewById searches the root and all its descendants.
    missingId: {
      id = R.id.containerProductFamilyNameSize;
      ConstraintLayout containerProductFamilyNameSize = rootView.findViewById(id);
      if (containerProductFamilyNameSize == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFamilyName;
      TextView productFamilyName = rootView.findViewById(id);
      if (productFamilyName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFamilySize;
      TextView productFamilySize = rootView.findViewById(id);
      if (productFamilySize == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewProductFilter;
      RecyclerView recyclerViewProductFilter = rootView.findViewById(id);
      if (recyclerViewProductFilter == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityProductFamilyDetailBinding((ConstraintLayout) rootView,
          containerProductFamilyNameSize, productFamilyName, productFamilySize,
          recyclerViewProductFilter, toolbar);
    }
    // getResourceName yields a "package:type/entry" string, so an absent size text view gives a
    // message ending in "id/productFamilySize". It throws Resources.NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
