/*
 * Binds a location list item whose root ConstraintLayout holds a pin image and a place label.
 * inflate creates the layout and hands it to bind. bind resolves both children by id and throws
 * with the missing id's resource name if either is absent.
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

public final class LayoutItemLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed under a second name rather than found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imagePin;

  @NonNull
  public final TextView textViewPlace;

  private LayoutItemLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imagePin,
      @NonNull TextView textViewPlace) {
    this.rootView = rootView;
    this.container = container;
    this.imagePin = imagePin;
    this.textViewPlace = textViewPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the container, so no lookup or null check is needed. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imagePin;
      ImageView imagePin = rootView.findViewById(id);
      if (imagePin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPlace;
      TextView textViewPlace = rootView.findViewById(id);
      if (textViewPlace == null) {
        break missingId;
      }

      return new LayoutItemLocationBinding((ConstraintLayout) rootView, container, imagePin,
          textViewPlace);
    }
    // Lookups run imagePin first, then textViewPlace, and stop at the first absence, so id names
    // whichever one failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
