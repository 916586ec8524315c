/*
 * Binds the product list section layout, whose root is itself the section name TextView. bind
 * looks up no children: it casts the root and stores it twice, so textViewSectionName and
 * getRoot() are the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutProductListSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewSectionName;

  private LayoutProductListSectionBinding(@NonNull TextView rootView,
      @NonNull TextView textViewSectionName) {
    this.rootView = rootView;
    this.textViewSectionName = textViewSectionName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_product_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductListSectionBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, this explicit check is the only guard; a null root throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView textViewSectionName = (TextView)rootView;

    return new LayoutProductListSectionBinding((TextView) rootView, textViewSectionName);
  }
}
