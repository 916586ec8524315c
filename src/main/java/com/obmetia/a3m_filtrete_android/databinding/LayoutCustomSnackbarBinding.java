/*
 * Binds the custom snackbar layout, a FrameLayout root holding a card, two ConstraintLayouts, two
 * guidelines, a header text, a message text and an icon. inflate creates the tree and passes its
 * root to bind. bind finds all eight children by ID in a fixed order and builds the binding only
 * when every one is present. Callers reach the pieces through the public fields and place the
 * whole view through getRoot().
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutCustomSnackbarBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot().
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewSnackbar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerDetails;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final AppCompatImageView imageViewSnackbarIcon;

  @NonNull
  public final TextView messageTextView;

  private LayoutCustomSnackbarBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardViewSnackbar, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout containerDetails, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextView headerTextView,
      @NonNull AppCompatImageView imageViewSnackbarIcon, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.cardViewSnackbar = cardViewSnackbar;
    this.container = container;
    this.containerDetails = containerDetails;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.headerTextView = headerTextView;
    this.imageViewSnackbarIcon = imageViewSnackbarIcon;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with a null parent and no attach, which leaves the caller to add the root
   * wherever it is shown.
   */
  @NonNull
  public static LayoutCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the returned View is the layout's
    // own root. It is added to parent afterwards.
    View root = inflater.inflate(R.layout.layout_custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSnackbarBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in this order: cardViewSnackbar, container, containerDetails, guidelineEnd,
    // guidelineStart, headerTextView, imageViewSnackbarIcon, messageTextView. id is updated before
    // each one, so on the first null the block breaks with id naming that view. For example, a
    // layout without guidelineStart fails there, and the later views are never searched.
    missingId: {
      id = R.id.cardViewSnackbar;
      // findViewById searches rootView and all its descendants, so a child nested inside the card
      // or a container is still found.
      CardView cardViewSnackbar = rootView.findViewById(id);
      if (cardViewSnackbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerDetails;
      ConstraintLayout containerDetails = rootView.findViewById(id);
      if (containerDetails == null) {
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

      id = com.mmm.filtrete.R.id.imageViewSnackbarIcon;
      AppCompatImageView imageViewSnackbarIcon = rootView.findViewById(id);
      if (imageViewSnackbarIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type throws ClassCastException
      // instead of the missing-view error.
      return new LayoutCustomSnackbarBinding((FrameLayout) rootView, cardViewSnackbar, container,
          containerDetails, guidelineEnd, guidelineStart, headerTextView, imageViewSnackbarIcon,
          messageTextView);
    }
    // Reached only through a break. The ID is converted to its resource name so the message reads
    // like id/guidelineStart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
