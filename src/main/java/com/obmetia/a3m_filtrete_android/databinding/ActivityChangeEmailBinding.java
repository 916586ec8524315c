/*
 * Binds the activity_change_email layout to one object whose fields give direct access to its
 * email field, its helper views and its toolbar. inflate builds the tree and forwards the root to
 * bind; bind may also be called on an already inflated tree. bind resolves the views in a fixed
 * order and stops at the first one it cannot find, throwing with that view's resource name, so a
 * returned instance never holds a missing looked-up view. The loading container and the email
 * error area are wrapped in nested binding objects.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Guideline guidelineEndMargin;

  @NonNull
  public final Guideline guidelineStartMargin;

  /**
   * Nested binding made from the subview with id layoutLoading, not the raw view.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding layoutLoading;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  /**
   * Nested binding for the email error area, built from the subview found under this id.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError;

  @NonNull
  public final TextView textViewNoteInstructions;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangeEmailBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonDone,
      @NonNull Guideline guidelineEndMargin, @NonNull Guideline guidelineStartMargin,
      @NonNull LayoutMainLoadingStateBinding layoutLoading, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError,
      @NonNull TextView textViewNoteInstructions, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.guidelineEndMargin = guidelineEndMargin;
    this.guidelineStartMargin = guidelineStartMargin;
    this.layoutLoading = layoutLoading;
    this.layoutRoot = layoutRoot;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutEmailError = textInputLayoutEmailError;
    this.textViewNoteInstructions = textViewNoteInstructions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes stay unresolved
    // until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching so the returned view is the layout root that bind expects;
    // attaching, when requested, happens next by hand.
    View root = inflater.inflate(R.layout.activity_change_email, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonDone;
      Button buttonDone = (Button) rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      // Guidelines are looked up like any other view and count as required; a layout without one
      // makes bind throw.
      id = R.id.guidelineEndMargin;
      Guideline guidelineEndMargin = (Guideline) rootView.findViewById(id);
      if (guidelineEndMargin == null) {
        break missingId;
      }

      id = R.id.guidelineStartMargin;
      Guideline guidelineStartMargin = (Guideline) rootView.findViewById(id);
      if (guidelineStartMargin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always gets a real view.
      LayoutMainLoadingStateBinding binding_layoutLoading = LayoutMainLoadingStateBinding.bind(layoutLoading);

      // The root doubles as layoutRoot, so a root that is not a ConstraintLayout makes this cast
      // throw ClassCastException before the later lookups run.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textInputEditTextEmail;
      // The cast is unchecked until run: a view with this id of another type throws
      // ClassCastException, not the missing-view error.
      TextInputEditText textInputEditTextEmail = (TextInputEditText) rootView.findViewById(id);
      if (textInputEditTextEmail == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutEmailError;
      View textInputLayoutEmailError = rootView.findViewById(id);
      if (textInputLayoutEmailError == null) {
        break missingId;
      }
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutEmailError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutEmailError);

      id = R.id.textViewNoteInstructions;
      TextView textViewNoteInstructions = (TextView) rootView.findViewById(id);
      if (textViewNoteInstructions == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      // Last lookup; the order here decides which id is reported when several views are absent.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityChangeEmailBinding((ConstraintLayout) rootView, buttonDone,
          guidelineEndMargin, guidelineStartMargin, binding_layoutLoading, layoutRoot,
          textInputEditTextEmail, textInputLayoutEmail, binding_textInputLayoutEmailError,
          textViewNoteInstructions, toolbar);
    }
    // Example: if buttonDone is found but guidelineEndMargin is not, id still holds
    // guidelineEndMargin's id and the message ends with id/guidelineEndMargin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
