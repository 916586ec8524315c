/*
 * Binds the custom error layout, whose root FrameLayout is also exposed as layoutError and holds
 * the error message text view. inflate builds the tree and hands it to bind, which throws if the
 * text view is missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutCustomErrorInputLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutError;

  @NonNull
  public final TextView textViewErrorMessage;

  private LayoutCustomErrorInputLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutError, @NonNull TextView textViewErrorMessage) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.textViewErrorMessage = textViewErrorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomErrorInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomErrorInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns this layout's root and not the parent. The root
    // is added to the parent afterwards, and only when asked.
    View root = inflater.inflate(R.layout.layout_custom_error_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomErrorInputLayoutBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done here: the root itself is the error container, so layoutError and
      // getRoot() return the same object. A root that is not a FrameLayout fails with
      // ClassCastException before any ID check.
      FrameLayout layoutError = (FrameLayout) rootView;

      // This is the only required child. If it is absent, id still holds its value, so the
      // exception names it.
      id = com.mmm.filtrete.R.id.textViewErrorMessage;
      TextView textViewErrorMessage = rootView.findViewById(id);
      if (textViewErrorMessage == null) {
        break missingId;
      }

      return new LayoutCustomErrorInputLayoutBinding((FrameLayout) rootView, layoutError,
          textViewErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
