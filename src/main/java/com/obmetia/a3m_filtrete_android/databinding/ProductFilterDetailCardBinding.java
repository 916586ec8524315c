/*
 * Binds the product filter detail card: a CardView whose content holds the product image, title,
 * description, MPR value and label, a smart-air text, a Bluetooth image and a RecyclerView of
 * filter icons. The inflate overloads inflate the card detached, optionally add it to a parent,
 * and then call bind. bind looks up each of the nine children by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. All fields are final and set once in
 * the private constructor, so an instance always points at the same views.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductFilterDetailCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout productDetailContent;

  @NonNull
  public final ImageView productFilterBluetooth;

  @NonNull
  public final TextView productFilterDescription;

  @NonNull
  public final ImageView productFilterImage;

  @NonNull
  public final TextView productFilterMPR;

  @NonNull
  public final TextView productFilterMPRLabel;

  @NonNull
  public final TextView productFilterSmartAir;

  @NonNull
  public final TextView productFilterTitle;

  /**
   * This class only finds the list view. It sets no adapter or layout manager, so the code that
   * uses the binding has to provide both.
   */
  @NonNull
  public final RecyclerView recyclerViewFilterIcons;

  private ProductFilterDetailCardBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout productDetailContent, @NonNull ImageView productFilterBluetooth,
      @NonNull TextView productFilterDescription, @NonNull ImageView productFilterImage,
      @NonNull TextView productFilterMPR, @NonNull TextView productFilterMPRLabel,
      @NonNull TextView productFilterSmartAir, @NonNull TextView productFilterTitle,
      @NonNull RecyclerView recyclerViewFilterIcons) {
    this.rootView = rootView;
    this.productDetailContent = productDetailContent;
    this.productFilterBluetooth = productFilterBluetooth;
    this.productFilterDescription = productFilterDescription;
    this.productFilterImage = productFilterImage;
    this.productFilterMPR = productFilterMPR;
    this.productFilterMPRLabel = productFilterMPRLabel;
    this.productFilterSmartAir = productFilterSmartAir;
    this.productFilterTitle = productFilterTitle;
    this.recyclerViewFilterIcons = recyclerViewFilterIcons;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFilterDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFilterDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached so bind receives the CardView itself. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.product_filter_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFilterDetailCardBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in declaration order, from productDetailContent to
    // recyclerViewFilterIcons. Each one writes id before searching, so the first null breaks out
    // with that view's id; for example, if only productFilterMPRLabel is missing, the five views
    // before it are found, the search stops there and the message names productFilterMPRLabel.
    missingId: {
      id = com.mmm.filtrete.R.id.productDetailContent;
      ConstraintLayout productDetailContent = rootView.findViewById(id);
      if (productDetailContent == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterBluetooth;
      ImageView productFilterBluetooth = rootView.findViewById(id);
      if (productFilterBluetooth == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterDescription;
      TextView productFilterDescription = rootView.findViewById(id);
      if (productFilterDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterImage;
      ImageView productFilterImage = rootView.findViewById(id);
      if (productFilterImage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterMPR;
      TextView productFilterMPR = rootView.findViewById(id);
      if (productFilterMPR == null) {
        break missingId;
      }

      id = R.id.productFilterMPRLabel;
      TextView productFilterMPRLabel = rootView.findViewById(id);
      if (productFilterMPRLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterSmartAir;
      TextView productFilterSmartAir = rootView.findViewById(id);
      if (productFilterSmartAir == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFilterTitle;
      TextView productFilterTitle = rootView.findViewById(id);
      if (productFilterTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewFilterIcons;
      RecyclerView recyclerViewFilterIcons = rootView.findViewById(id);
      if (recyclerViewFilterIcons == null) {
        break missingId;
      }

      // The root must be a CardView. A different root type passes all nine id checks and then
      // fails here with ClassCastException.
      return new ProductFilterDetailCardBinding((CardView) rootView, productDetailContent,
          productFilterBluetooth, productFilterDescription, productFilterImage, productFilterMPR,
          productFilterMPRLabel, productFilterSmartAir, productFilterTitle, recyclerViewFilterIcons);
    }
    // Reached only through a break. The resource name is joined onto the fixed prefix, so the
    // message reads as the prefix followed by the package:type/name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
