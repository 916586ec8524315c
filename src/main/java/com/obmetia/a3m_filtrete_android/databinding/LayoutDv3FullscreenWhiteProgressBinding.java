/*
 * Wraps the fullscreen white progress layout, whose root is a FrameLayout, in a typed holder. The
 * inflate overloads inflate the layout and pass its root to bind, which casts it and builds the
 * instance. bind can also be used on a view that is already inflated.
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

public final class LayoutDv3FullscreenWhiteProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressIndicator;

  private LayoutDv3FullscreenWhiteProgressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDv3FullscreenWhiteProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDv3FullscreenWhiteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dv3_fullscreen_white_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDv3FullscreenWhiteProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the indicator are the same FrameLayout object. A root of any other type fails
    // here with ClassCastException.
    FrameLayout progressIndicator = (FrameLayout) rootView;

    return new LayoutDv3FullscreenWhiteProgressBinding((FrameLayout) rootView,
        progressIndicator);
  }
}
