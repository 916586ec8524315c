/*
 * Binds the login form, whose root is a ScrollView holding email and password inputs, login and
 * sign up buttons, a forgot password link and an included error block for the email field. inflate
 * builds the tree, and bind resolves the children in declaration order, throwing
 * NullPointerException with the name of the first missing id. Unlike the other views, layoutRoot
 * is not looked up: it is the root itself, so rootView and layoutRoot reference the same
 * ScrollView.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginWdBinding implements ViewBinding {
  /**
   * getRoot returns this reference, which bind fills with the same object as layoutRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final ScrollView layoutRoot;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  /**
   * Wraps the included error layout through that layout's own bind method instead of exposing it
   * as a raw view.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textViewForgotPassword;

  private FragmentLoginWdBinding(@NonNull ScrollView rootView, @NonNull Button buttonLogin,
      @NonNull Button buttonSignUp, @NonNull ScrollView layoutRoot,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textViewForgotPassword) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonSignUp = buttonSignUp;
    this.layoutRoot = layoutRoot;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutEmailError = textInputLayoutEmailError;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textViewForgotPassword = textViewForgotPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginWdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. With attachToParent true, the root is added afterwards, and a
    // null parent then throws at addView.
    View root = inflater.inflate(R.layout.fragment_login_wd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginWdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonLogin;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSignUp;
      Button buttonSignUp = rootView.findViewById(id);
      if (buttonSignUp == null) {
        break missingId;
      }

      // Needs no lookup or null check because the root is the layout's top element. The cast
      // throws ClassCastException if the root is not a ScrollView, before any later view is
      // checked.
      ScrollView layoutRoot = (ScrollView) rootView;

      id = com.mmm.filtrete.R.id.textInputEditTextEmail;
      TextInputEditText textInputEditTextEmail = rootView.findViewById(id);
      if (textInputEditTextEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputEditTextPassword;
      TextInputEditText textInputEditTextPassword = rootView.findViewById(id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = rootView.findViewById(id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      // Fetched as a plain View because the nested binding takes the view and resolves its own
      // children.
      id = com.mmm.filtrete.R.id.textInputLayoutEmailError;
      View textInputLayoutEmailError = rootView.findViewById(id);
      if (textInputLayoutEmailError == null) {
        break missingId;
      }
      // Runs after the email inputs are found but before the password layout is checked, so an
      // exception from the nested bind surfaces ahead of a missing password layout.
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutEmailError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutEmailError);

      id = com.mmm.filtrete.R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = rootView.findViewById(id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewForgotPassword;
      TextView textViewForgotPassword = rootView.findViewById(id);
      if (textViewForgotPassword == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts act on the same object, so they succeed or
      // fail together.
      return new FragmentLoginWdBinding((ScrollView) rootView, buttonLogin, buttonSignUp, layoutRoot,
          textInputEditTextEmail, textInputEditTextPassword, textInputLayoutEmail,
          binding_textInputLayoutEmailError, textInputLayoutPassword, textViewForgotPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
