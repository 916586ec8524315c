/*
 * Binds the activity_change_password_wd layout, which holds old, new and confirm password inputs,
 * to an object with one field per view. inflate creates the tree from the layout and passes its
 * root to bind, while bind alone serves a tree that already exists. bind finds the views one after
 * another inside a labeled block and leaves it at the first one missing, then throws with that
 * view's resource name, so an instance is only ever built when every looked-up view exists. The
 * loading container and the two error areas become nested binding objects; the custom password
 * warning view is kept as its own type.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.PasswordWarningLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChangePasswordWdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSend;

  /**
   * Not a separate view: bind assigns the cast root here, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout changePasswordLayoutRoot;

  /**
   * Nested binding made from the subview with id layoutLoading.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding layoutLoading;

  /**
   * Typed as the custom PasswordWarningLayout; bind casts the found view to it, so the layout must
   * declare that class under this id.
   */
  @NonNull
  public final PasswordWarningLayout passwordWarningLayout;

  @NonNull
  public final TextInputEditText textInputEditTextConfirmNewPassword;

  @NonNull
  public final TextInputEditText textInputEditTextNewPassword;

  @NonNull
  public final TextInputEditText textInputEditTextOldPassword;

  @NonNull
  public final TextInputLayout textInputLayoutConfirmNewPassword;

  /**
   * Nested binding for the error area of the confirm field, built from the subview under this id.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutConfirmNewPasswordError;

  @NonNull
  public final TextInputLayout textInputLayoutNewPassword;

  @NonNull
  public final TextInputLayout textInputLayoutOldPassword;

  /**
   * Nested binding for the error area of the old-password field; no such field exists for the
   * new-password input.
   */
  @NonNull
  public final LayoutCustomErrorInputLayoutBinding textInputLayoutOldPasswordError;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChangePasswordWdBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSend, @NonNull ConstraintLayout changePasswordLayoutRoot,
      @NonNull LayoutMainLoadingStateBinding layoutLoading,
      @NonNull PasswordWarningLayout passwordWarningLayout,
      @NonNull TextInputEditText textInputEditTextConfirmNewPassword,
      @NonNull TextInputEditText textInputEditTextNewPassword,
      @NonNull TextInputEditText textInputEditTextOldPassword,
      @NonNull TextInputLayout textInputLayoutConfirmNewPassword,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutConfirmNewPasswordError,
      @NonNull TextInputLayout textInputLayoutNewPassword,
      @NonNull TextInputLayout textInputLayoutOldPassword,
      @NonNull LayoutCustomErrorInputLayoutBinding textInputLayoutOldPasswordError,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.changePasswordLayoutRoot = changePasswordLayoutRoot;
    this.layoutLoading = layoutLoading;
    this.passwordWarningLayout = passwordWarningLayout;
    this.textInputEditTextConfirmNewPassword = textInputEditTextConfirmNewPassword;
    this.textInputEditTextNewPassword = textInputEditTextNewPassword;
    this.textInputEditTextOldPassword = textInputEditTextOldPassword;
    this.textInputLayoutConfirmNewPassword = textInputLayoutConfirmNewPassword;
    this.textInputLayoutConfirmNewPasswordError = textInputLayoutConfirmNewPasswordError;
    this.textInputLayoutNewPassword = textInputLayoutNewPassword;
    this.textInputLayoutOldPassword = textInputLayoutOldPassword;
    this.textInputLayoutOldPasswordError = textInputLayoutOldPasswordError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordWdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout_ attributes on the root element are ignored until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the inflater returns the layout's own root, which is
    // the view bind has to search.
    View root = inflater.inflate(R.layout.activity_change_password_wd, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordWdBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here with id still holding the failed id; only the final return
    // leaves the block normally.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonSend;
      Button buttonSend = (Button) rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      // Taken from the root without a lookup; if the root is not a ConstraintLayout this cast
      // throws ClassCastException even when every id is present.
      ConstraintLayout changePasswordLayoutRoot = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Only runs after the null check above, so the nested bind never receives null.
      LayoutMainLoadingStateBinding binding_layoutLoading = LayoutMainLoadingStateBinding.bind(layoutLoading);

      id = com.mmm.filtrete.R.id.passwordWarningLayout;
      PasswordWarningLayout passwordWarningLayout = (PasswordWarningLayout) rootView.findViewById(id);
      if (passwordWarningLayout == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputEditTextConfirmNewPassword;
      // Each such cast requires the view with this id to be a TextInputEditText; another type
      // throws ClassCastException instead of the missing-view error.
      TextInputEditText textInputEditTextConfirmNewPassword = (TextInputEditText) rootView.findViewById(id);
      if (textInputEditTextConfirmNewPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputEditTextNewPassword;
      TextInputEditText textInputEditTextNewPassword = (TextInputEditText) rootView.findViewById(id);
      if (textInputEditTextNewPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputEditTextOldPassword;
      TextInputEditText textInputEditTextOldPassword = (TextInputEditText) rootView.findViewById(id);
      if (textInputEditTextOldPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutConfirmNewPassword;
      TextInputLayout textInputLayoutConfirmNewPassword = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayoutConfirmNewPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutConfirmNewPasswordError;
      View textInputLayoutConfirmNewPasswordError = rootView.findViewById(id);
      if (textInputLayoutConfirmNewPasswordError == null) {
        break missingId;
      }
      // Both error areas use the same nested binding type, each built from its own subview.
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutConfirmNewPasswordError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutConfirmNewPasswordError);

      id = com.mmm.filtrete.R.id.textInputLayoutNewPassword;
      TextInputLayout textInputLayoutNewPassword = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayoutNewPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutOldPassword;
      TextInputLayout textInputLayoutOldPassword = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayoutOldPassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutOldPasswordError;
      View textInputLayoutOldPasswordError = rootView.findViewById(id);
      if (textInputLayoutOldPasswordError == null) {
        break missingId;
      }
      LayoutCustomErrorInputLayoutBinding binding_textInputLayoutOldPasswordError = LayoutCustomErrorInputLayoutBinding.bind(textInputLayoutOldPasswordError);

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and changePasswordLayoutRoot
      // refer to one object.
      return new ActivityChangePasswordWdBinding((ConstraintLayout) rootView, buttonSend,
          changePasswordLayoutRoot, binding_layoutLoading, passwordWarningLayout,
          textInputEditTextConfirmNewPassword, textInputEditTextNewPassword,
          textInputEditTextOldPassword, textInputLayoutConfirmNewPassword,
          binding_textInputLayoutConfirmNewPasswordError, textInputLayoutNewPassword,
          textInputLayoutOldPassword, binding_textInputLayoutOldPasswordError, toolbar);
    }
    // Example: if buttonSend, layoutLoading and passwordWarningLayout are found but
    // textInputEditTextConfirmNewPassword is not, id still holds that view's id and the message
    // ends with id/textInputEditTextConfirmNewPassword.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without a required view fail when bound rather than at the
    // first touch of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
