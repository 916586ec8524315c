/*
 * Binds the product family size card, a ConstraintLayout root holding a divider and a size
 * TextView. The inflate overloads inflate detached, optionally attach to a parent, and call bind.
 * bind finds the divider and size text by id and throws, naming whichever is missing first. The
 * container field and getRoot both return the root layout itself.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductFamilySizeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Holds the same object as the private root, filled from a cast of the bound view, not from an
   * id lookup.
   */
  @NonNull
  public final ConstraintLayout productFamilySizeContainer;

  @NonNull
  public final TextView productSize;

  private ProductFamilySizeCardBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout productFamilySizeContainer, @NonNull TextView productSize) {
    this.rootView = rootView;
    this.divider = divider;
    this.productFamilySizeContainer = productFamilySizeContainer;
    this.productSize = productSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFamilySizeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFamilySizeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind sees the card's root. An attachToParent of
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.product_family_size_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFamilySizeCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is checked first, so if both children are absent the error names the divider.
      id = com.mmm.filtrete.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Taking the container from the root means no id check is needed for it. A root of another
      // type throws ClassCastException here, before productSize is looked up.
      ConstraintLayout productFamilySizeContainer = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.productSize;
      TextView productSize = rootView.findViewById(id);
      if (productSize == null) {
        break missingId;
      }

      return new ProductFamilySizeCardBinding((ConstraintLayout) rootView, divider,
          productFamilySizeContainer, productSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
