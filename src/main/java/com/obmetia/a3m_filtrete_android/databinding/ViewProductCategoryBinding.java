/*
 * Binds a circle image, a heading and a description that are inflated directly into the ViewGroup
 * a caller supplies. inflate attaches the layout's views to parent and binds against parent, so
 * getRoot returns parent. bind resolves circle, description and heading in that order and throws
 * on the first id that is absent from rootView's subtree.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewProductCategoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView heading;

  private ViewProductCategoryBinding(@NonNull View rootView, @NonNull ImageView circle,
      @NonNull TextView description, @NonNull TextView heading) {
    this.rootView = rootView;
    this.circle = circle;
    this.description = description;
    this.heading = heading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is needed because parent is both the inflation target and the binding root; this
    // layout's inflate has no detached form.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_product_category, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProductCategoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.heading;
      TextView heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container that holds the three ids
      // can be bound.
      return new ViewProductCategoryBinding(rootView, circle, description, heading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
