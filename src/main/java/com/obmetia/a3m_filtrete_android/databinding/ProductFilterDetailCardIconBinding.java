/*
 * Wraps the product_filter_detail_card_icon layout so callers reach its icon frame and icon image
 * through typed fields. Both inflate overloads end in bind. bind finds each required view under
 * the root and either returns a filled instance or throws naming the first id it could not find.
 * The root must be a ConstraintLayout, because bind casts it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductFilterDetailCardIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cardViewFilterIcon;

  @NonNull
  public final ImageView filterIcon;

  private ProductFilterDetailCardIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cardViewFilterIcon, @NonNull ImageView filterIcon) {
    this.rootView = rootView;
    this.cardViewFilterIcon = cardViewFilterIcon;
    this.filterIcon = filterIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFilterDetailCardIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFilterDetailCardIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater build layout params from
    // the parent without adding the view. This way the call returns the layout's own root, and
    // attaching happens once, below, only when asked. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.product_filter_detail_card_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFilterDetailCardIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if cardViewFilterIcon is found but filterIcon is not, id is left on filterIcon
    // and the exception message reports its resource name.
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

      // The instance is built only when both lookups returned non-null views. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ProductFilterDetailCardIconBinding((ConstraintLayout) rootView, cardViewFilterIcon,
          filterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
