/*
 * Binds layout_accordion_view, a MaterialCardView holding a header text, a message text, an image,
 * an arrow image, a progress bar and a barrier. inflate builds the tree and defers to bind. bind
 * reuses the root as cardView and looks up the other six views in order, throwing with the name of
 * the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutAccordionViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, exposed as a field in addition to getRoot.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final Barrier imageBarrier;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewMessage;

  private LayoutAccordionViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull Barrier imageBarrier,
      @NonNull ImageView imageView, @NonNull ImageView imageViewArrow,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewHeader,
      @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageBarrier = imageBarrier;
    this.imageView = imageView;
    this.imageViewArrow = imageViewArrow;
    this.progressBar = progressBar;
    this.textViewHeader = textViewHeader;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccordionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccordionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; addView does so below, and it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_accordion_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccordionViewBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves it holding the view that was not found.
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException before any id is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.imageBarrier;
      Barrier imageBarrier = rootView.findViewById(id);
      if (imageBarrier == null) {
        break missingId;
      }

      // This id and the ones below come from the com.mmm.filtrete resource class, while
      // imageBarrier above uses this package's R.
      id = com.mmm.filtrete.R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewArrow;
      ImageView imageViewArrow = rootView.findViewById(id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // Reached only when all six child lookups succeed; rootView and cardView are the same card.
      return new LayoutAccordionViewBinding((MaterialCardView) rootView, cardView, imageBarrier,
          imageView, imageViewArrow, progressBar, textViewHeader, textViewMessage);
    }
    // Converts the failing id to its resource name so the NullPointerException says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
