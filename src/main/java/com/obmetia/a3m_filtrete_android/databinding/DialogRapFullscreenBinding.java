/*
 * Wraps the dialog_rap_fullscreen layout, whose root is a FrameLayout with no child views exposed,
 * so the binding carries only the root. inflate builds the layout and hands it to bind, which
 * checks it and casts it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class DialogRapFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogRapFullscreenBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRapFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRapFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rap_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRapFullscreenBinding bind(@NonNull View rootView) {
    // With no children to search there is no missing-id path; the only guard is this explicit null
    // test, which throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new DialogRapFullscreenBinding((FrameLayout) rootView);
  }
}
