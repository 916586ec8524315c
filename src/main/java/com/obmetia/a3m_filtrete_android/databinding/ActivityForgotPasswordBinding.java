/*
 * Binds the activity_forgot_password layout: a send button, an email edit text inside its
 * TextInputLayout, a nested error binding for that field, an instructions text and a toolbar. Both
 * inflate overloads end in bind, which resolves six ids in a fixed order and throws with the name
 * of the first missing one; one of those views is then wrapped by a nested binding. The root
 * ConstraintLayout is kept as rootView and exposed again as forgotPasswordContainer.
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
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSend;

  /**
   * Not found by id: bind assigns the cast root here, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout forgotPasswordContainer;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  /**
   * Nested binding over the view with id textInputLayoutEmailError; its inner views are checked by
   * that binding's own bind when this one is built.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError;

  @NonNull
  public final TextView textViewInstructionsText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; only bind builds instances, after every required view was found.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSend, @NonNull ConstraintLayout forgotPasswordContainer,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError,
      @NonNull TextView textViewInstructionsText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.forgotPasswordContainer = forgotPasswordContainer;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutEmailError = textInputLayoutEmailError;
    this.textViewInstructionsText = textViewInstructionsText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root that bind expects;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // If only toolbar were missing, every earlier lookup passes, id ends as R.id.toolbar, and
      // the error names the toolbar id.
      id = R.id.buttonSend;
      Button buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      // Cast before the remaining lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here, unless buttonSend was already missing.
      ConstraintLayout forgotPasswordContainer = (ConstraintLayout) rootView;

      id = R.id.textInputEditTextEmail;
      TextInputEditText textInputEditTextEmail = rootView.findViewById(id);
      if (textInputEditTextEmail == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = rootView.findViewById(id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmailError;
      View textInputLayoutEmailError = rootView.findViewById(id);
      if (textInputLayoutEmailError == null) {
        break missingId;
      }
      // Errors raised inside the nested bind propagate as they are, not through the missing-id
      // message below.
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutEmailError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutEmailError);

      id = R.id.textViewInstructionsText;
      TextView textViewInstructionsText = rootView.findViewById(id);
      if (textViewInstructionsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, buttonSend,
          forgotPasswordContainer, textInputEditTextEmail, textInputLayoutEmail,
          binding_textInputLayoutEmailError, textViewInstructionsText, toolbar);
    }
    // Turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
