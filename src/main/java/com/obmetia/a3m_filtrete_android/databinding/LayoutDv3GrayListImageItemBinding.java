/*
 * Holds typed references to the views of the gray list item with an image: a CardView root
 * containing a guideline, an image, a radio button and two text views. inflate builds the view
 * tree and hands its root to bind. bind looks up each child by ID in a fixed order and either
 * returns a complete instance or throws, so a caller never gets a holder with a null field.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDv3GrayListImageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private LayoutDv3GrayListImageItemBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewItem, @NonNull RadioButton radioButton,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guidelineStart = guidelineStart;
    this.imageViewItem = imageViewItem;
    this.radioButton = radioButton;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDv3GrayListImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDv3GrayListImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // that match parent without adding it. Adding happens below only on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.layout_dv3_gray_list_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDv3GrayListImageItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up. Breaking out of this block therefore leaves it at the
    // first view that was not found, and the later lookups are skipped.
    missingId: {
      // The cardView field is the root itself, cast before any lookup runs.
      CardView cardView = (CardView) rootView;

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewItem;
      ImageView imageViewItem = rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.radioButton;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutDv3GrayListImageItemBinding((CardView) rootView, cardView, guidelineStart,
          imageViewItem, radioButton, textViewSubtitle, textViewTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the exception
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
