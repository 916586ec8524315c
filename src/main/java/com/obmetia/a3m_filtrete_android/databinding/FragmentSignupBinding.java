/*
 * Gives the sign-up screen typed access to its scrolling root, the login button, a
 * PasswordWarningLayout, and TextInputLayout and TextInputEditText pairs for email, password and
 * password confirmation. It also holds two nested error bindings. Both inflate methods end in
 * bind, which resolves each view by id in declaration order and wraps the two error sections in
 * LayoutCustomErrorInputLayoutBinding. bind throws with the name of the first missing id. The top
 * ScrollView is stored twice: as the private rootView behind getRoot, and as the public
 * layoutRoot.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.PasswordWarningLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final PasswordWarningLayout layoutPasswordWarnings;

  /**
   * Same object as rootView: bind takes it from the top view itself instead of looking it up by
   * id, so it can never be reported missing.
   */
  @NonNull
  public final ScrollView layoutRoot;

  @NonNull
  public final TextInputEditText textInputEditTextConfirmPassword;

  @NonNull
  public final TextInputEditText textInputEditTextEmail;

  @NonNull
  public final TextInputEditText textInputEditTextPassword;

  @NonNull
  public final TextInputLayout textInputLayoutConfirmPassword;

  /**
   * Nested binding over the confirm-password error section, which is found by id in this tree; the
   * views inside it are resolved by that binding's own bind.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutConfirmPasswordError;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  /**
   * Nested binding over the email error section, built the same way as the confirm-password one.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  private FragmentSignupBinding(@NonNull ScrollView rootView, @NonNull Button buttonLogin,
      @NonNull PasswordWarningLayout layoutPasswordWarnings, @NonNull ScrollView layoutRoot,
      @NonNull TextInputEditText textInputEditTextConfirmPassword,
      @NonNull TextInputEditText textInputEditTextEmail,
      @NonNull TextInputEditText textInputEditTextPassword,
      @NonNull TextInputLayout textInputLayoutConfirmPassword,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutConfirmPasswordError,
      @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutEmailError,
      @NonNull TextInputLayout textInputLayoutPassword) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.layoutPasswordWarnings = layoutPasswordWarnings;
    this.layoutRoot = layoutRoot;
    this.textInputEditTextConfirmPassword = textInputEditTextConfirmPassword;
    this.textInputEditTextEmail = textInputEditTextEmail;
    this.textInputEditTextPassword = textInputEditTextPassword;
    this.textInputLayoutConfirmPassword = textInputLayoutConfirmPassword;
    this.textInputLayoutConfirmPasswordError = textInputLayoutConfirmPasswordError;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutEmailError = textInputLayoutEmailError;
    this.textInputLayoutPassword = textInputLayoutPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's top ScrollView rather than the parent. A
    // later addView attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. If buttonLogin and textInputEditTextEmail were both absent, only
    // buttonLogin would be named, since the break skips every later check.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonLogin;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutPasswordWarnings;
      PasswordWarningLayout layoutPasswordWarnings = rootView.findViewById(id);
      if (layoutPasswordWarnings == null) {
        break missingId;
      }

      // No lookup and no null check here. The top view is cast directly, so a root that is not a
      // ScrollView fails with ClassCastException, but only after the login button and password
      // warnings have been found.
      ScrollView layoutRoot = (ScrollView) rootView;

      id = com.mmm.filtrete.R.id.textInputEditTextConfirmPassword;
      TextInputEditText textInputEditTextConfirmPassword = rootView.findViewById(id);
      if (textInputEditTextConfirmPassword == null) {
        break missingId;
      }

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

      id = com.mmm.filtrete.R.id.textInputLayoutConfirmPassword;
      TextInputLayout textInputLayoutConfirmPassword = rootView.findViewById(id);
      if (textInputLayoutConfirmPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutConfirmPasswordError;
      View textInputLayoutConfirmPasswordError = rootView.findViewById(id);
      if (textInputLayoutConfirmPasswordError == null) {
        break missingId;
      }
      // The nested bind is called only after the null check, so it always receives a real view. If
      // it throws for its own inner views, the email and password checks below are never reached.
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutConfirmPasswordError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutConfirmPasswordError);

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = rootView.findViewById(id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutEmailError;
      View textInputLayoutEmailError = rootView.findViewById(id);
      if (textInputLayoutEmailError == null) {
        break missingId;
      }
      // Same pattern as the confirm-password error section: locate the included view, then
      // delegate its inner lookups to the nested binding.
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutEmailError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutEmailError);

      id = com.mmm.filtrete.R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = rootView.findViewById(id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      // This cast repeats the one that produced layoutRoot, so rootView and layoutRoot end up as
      // the same ScrollView.
      return new FragmentSignupBinding((ScrollView) rootView, buttonLogin, layoutPasswordWarnings,
          layoutRoot, textInputEditTextConfirmPassword, textInputEditTextEmail,
          textInputEditTextPassword, textInputLayoutConfirmPassword,
          binding_textInputLayoutConfirmPasswordError, textInputLayoutEmail,
          binding_textInputLayoutEmailError, textInputLayoutPassword);
    }
    // The id left by the failing break is converted to its resource name, so the message says
    // which view the layout lacks rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
