/*
 * Binds the main profile section: a LinearLayout root with four FrameLayouts and eleven TextViews,
 * all exposed as final public fields. Inflation always ends in bind, which checks the fifteen IDs
 * one after another in field order and calls the private constructor only when every one resolved.
 * The fields therefore never hold null. A layout that drops any of these views fails at bind time
 * with the ID named, rather than later at first use.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileMainSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared in lookup order, and bind checks the views in exactly this sequence. That order
   * decides which ID an error names when several are absent.
   */
  @NonNull
  public final FrameLayout layoutChangeEmail;

  @NonNull
  public final FrameLayout layoutChangePassword;

  @NonNull
  public final FrameLayout layoutName;

  @NonNull
  public final FrameLayout layoutSocialLogin;

  @NonNull
  public final TextView textViewChangePassword;

  @NonNull
  public final TextView textViewCountry;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewMyHome;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPassword;

  @NonNull
  public final TextView textViewSocialLogin;

  @NonNull
  public final TextView textViewUserCountry;

  @NonNull
  public final TextView textViewUserEmail;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textViewUserSocialLogin;

  /**
   * Private so that bind is the only way to build an instance. The argument order must match the
   * order in which bind passes the fifteen views, since many share a type and a swap would still
   * compile.
   */
  private LayoutMyProfileMainSectionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutChangeEmail, @NonNull FrameLayout layoutChangePassword,
      @NonNull FrameLayout layoutName, @NonNull FrameLayout layoutSocialLogin,
      @NonNull TextView textViewChangePassword, @NonNull TextView textViewCountry,
      @NonNull TextView textViewEmail, @NonNull TextView textViewMyHome,
      @NonNull TextView textViewName, @NonNull TextView textViewPassword,
      @NonNull TextView textViewSocialLogin, @NonNull TextView textViewUserCountry,
      @NonNull TextView textViewUserEmail, @NonNull TextView textViewUserName,
      @NonNull TextView textViewUserSocialLogin) {
    this.rootView = rootView;
    this.layoutChangeEmail = layoutChangeEmail;
    this.layoutChangePassword = layoutChangePassword;
    this.layoutName = layoutName;
    this.layoutSocialLogin = layoutSocialLogin;
    this.textViewChangePassword = textViewChangePassword;
    this.textViewCountry = textViewCountry;
    this.textViewEmail = textViewEmail;
    this.textViewMyHome = textViewMyHome;
    this.textViewName = textViewName;
    this.textViewPassword = textViewPassword;
    this.textViewSocialLogin = textViewSocialLogin;
    this.textViewUserCountry = textViewUserCountry;
    this.textViewUserEmail = textViewUserEmail;
    this.textViewUserName = textViewUserName;
    this.textViewUserSocialLogin = textViewUserSocialLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, typed narrowly so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileMainSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is returned detached, and its layout_ attributes have no
    // container to be resolved against until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileMainSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params. Attaching inside inflate would make
    // it return the parent instead of the section root, so attachment is done separately by
    // addView. attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.layout_my_profile_main_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileMainSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so a view may sit at any depth. If
      // an ID occurs more than once, the first match found is used.
      id = com.mmm.filtrete.R.id.layoutChangeEmail;
      FrameLayout layoutChangeEmail = rootView.findViewById(id);
      if (layoutChangeEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutChangePassword;
      FrameLayout layoutChangePassword = rootView.findViewById(id);
      if (layoutChangePassword == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutName;
      FrameLayout layoutName = rootView.findViewById(id);
      if (layoutName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutSocialLogin;
      FrameLayout layoutSocialLogin = rootView.findViewById(id);
      if (layoutSocialLogin == null) {
        break missingId;
      }

      id = R.id.textViewChangePassword;
      TextView textViewChangePassword = rootView.findViewById(id);
      if (textViewChangePassword == null) {
        break missingId;
      }

      id = R.id.textViewCountry;
      TextView textViewCountry = rootView.findViewById(id);
      if (textViewCountry == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewEmail;
      TextView textViewEmail = rootView.findViewById(id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMyHome;
      TextView textViewMyHome = rootView.findViewById(id);
      if (textViewMyHome == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPassword;
      TextView textViewPassword = rootView.findViewById(id);
      if (textViewPassword == null) {
        break missingId;
      }

      id = R.id.textViewSocialLogin;
      TextView textViewSocialLogin = rootView.findViewById(id);
      if (textViewSocialLogin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewUserCountry;
      TextView textViewUserCountry = rootView.findViewById(id);
      if (textViewUserCountry == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewUserEmail;
      TextView textViewUserEmail = rootView.findViewById(id);
      if (textViewUserEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewUserName;
      TextView textViewUserName = rootView.findViewById(id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewUserSocialLogin;
      TextView textViewUserSocialLogin = rootView.findViewById(id);
      if (textViewUserSocialLogin == null) {
        break missingId;
      }

      // The argument positions here must line up with the constructor parameters. A rootView that
      // is not a LinearLayout fails with a ClassCastException, but only after all fifteen lookups
      // have succeeded.
      return new LayoutMyProfileMainSectionBinding((LinearLayout) rootView, layoutChangeEmail,
          layoutChangePassword, layoutName, layoutSocialLogin, textViewChangePassword,
          textViewCountry, textViewEmail, textViewMyHome, textViewName, textViewPassword,
          textViewSocialLogin, textViewUserCountry, textViewUserEmail, textViewUserName,
          textViewUserSocialLogin);
    }
    // Reached only through a break, so id holds the failing ID. For instance, if the four
    // FrameLayouts and textViewChangePassword are found but textViewCountry is not, the message
    // names textViewCountry and none of the later views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching it see a null-reference type even
    // though nothing was dereferenced. The message carries the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
