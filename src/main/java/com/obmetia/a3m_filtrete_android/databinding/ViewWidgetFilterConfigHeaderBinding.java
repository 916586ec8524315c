/*
 * Wraps the view_widget_filter_config_header layout, whose root is itself a TextView, so the
 * holder's root and its text field are one and the same object.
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

import java.util.Objects;

public final class ViewWidgetFilterConfigHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewWidgetFilterConfigHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetFilterConfigHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetFilterConfigHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand, so attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.view_widget_filter_config_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetFilterConfigHeaderBinding bind(@NonNull View rootView) {
    // Only a null check is needed because there are no children to look up. A root that is not a
    // TextView fails the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    TextView text = (TextView) rootView;

    return new ViewWidgetFilterConfigHeaderBinding(text, text);
  }
}
