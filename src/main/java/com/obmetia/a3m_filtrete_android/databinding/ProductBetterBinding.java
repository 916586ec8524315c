/*
 * Binds the product_better layout, whose LinearLayout root contains a single rating TextView.
 * Callers inflate through either overload, which inflate detached, attach by hand when asked and
 * then call bind, or they call bind on an existing view. A missing rating view ends in a
 * NullPointerException naming its resource.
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

public final class ProductBetterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterRating;

  private ProductBetterBinding(@NonNull LinearLayout rootView, @NonNull TextView filterRating) {
    this.rootView = rootView;
    this.filterRating = filterRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductBetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The row is added to it afterwards just when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.product_better, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductBetterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.filterRating;
      TextView filterRating = rootView.findViewById(id);
      if (filterRating == null) {
        break missingId;
      }

      // Only the one child is checked by id. The root's type is enforced by this cast, which
      // throws ClassCastException for anything other than a LinearLayout.
      return new ProductBetterBinding((LinearLayout) rootView, filterRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
