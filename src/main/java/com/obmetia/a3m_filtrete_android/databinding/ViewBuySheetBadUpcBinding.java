/*
 * Holds typed references to the button and instruction text of the view_buy_sheet_bad_upc layout,
 * so callers need not look them up again. Either inflate overload builds the view tree and passes
 * its root to bind. bind finds each required child by id and either returns a binding or throws an
 * exception naming the first id it could not find. getRoot then returns the same ConstraintLayout
 * that bind was given.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewBuySheetBadUpcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonViewProducts;

  @NonNull
  public final TextView textViewBadUpcFilterInstructions;

  private ViewBuySheetBadUpcBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonViewProducts, @NonNull TextView textViewBadUpcFilterInstructions) {
    this.rootView = rootView;
    this.buttonViewProducts = buttonViewProducts;
    this.textViewBadUpcFilterInstructions = textViewBadUpcFilterInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBuySheetBadUpcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBuySheetBadUpcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; passing parent only lets layout params be generated for the
    // root, and any attachment happens through addView below.
    View root = inflater.inflate(R.layout.view_buy_sheet_bad_upc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBuySheetBadUpcBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view.
    // For example, a layout lacking textViewBadUpcFilterInstructions reports that name even though
    // buttonViewProducts was found.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonViewProducts;
      Button buttonViewProducts = rootView.findViewById(id);
      if (buttonViewProducts == null) {
        break missingId;
      }

      id = R.id.textViewBadUpcFilterInstructions;
      TextView textViewBadUpcFilterInstructions = rootView.findViewById(id);
      if (textViewBadUpcFilterInstructions == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ViewBuySheetBadUpcBinding((ConstraintLayout) rootView, buttonViewProducts,
          textViewBadUpcFilterInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
