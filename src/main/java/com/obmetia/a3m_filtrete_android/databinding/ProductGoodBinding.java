/*
 * Binds the product_good layout, whose LinearLayout root must contain a TextView with id
 * filterRating. Both inflate overloads end in bind. bind either returns an instance holding the
 * root and that text view, or throws a NullPointerException naming filterRating.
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

public final class ProductGoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterRating;

  private ProductGoodBinding(@NonNull LinearLayout rootView, @NonNull TextView filterRating) {
    this.rootView = rootView;
    this.filterRating = filterRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the layout's own root for bind, and
    // parent only shapes its layout params. The optional addView attaches the view, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.product_good, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGoodBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one required view, the only way to reach the throw is a null filterRating lookup.
    missingId: {
      id = com.mmm.filtrete.R.id.filterRating;
      TextView filterRating = rootView.findViewById(id);
      if (filterRating == null) {
        break missingId;
      }

      return new ProductGoodBinding((LinearLayout) rootView, filterRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
