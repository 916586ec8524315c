/*
 * Connects the views of the dialog_dv3 layout, whose root is a FrameLayout, to typed fields: an
 * inner container, two guidelines, header and message text, and three buttons. inflate builds the
 * layout and passes it to bind. bind finds each child by id in a fixed order and builds an
 * instance only when all eight are present. The first missing one ends the search with an
 * exception naming its id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private, so every instance comes from bind with all eight child fields
 * filled.
 */
public final class DialogDv3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with this id must really be a ConstraintLayout, since findViewById's result is cast
   * to the variable's type in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final MaterialButton helperButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  private DialogDv3Binding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout container,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull TextView headerTextView, @NonNull MaterialButton helperButton,
      @NonNull TextView messageTextView, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.headerTextView = headerTextView;
    this.helperButton = helperButton;
    this.messageTextView = messageTextView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDv3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDv3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the view is attached to it below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dv3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDv3Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    // Most ids here come from a different R class; only the two guideline ids come from the local
    // one. Each must match an id present in the inflated layout.
    missingId: {
      id = com.mmm.filtrete.R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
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

      id = com.mmm.filtrete.R.id.headerTextView;
      TextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.helperButton;
      MaterialButton helperButton = rootView.findViewById(id);
      if (helperButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.negativeButton;
      MaterialButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.positiveButton;
      MaterialButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // This root must be a FrameLayout, unlike the ConstraintLayout roots of the other screens,
      // or the cast throws.
      return new DialogDv3Binding((FrameLayout) rootView, container, guidelineEnd, guidelineStart,
          headerTextView, helperButton, messageTextView, negativeButton, positiveButton);
    }
    // Only reached through a break, with id still naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
