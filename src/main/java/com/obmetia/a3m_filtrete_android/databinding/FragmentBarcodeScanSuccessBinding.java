/*
 * Binds a layout of two buttons, three guidelines, a success image and three texts. Both inflate
 * methods end in bind, which checks each id in field order and builds the instance only after all
 * nine views have been found. The three guideline ids come from this module's R class, while the
 * other six come from the second R class imported by its full name, so a renamed or moved id must
 * be changed in the class it is read from. An instance holds only final references and never
 * changes after construction.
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

public final class FragmentBarcodeScanSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final MaterialButton buttonTryAgain;

  /**
   * Guidelines draw nothing, yet they are looked up and required like any other view, so removing
   * one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageViewSuccess;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubTitle;

  @NonNull
  public final TextView textViewTitle;

  private FragmentBarcodeScanSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonContinue, @NonNull MaterialButton buttonTryAgain,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView imageViewSuccess,
      @NonNull TextView textViewMessage, @NonNull TextView textViewSubTitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonTryAgain = buttonTryAgain;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageViewSuccess = imageViewSuccess;
    this.textViewMessage = textViewMessage;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScanSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses a null parent and no attach, giving a detached root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeScanSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches itself here. A true attachToParent adds the root by hand and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_barcode_scan_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeScanSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    // The buttons are checked first, then the guidelines, the image and the texts. For example,
    // with both buttons present and guidelineStart absent, id holds the guidelineStart id when the
    // block is left, and the last five views are never searched.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonContinue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonTryAgain;
      MaterialButton buttonTryAgain = rootView.findViewById(id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      // This id and the next two are read from this module's R class, unlike the ids around them.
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

      id = com.mmm.filtrete.R.id.imageViewSuccess;
      ImageView imageViewSuccess = rootView.findViewById(id);
      if (imageViewSuccess == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubTitle;
      TextView textViewSubTitle = rootView.findViewById(id);
      if (textViewSubTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Otherwise ClassCastException is thrown here
      // after all nine lookups succeeded.
      return new FragmentBarcodeScanSuccessBinding((ConstraintLayout) rootView, buttonContinue,
          buttonTryAgain, guidelineEnd, guidelineStart, guidelineTop, imageViewSuccess,
          textViewMessage, textViewSubTitle, textViewTitle);
    }
    // The numeric id is turned into its resource name so that the message identifies the view that
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
