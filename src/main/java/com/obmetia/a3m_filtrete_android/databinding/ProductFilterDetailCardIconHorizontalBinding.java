/*
 * Binds the product_filter_detail_card_icon_horizontal layout, a LinearLayout row holding a body
 * view, an icon frame, an icon, and name and rating texts. inflate creates the tree, attaches it
 * to the parent only on request, and hands the root to bind. bind looks up the five child views in
 * a fixed order and throws on the first one that is missing. productIconContainer and getRoot
 * return the same root LinearLayout object.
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

public final class ProductFilterDetailCardIconHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View body;

  @NonNull
  public final FrameLayout cardViewFilterIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final TextView filterRating;

  /**
   * Same object as rootView. bind fills it from the root itself rather than from a lookup, so it
   * has no missing-view case.
   */
  @NonNull
  public final LinearLayout productIconContainer;

  private ProductFilterDetailCardIconHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull View body, @NonNull FrameLayout cardViewFilterIcon, @NonNull ImageView filterIcon,
      @NonNull TextView filterName, @NonNull TextView filterRating,
      @NonNull LinearLayout productIconContainer) {
    this.rootView = rootView;
    this.body = body;
    this.cardViewFilterIcon = cardViewFilterIcon;
    this.filterIcon = filterIcon;
    this.filterName = filterName;
    this.filterRating = filterRating;
    this.productIconContainer = productIconContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFilterDetailCardIconHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFilterDetailCardIconHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate returns the inflated row rather than the parent,
    // which is what bind must receive. parent only supplies layout params, and addView attaches
    // the row when asked.
    View root = inflater.inflate(R.layout.product_filter_detail_card_icon_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFilterDetailCardIconHorizontalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run body, cardViewFilterIcon, filterIcon, filterName, filterRating. With body and
    // cardViewFilterIcon present but filterIcon absent, id stops at filterIcon and the exception
    // names it, even if later views are also missing.
    missingId: {
      id = com.mmm.filtrete.R.id.body;
      View body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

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

      id = com.mmm.filtrete.R.id.filterRating;
      TextView filterRating = rootView.findViewById(id);
      if (filterRating == null) {
        break missingId;
      }

      // No id is checked here: the root cast doubles as productIconContainer. A root that is not a
      // LinearLayout therefore throws ClassCastException rather than the missing-view message.
      LinearLayout productIconContainer = (LinearLayout) rootView;

      return new ProductFilterDetailCardIconHorizontalBinding((LinearLayout) rootView, body,
          cardViewFilterIcon, filterIcon, filterName, filterRating, productIconContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
