/*
 * Wraps the view_no_retailers_available layout and exposes its explore button and message text.
 * Both inflate overloads end in bind. bind resolves the button, then the text, by id and returns a
 * binding over the ConstraintLayout root, or throws an exception naming the first missing id.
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

public final class ViewNoRetailersAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonExploreFilters;

  @NonNull
  public final TextView textViewNoRetailersAvailable;

  private ViewNoRetailersAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonExploreFilters, @NonNull TextView textViewNoRetailersAvailable) {
    this.rootView = rootView;
    this.buttonExploreFilters = buttonExploreFilters;
    this.textViewNoRetailersAvailable = textViewNoRetailersAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoRetailersAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoRetailersAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached; attaching is left to the attachToParent branch, so the
    // returned root is always the layout's own view and never parent.
    View root = inflater.inflate(R.layout.view_no_retailers_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoRetailersAvailableBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block lets both lookups share one failure path, and each break leaves id at the
    // view that was not found.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonExploreFilters;
      Button buttonExploreFilters = rootView.findViewById(id);
      if (buttonExploreFilters == null) {
        break missingId;
      }

      id = R.id.textViewNoRetailersAvailable;
      TextView textViewNoRetailersAvailable = rootView.findViewById(id);
      if (textViewNoRetailersAvailable == null) {
        break missingId;
      }

      return new ViewNoRetailersAvailableBinding((ConstraintLayout) rootView,
          buttonExploreFilters, textViewNoRetailersAvailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
