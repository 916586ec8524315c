/*
 * Binds image_button_back_arrow, a layout whose root is itself the only view, an ImageButton.
 * There are no child lookups, so bind cannot fail on a missing id, only on a null root or a root
 * of another type.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ImageButtonBackArrowBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  /**
   * References the same ImageButton as rootView.
   */
  @NonNull
  public final ImageButton backArrow;

  private ImageButtonBackArrowBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton backArrow) {
    this.rootView = rootView;
    this.backArrow = backArrow;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBackArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageButtonBackArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.image_button_back_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonBackArrowBinding bind(@NonNull View rootView) {
    // Checked explicitly because no findViewById call follows that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageButton throws ClassCastException here.
    ImageButton backArrow = (ImageButton) rootView;

    return new ImageButtonBackArrowBinding((ImageButton) rootView, backArrow);
  }
}
