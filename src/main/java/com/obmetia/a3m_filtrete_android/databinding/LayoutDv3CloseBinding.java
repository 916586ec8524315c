/*
 * Binds a layout consisting of one ImageView that serves as both the root and the close button.
 * inflate creates it, and bind, after rejecting null, casts the view and stores the same object in
 * rootView and buttonClose.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDv3CloseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView buttonClose;

  private LayoutDv3CloseBinding(@NonNull ImageView rootView, @NonNull ImageView buttonClose) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDv3CloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDv3CloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dv3_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDv3CloseBinding bind(@NonNull View rootView) {
    // Needed since a cast of null does not fail, which would leave both fields null despite their
    // annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails here with ClassCastException; buttonClose and getRoot()
    // then return the identical object.
    ImageView buttonClose = (ImageView) rootView;

    return new LayoutDv3CloseBinding((ImageView) rootView, buttonClose);
  }
}
