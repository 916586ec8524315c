/*
 * Wraps the view_widget_filter_config_filter layout in a holder with typed fields. inflate builds
 * the view tree and hands its root to bind, which finds the required radio button and throws
 * rather than leave a field null.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewWidgetFilterConfigFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonFilter;

  private ViewWidgetFilterConfigFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonFilter) {
    this.rootView = rootView;
    this.radioButtonFilter = radioButtonFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetFilterConfigFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetFilterConfigFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params. Attaching is done
    // by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_widget_filter_config_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetFilterConfigFilterBinding bind(@NonNull View rootView) {
    // findViewById checks rootView itself and all its descendants, so the button can sit at any
    // depth.
    RadioButton radioButtonFilter = rootView.findViewById(R.id.radioButtonFilter);
    if (radioButtonFilter == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.radioButtonFilter));
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new ViewWidgetFilterConfigFilterBinding((LinearLayout) rootView, radioButtonFilter);
  }
}
