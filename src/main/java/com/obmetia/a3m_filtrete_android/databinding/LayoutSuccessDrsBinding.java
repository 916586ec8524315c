/*
 * Holds typed references for a layout with a ConstraintLayout root: a confirmation button, two
 * guidelines, three image views, and title and description text. Both inflate overloads inflate
 * the layout and pass the root to bind. bind checks each of the eight children by id in a fixed
 * order and builds the instance only when all exist; otherwise it throws with the resource name of
 * the first missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutSuccessDrsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonOkThanks;

  /**
   * The guidelines are positioning helpers of the ConstraintLayout. They are still required, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewSuccess;

  /**
   * findViewById also finds views marked gone, so a logo hidden in the layout still satisfies the
   * check in bind.
   */
  @NonNull
  public final ImageView logoAmazonDash;

  @NonNull
  public final ImageView logoFiltrete;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private LayoutSuccessDrsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonOkThanks, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewSuccess,
      @NonNull ImageView logoAmazonDash, @NonNull ImageView logoFiltrete,
      @NonNull TextView textViewDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOkThanks = buttonOkThanks;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewSuccess = imageViewSuccess;
    this.logoAmazonDash = logoAmazonDash;
    this.logoFiltrete = logoFiltrete;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuccessDrsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuccessDrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params, and attaching happens afterwards.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_success_drs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuccessDrsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookup order fixes which id is reported. With both guidelines missing, the block breaks at
      // guidelineEnd and the message names it.
      id = com.mmm.filtrete.R.id.buttonOkThanks;
      MaterialButton buttonOkThanks = rootView.findViewById(id);
      if (buttonOkThanks == null) {
        break missingId;
      }

      // The guideline and logo ids come from this module's R class, while the others come from a
      // second one. A lookup succeeds only when that class's value matches the id in the inflated
      // layout.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewSuccess;
      ImageView imageViewSuccess = rootView.findViewById(id);
      if (imageViewSuccess == null) {
        break missingId;
      }

      id = R.id.logoAmazonDash;
      ImageView logoAmazonDash = rootView.findViewById(id);
      if (logoAmazonDash == null) {
        break missingId;
      }

      id = R.id.logoFiltrete;
      ImageView logoFiltrete = rootView.findViewById(id);
      if (logoFiltrete == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout; all eight child
      // references are non-null here.
      return new LayoutSuccessDrsBinding((ConstraintLayout) rootView, buttonOkThanks, guidelineEnd,
          guidelineStart, imageViewSuccess, logoAmazonDash, logoFiltrete, textViewDescription,
          textViewTitle);
    }
    // The message carries the full package:id/name resource name, so the failing view can be found
    // in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
