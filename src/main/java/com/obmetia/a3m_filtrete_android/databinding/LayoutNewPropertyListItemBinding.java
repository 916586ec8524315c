/*
 * Wraps a list item whose whole layout is one MaterialButton. The root view and buttonNew are the
 * same object. The inflate methods inflate the item layout and call bind, which does no child
 * lookups and only checks and casts the root.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutNewPropertyListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Same reference as rootView, because the button is the layout root.
   */
  @NonNull
  public final MaterialButton buttonNew;

  private LayoutNewPropertyListItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonNew) {
    this.rootView = rootView;
    this.buttonNew = buttonNew;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewPropertyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewPropertyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the button itself. Attaching via addView happens only when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_property_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewPropertyListItemBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException whose message is the parameter name, even though
    // the parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting fails with ClassCastException if the root is not a MaterialButton.
    MaterialButton buttonNew = (MaterialButton) rootView;

    return new LayoutNewPropertyListItemBinding((MaterialButton) rootView, buttonNew);
  }
}
