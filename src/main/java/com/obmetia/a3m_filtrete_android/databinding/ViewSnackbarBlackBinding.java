/*
 * Binds the view_snackbar_black layout, a CardView holding a MaterialButton and a message
 * TextView. inflate creates the layout detached or attached to parent, then bind finds the button
 * and the text by id and wraps them with the root. If either is absent, bind throws with the
 * missing id's name.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class ViewSnackbarBlackBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final TextView textViewMessage;

  private ViewSnackbarBlackBinding(@NonNull CardView rootView,
      @NonNull MaterialButton buttonPrimary, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.buttonPrimary = buttonPrimary;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnackbarBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSnackbarBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached even when parent is given, so the CardView returned is the layout
    // root, not parent.
    View root = inflater.inflate(R.layout.view_snackbar_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnackbarBlackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The button is looked up first, then the message; when both are missing, only buttonPrimary
    // is reported.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonPrimary;
      MaterialButton buttonPrimary = rootView.findViewById(id);
      if (buttonPrimary == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The root has to be a CardView, or this cast throws ClassCastException.
      return new ViewSnackbarBlackBinding((CardView) rootView, buttonPrimary, textViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
