/*
 * Binds the product_inactive layout, exposing its icon frame, icon image and name text under a
 * LinearLayout root. The inflate overloads inflate without attaching, add the view to the parent
 * only on request, then call bind. bind checks cardViewFilterIcon, filterIcon and filterName in
 * that order. It builds the instance only when all three are found; otherwise it throws naming the
 * first id it could not find.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductInactiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardViewFilterIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView filterName;

  private ProductInactiveBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardViewFilterIcon, @NonNull ImageView filterIcon,
      @NonNull TextView filterName) {
    this.rootView = rootView;
    this.cardViewFilterIcon = cardViewFilterIcon;
    this.filterIcon = filterIcon;
    this.filterName = filterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from the root's layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductInactiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, with cardViewFilterIcon and filterIcon found and filterName absent, id stays on
    // filterName and the message reports its resource name.
    missingId: {
      id = com.mmm.filtrete.R.id.cardViewFilterIcon;
      FrameLayout cardViewFilterIcon = rootView.findViewById(id);
      if (cardViewFilterIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.filterIcon;
      ImageView filterIcon = rootView.findViewById(id);
      if (filterIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.filterName;
      TextView filterName = rootView.findViewById(id);
      if (filterName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after all three
      // lookups succeeded.
      return new ProductInactiveBinding((LinearLayout) rootView, cardViewFilterIcon, filterIcon,
          filterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
