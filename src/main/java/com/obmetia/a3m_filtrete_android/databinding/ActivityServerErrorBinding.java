/*
 * Inflates the activity_server_error layout and binds its root ConstraintLayout, a button, an
 * image and a text view into final fields. inflate always defers to bind, and bind alone calls the
 * private constructor, once all three views are found.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityServerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonTryAgain;

  @NonNull
  public final ImageView imageViewServerError;

  @NonNull
  public final TextView textViewServerError;

  private ActivityServerErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonTryAgain, @NonNull ImageView imageViewServerError,
      @NonNull TextView textViewServerError) {
    this.rootView = rootView;
    this.buttonTryAgain = buttonTryAgain;
    this.imageViewServerError = imageViewServerError;
    this.textViewServerError = textViewServerError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, a non-null parent is
    // added to below, and a null parent there throws.
    View root = inflater.inflate(R.layout.activity_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button's ID is read from a different R class than the layout. Whatever its value, it
      // must match a view inside this inflated layout, or bind fails here first.
      id = com.mmm.filtrete.R.id.buttonTryAgain;
      Button buttonTryAgain = rootView.findViewById(id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.imageViewServerError;
      ImageView imageViewServerError = rootView.findViewById(id);
      if (imageViewServerError == null) {
        break missingId;
      }

      id = R.id.textViewServerError;
      TextView textViewServerError = rootView.findViewById(id);
      if (textViewServerError == null) {
        break missingId;
      }

      return new ActivityServerErrorBinding((ConstraintLayout) rootView, buttonTryAgain,
          imageViewServerError, textViewServerError);
    }
    // Reached only through a break. Lookups run in field order and stop at the first miss, so id
    // holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
