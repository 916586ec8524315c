/*
 * Binds the fragment_success_setup layout to typed fields for an OK button, three guidelines,
 * three images and two texts. Both inflate overloads create the root from that layout and pass it
 * to bind, which is also callable directly on a view that was inflated elsewhere. bind resolves
 * the children one by one in declaration order and either returns the filled binding or throws a
 * NullPointerException naming the first id it could not find. Fields are final and set only by the
 * private constructor, so no instance ever holds a null view.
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

public final class FragmentSuccessSetupBinding implements ViewBinding {
  /**
   * Same object handed to bind, returned as a ConstraintLayout by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * The three ImageView fields are looked up separately; each must be present under its own id or
   * bind fails.
   */
  @NonNull
  public final ImageView imageViewAmazonAlexa;

  @NonNull
  public final ImageView imageViewFiltrete;

  @NonNull
  public final ImageView imageViewTop;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private FragmentSuccessSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView imageViewAmazonAlexa, @NonNull ImageView imageViewFiltrete,
      @NonNull ImageView imageViewTop, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageViewAmazonAlexa = imageViewAmazonAlexa;
    this.imageViewFiltrete = imageViewFiltrete;
    this.imageViewTop = imageViewTop;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent shape the root's layout params while the
    // attachToParent check below decides whether the view is actually added.
    View root = inflater.inflate(R.layout.fragment_success_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required child, so a layout edit that drops or renames one makes inflate
    // throw right away rather than leave a null field.
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessSetupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The order of the lookups sets which id is reported: if buttonOk and imageViewTop are both
    // missing, the message names buttonOk.
    missingId: {
      // buttonOk, textViewDescription and textViewTitle use com.mmm.filtrete.R ids, the guidelines
      // and images this package's R; each lookup finds a view only under its exact id.
      id = com.mmm.filtrete.R.id.buttonOk;
      MaterialButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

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

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.imageViewAmazonAlexa;
      ImageView imageViewAmazonAlexa = rootView.findViewById(id);
      if (imageViewAmazonAlexa == null) {
        break missingId;
      }

      id = R.id.imageViewFiltrete;
      ImageView imageViewFiltrete = rootView.findViewById(id);
      if (imageViewFiltrete == null) {
        break missingId;
      }

      id = R.id.imageViewTop;
      ImageView imageViewTop = rootView.findViewById(id);
      if (imageViewTop == null) {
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

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSuccessSetupBinding((ConstraintLayout) rootView, buttonOk, guidelineEnd,
          guidelineStart, guidelineTop, imageViewAmazonAlexa, imageViewFiltrete, imageViewTop,
          textViewDescription, textViewTitle);
    }
    // id still holds the value that failed, since each step assigns it before its lookup and
    // breaks right after a null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
