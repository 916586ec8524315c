/*
 * Binds a layout made of a single FrameLayout that is the progress indicator itself. bind accepts
 * the root, rejects null, casts it to FrameLayout and uses that one object for both rootView and
 * progressIndicator. Showing or hiding progressIndicator therefore affects the whole inflated
 * layout.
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

public final class LayoutDv3FullscreenBlueProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressIndicator;

  private LayoutDv3FullscreenBlueProgressBinding(@NonNull FrameLayout rootView,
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
  public static LayoutDv3FullscreenBlueProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDv3FullscreenBlueProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the FrameLayout take layout params from
    // parent; addView follows only when asked.
    View root = inflater.inflate(R.layout.layout_dv3_fullscreen_blue_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDv3FullscreenBlueProgressBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast and be stored, so it is rejected here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout progressIndicator = (FrameLayout) rootView;

    return new LayoutDv3FullscreenBlueProgressBinding((FrameLayout) rootView, progressIndicator);
  }
}
