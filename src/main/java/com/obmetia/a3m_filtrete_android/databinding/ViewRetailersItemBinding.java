/*
 * Binds a retailer row under a ConstraintLayout root, made of a logo image, name and availability
 * texts, and a view2 view. Both inflate overloads build the row detached, optionally add it to
 * parent, and pass it to bind. bind resolves the four ids in order and constructs the binding only
 * when each one is found. Otherwise it throws with the name of the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewRetailersItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigning the result of findViewById to this type inserts a cast, so a view with this id of
   * another class throws ClassCastException inside bind.
   */
  @NonNull
  public final AppCompatTextView retailerAvailability;

  @NonNull
  public final AppCompatImageView retailerLogo;

  @NonNull
  public final AppCompatTextView retailerName;

  @NonNull
  public final View view2;

  private ViewRetailersItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView retailerAvailability,
      @NonNull AppCompatImageView retailerLogo, @NonNull AppCompatTextView retailerName,
      @NonNull View view2) {
    this.rootView = rootView;
    this.retailerAvailability = retailerAvailability;
    this.retailerLogo = retailerLogo;
    this.retailerName = retailerName;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRetailersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row; use the three-argument form to attach it or to get layout params
    // based on parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRetailersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_retailers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRetailersItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup reassigns id before searching, which lets the shared failure path report the
    // right view.
    missingId: {
      id = com.mmm.filtrete.R.id.retailerAvailability;
      AppCompatTextView retailerAvailability = rootView.findViewById(id);
      if (retailerAvailability == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.retailerLogo;
      AppCompatImageView retailerLogo = rootView.findViewById(id);
      if (retailerLogo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.retailerName;
      AppCompatTextView retailerName = rootView.findViewById(id);
      if (retailerName == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // All four children exist at this point; the root cast is the last check and requires a
      // ConstraintLayout.
      return new ViewRetailersItemBinding((ConstraintLayout) rootView, retailerAvailability,
          retailerLogo, retailerName, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
