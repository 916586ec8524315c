/*
 * Binds the product_best layout: a LinearLayout root holding one TextView, filterRating. inflate
 * creates the layout detached, optionally adds it to the parent, and passes the root to bind. bind
 * finds the rating text by id and, when it is absent, throws a NullPointerException carrying the
 * id's resource name.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductBestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterRating;

  private ProductBestBinding(@NonNull LinearLayout rootView, @NonNull TextView filterRating) {
    this.rootView = rootView;
    this.filterRating = filterRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned root as the layout itself, and the explicit
    // addView does the attaching. That call needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.product_best, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductBestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.filterRating;
      TextView filterRating = rootView.findViewById(id);
      if (filterRating == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the rating
      // view has already been found.
      return new ProductBestBinding((LinearLayout) rootView, filterRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
