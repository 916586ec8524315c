/*
 * Binds the fragment_srap_setup_property layout to typed, non-null fields so fragment code can
 * reach its buttons, guidelines, image and texts without its own lookups. Either inflate overload
 * builds the view tree and hands the root to bind. bind looks up each required child by id in a
 * fixed order, then builds the binding from all of them or throws naming the first one it could
 * not find. The fields are final and set once in the private constructor, so an instance exists
 * only with every view present and a ConstraintLayout root.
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

public final class FragmentSrapSetupPropertyBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot to meet the ViewBinding contract; it is the same object
   * that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonChooseProperty;

  /**
   * The Guideline fields let code read or move the layout's guide positions; they are looked up
   * like any other child.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndMessage;

  @NonNull
  public final Guideline guidelineEndTitle;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewAlexa;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private FragmentSrapSetupPropertyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonChooseProperty,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineEndMessage,
      @NonNull Guideline guidelineEndTitle, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewAlexa, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonChooseProperty = buttonChooseProperty;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndMessage = guidelineEndMessage;
    this.guidelineEndTitle = guidelineEndTitle;
    this.guidelineStart = guidelineStart;
    this.imageViewAlexa = imageViewAlexa;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSrapSetupPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSrapSetupPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so parent only supplies layout params for the new
    // root while attachToParent alone decides whether it is added.
    View root = inflater.inflate(R.layout.fragment_srap_setup_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every route to a binding goes through bind, so both inflate overloads fail the same way when
    // the layout lacks a required view.
    return bind(root);
  }

  @NonNull
  public static FragmentSrapSetupPropertyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in declaration order, so when several views are missing the error names the
    // earliest: with both buttonCancel and textViewTitle absent it reports buttonCancel.
    missingId: {
      // Ids here come from two R classes, com.mmm.filtrete.R and this package's R; a lookup
      // succeeds only if the layout holds a view under that exact id.
      id = com.mmm.filtrete.R.id.buttonCancel;
      MaterialButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonChooseProperty;
      MaterialButton buttonChooseProperty = rootView.findViewById(id);
      if (buttonChooseProperty == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineEndMessage;
      Guideline guidelineEndMessage = rootView.findViewById(id);
      if (guidelineEndMessage == null) {
        break missingId;
      }

      id = R.id.guidelineEndTitle;
      Guideline guidelineEndTitle = rootView.findViewById(id);
      if (guidelineEndTitle == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageViewAlexa;
      ImageView imageViewAlexa = rootView.findViewById(id);
      if (imageViewAlexa == null) {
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

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after
      // every child was found.
      return new FragmentSrapSetupPropertyBinding((ConstraintLayout) rootView, buttonCancel,
          buttonChooseProperty, guidelineEnd, guidelineEndMessage, guidelineEndTitle,
          guidelineStart, imageViewAlexa, textViewDescription, textViewTitle);
    }
    // Reached only by a break, so id still holds the failed lookup's value; getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
