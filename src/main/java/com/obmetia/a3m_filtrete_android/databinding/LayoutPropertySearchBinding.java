/*
 * Binds the property search layout, a single ImageView that serves as both the root and the search
 * button. bind does no lookup; it checks the root for null, casts it to ImageView and stores it in
 * both fields, so buttonSearch and getRoot() refer to the same view.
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

public final class LayoutPropertySearchBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView buttonSearch;

  private LayoutPropertySearchBinding(@NonNull ImageView rootView,
      @NonNull ImageView buttonSearch) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPropertySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPropertySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView attaches on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_property_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPropertySearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an ImageView.
    ImageView buttonSearch = (ImageView)rootView;

    return new LayoutPropertySearchBinding((ImageView) rootView, buttonSearch);
  }
}
