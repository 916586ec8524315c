/*
 * Binds the sign-on options dialog: four continue buttons and an included loading-state layout
 * under a FrameLayout root. inflate inflates the layout and hands its root to bind, which resolves
 * each child by ID in field order and stops at the first absent one with a NullPointerException
 * naming it. The included layout is found as a plain View and then wrapped by
 * LayoutMainLoadingStateBinding.bind, so its children are reached through that nested binding
 * field rather than directly.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class DialogSignOnOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonContinueApple;

  @NonNull
  public final Button buttonContinueEmail;

  @NonNull
  public final Button buttonContinueFacebook;

  @NonNull
  public final Button buttonContinueGoogle;

  /**
   * A nested binding for the included loading-state layout rather than a View, so its children are
   * reached through this object.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding loadingState;

  private DialogSignOnOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonContinueApple, @NonNull Button buttonContinueEmail,
      @NonNull Button buttonContinueFacebook, @NonNull Button buttonContinueGoogle,
      @NonNull LayoutMainLoadingStateBinding loadingState) {
    this.rootView = rootView;
    this.buttonContinueApple = buttonContinueApple;
    this.buttonContinueEmail = buttonContinueEmail;
    this.buttonContinueFacebook = buttonContinueFacebook;
    this.buttonContinueGoogle = buttonContinueGoogle;
    this.loadingState = loadingState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignOnOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignOnOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached below just when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sign_on_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignOnOptionsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that a break leaves it naming the view that was missing.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonContinueApple;
      Button buttonContinueApple = rootView.findViewById(id);
      if (buttonContinueApple == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonContinueEmail;
      Button buttonContinueEmail = rootView.findViewById(id);
      if (buttonContinueEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonContinueFacebook;
      Button buttonContinueFacebook = rootView.findViewById(id);
      if (buttonContinueFacebook == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonContinueGoogle;
      Button buttonContinueGoogle = rootView.findViewById(id);
      if (buttonContinueGoogle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.loadingState;
      // Looked up as a plain View, because only the include's root is needed here; the nested bind
      // below resolves its children.
      View loadingState = rootView.findViewById(id);
      if (loadingState == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view, and
      // any exception it throws propagates out of this method.
      LayoutMainLoadingStateBinding binding_loadingState = LayoutMainLoadingStateBinding.bind(loadingState);

      // Casting to FrameLayout means a root of any other type fails with ClassCastException after
      // all lookups have succeeded.
      return new DialogSignOnOptionsBinding((FrameLayout) rootView, buttonContinueApple,
          buttonContinueEmail, buttonContinueFacebook, buttonContinueGoogle, binding_loadingState);
    }
    // Reached only through a break, with id still set to the first missing view; for example, a
    // layout without the Google button reports that button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
