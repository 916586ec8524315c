/*
 * Binds the product list item layout, a ConstraintLayout root holding a product image, a product
 * name and a right chevron, to typed fields. inflate builds the tree and hands it to bind, which
 * resolves each child by ID in a fixed order and throws a NullPointerException naming the first ID
 * it cannot find. A layout edit that drops one of these IDs therefore fails at bind time, not when
 * the field is later used.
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
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutProductListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewChevronRightIcon;

  @NonNull
  public final ImageView imageViewProductList;

  @NonNull
  public final TextView textViewProductName;

  private LayoutProductListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewChevronRightIcon, @NonNull ImageView imageViewProductList,
      @NonNull TextView textViewProductName) {
    this.rootView = rootView;
    this.imageViewChevronRightIcon = imageViewChevronRightIcon;
    this.imageViewProductList = imageViewProductList;
    this.textViewProductName = textViewProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The chevron is checked first, so if it is missing the message names it even when the other
    // views are missing too.
    missingId: {
      id = R.id.imageViewChevronRightIcon;
      ImageView imageViewChevronRightIcon = rootView.findViewById(id);
      if (imageViewChevronRightIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewProductList;
      ImageView imageViewProductList = rootView.findViewById(id);
      if (imageViewProductList == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewProductName;
      TextView textViewProductName = rootView.findViewById(id);
      if (textViewProductName == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new LayoutProductListItemBinding((ConstraintLayout) rootView,
          imageViewChevronRightIcon, imageViewProductList, textViewProductName);
    }
    // getResourceName gives the package:type/name form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
