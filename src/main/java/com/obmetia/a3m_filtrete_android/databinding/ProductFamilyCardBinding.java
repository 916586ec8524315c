/*
 * Binds one product family card: an icon, a name, a description and a divider inside a
 * ConstraintLayout. The inflate overloads inflate the card detached, optionally add it to a
 * parent, and pass the root to bind. bind checks the children by id in a fixed order and throws a
 * NullPointerException naming the first one missing. The card container is the root itself,
 * exposed both through getRoot and through layoutFamilyCard.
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

public final class ProductFamilyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewFamilyIcon;

  /**
   * Same object as the private root, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout layoutFamilyCard;

  @NonNull
  public final TextView textViewFamilyDescription;

  @NonNull
  public final TextView textViewFamilyName;

  @NonNull
  public final View viewDivider;

  private ProductFamilyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewFamilyIcon, @NonNull ConstraintLayout layoutFamilyCard,
      @NonNull TextView textViewFamilyDescription, @NonNull TextView textViewFamilyName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageViewFamilyIcon = imageViewFamilyIcon;
    this.layoutFamilyCard = layoutFamilyCard;
    this.textViewFamilyDescription = textViewFamilyDescription;
    this.textViewFamilyName = textViewFamilyName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFamilyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFamilyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind always receives the card's own root.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.product_family_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFamilyCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, description, name, divider. The first null breaks out with id still
    // holding that view's id, so a layout lacking only the divider reports viewDivider.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewFamilyIcon;
      ImageView imageViewFamilyIcon = rootView.findViewById(id);
      if (imageViewFamilyIcon == null) {
        break missingId;
      }

      // The card container is the root itself, so it is taken by cast instead of findViewById and
      // has no missing check. A root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout layoutFamilyCard = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textViewFamilyDescription;
      TextView textViewFamilyDescription = rootView.findViewById(id);
      if (textViewFamilyDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFamilyName;
      TextView textViewFamilyName = rootView.findViewById(id);
      if (textViewFamilyName == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ProductFamilyCardBinding((ConstraintLayout) rootView, imageViewFamilyIcon,
          layoutFamilyCard, textViewFamilyDescription, textViewFamilyName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
