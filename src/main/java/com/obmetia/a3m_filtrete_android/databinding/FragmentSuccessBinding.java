/*
 * Binds the fragment_success layout to typed fields for its begin button, three guidelines,
 * success image and three texts. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and passes the root to bind. bind checks each child by id in declaration
 * order, stops at the first missing one and reports it by resource name, otherwise constructs the
 * immutable binding. Code holding an instance can therefore use every field without null checks.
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

public final class FragmentSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the exact view passed to bind, so it is already in a parent if
   * inflate attached it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Button resolved by com.mmm.filtrete.R.id.buttonBegin; the other non-guideline views also use
   * ids from that class.
   */
  @NonNull
  public final MaterialButton buttonBegin;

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

  private FragmentSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonBegin, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView imageViewSuccess, @NonNull TextView textViewMessage,
      @NonNull TextView textViewSubTitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonBegin = buttonBegin;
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
  public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached, and the root's layout
    // params are whatever the inflater derives without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; adding to it is left to the attachToParent check so
    // the flag and the inflater never both attach the view.
    View root = inflater.inflate(R.layout.fragment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Views are checked in declaration order; with imageViewSuccess and textViewMessage both
    // absent, the thrown message names imageViewSuccess.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonBegin;
      MaterialButton buttonBegin = rootView.findViewById(id);
      if (buttonBegin == null) {
        break missingId;
      }

      // The guideline ids come from this package's R rather than com.mmm.filtrete.R.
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

      // The ConstraintLayout cast fails with ClassCastException for any other root type, after all
      // child lookups have passed.
      return new FragmentSuccessBinding((ConstraintLayout) rootView, buttonBegin, guidelineEnd,
          guidelineStart, guidelineTop, imageViewSuccess, textViewMessage, textViewSubTitle,
          textViewTitle);
    }
    // Only a break reaches here, leaving id set to the lookup that returned null, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
