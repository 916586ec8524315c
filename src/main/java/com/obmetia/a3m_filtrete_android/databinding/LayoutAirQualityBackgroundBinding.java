/*
 * Binds a layout whose views are inflated directly into a given parent, and exposes a waves image
 * and a bottom background view. Because inflate adds the children to parent and then binds parent
 * itself, getRoot returns that parent rather than a view from this layout.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

import java.util.Objects;

public final class LayoutAirQualityBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewWaves;

  @NonNull
  public final View viewBottomBackground;

  private LayoutAirQualityBackgroundBinding(@NonNull View rootView,
      @NonNull ImageView imageViewWaves, @NonNull View viewBottomBackground) {
    this.rootView = rootView;
    this.imageViewWaves = imageViewWaves;
    this.viewBottomBackground = viewBottomBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAirQualityBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required: the layout's views are added to it directly, and it becomes the root
    // passed to bind, so a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_air_quality_background, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAirQualityBackgroundBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageViewWaves;
      ImageView imageViewWaves = rootView.findViewById(id);
      if (imageViewWaves == null) {
        break missingId;
      }

      id = R.id.viewBottomBackground;
      View viewBottomBackground = rootView.findViewById(id);
      if (viewBottomBackground == null) {
        break missingId;
      }

      // No cast is applied, so the root can be any View type; this matches the plain parent that
      // inflate passes in.
      return new LayoutAirQualityBackgroundBinding(rootView, imageViewWaves, viewBottomBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
