/*
 * Uses the same lookup scheme as the image variant of the gray list item, without the image view.
 * inflate creates the CardView tree. bind finds the guideline, radio button, subtitle and title by
 * ID in that order and throws on the first one that is absent.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDv3GrayListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private LayoutDv3GrayListItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull Guideline guidelineStart, @NonNull RadioButton radioButton,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guidelineStart = guidelineStart;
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
  public static LayoutDv3GrayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDv3GrayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get its layout params. It is attached only when
    // attachToParent is true, through the addView call below.
    View root = inflater.inflate(R.layout.layout_dv3_gray_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDv3GrayListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, with id still
    // set to the view that was missing.
    missingId: {
      // The root must be a CardView. A root of a different type fails with ClassCastException
      // before any child is checked.
      CardView cardView = (CardView) rootView;

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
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

      // Reached only when all four lookups succeeded. rootView and cardView end up as the same
      // object.
      return new LayoutDv3GrayListItemBinding((CardView) rootView, cardView, guidelineStart,
          radioButton, textViewSubtitle, textViewTitle);
    }
    // If the radio button is missing, for example, id holds the radio button's ID here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
