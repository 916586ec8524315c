/*
 * Binds the tooltip_layout layout, whose whole tree is a single TextView, so getRoot and
 * textViewTooltip return that one view. inflate creates it and attaches it only on request. bind
 * wraps it without any id lookup.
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

public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewTooltip;

  private TooltipLayoutBinding(@NonNull TextView rootView, @NonNull TextView textViewTooltip) {
    this.rootView = rootView;
    this.textViewTooltip = textViewTooltip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // There is no lookup whose failure would raise a named missing-view error, so a null root is
    // rejected here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here, since no id is checked
    // first.
    TextView textViewTooltip = (TextView) rootView;

    return new TooltipLayoutBinding((TextView) rootView, textViewTooltip);
  }
}
