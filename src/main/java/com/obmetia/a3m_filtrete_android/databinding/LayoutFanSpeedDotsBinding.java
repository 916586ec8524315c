/*
 * Binds the fan speed dots layout: four speed ImageViews and an auto label. Unlike the card
 * bindings, it has no root view of its own. inflate adds the layout's views straight into parent
 * and bind then searches parent, so getRoot returns the parent that was passed in.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutFanSpeedDotsBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container bind received, not a view created from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewSpeedFour;

  @NonNull
  public final ImageView imageViewSpeedOne;

  @NonNull
  public final ImageView imageViewSpeedThree;

  @NonNull
  public final ImageView imageViewSpeedTwo;

  @NonNull
  public final TextView textAuto;

  private LayoutFanSpeedDotsBinding(@NonNull View rootView, @NonNull ImageView imageViewSpeedFour,
      @NonNull ImageView imageViewSpeedOne, @NonNull ImageView imageViewSpeedThree,
      @NonNull ImageView imageViewSpeedTwo, @NonNull TextView textAuto) {
    this.rootView = rootView;
    this.imageViewSpeedFour = imageViewSpeedFour;
    this.imageViewSpeedOne = imageViewSpeedOne;
    this.imageViewSpeedThree = imageViewSpeedThree;
    this.imageViewSpeedTwo = imageViewSpeedTwo;
    this.textAuto = textAuto;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFanSpeedDotsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are attached into it. A null parent throws
    // here, before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent.
    inflater.inflate(R.layout.layout_fan_speed_dots, parent);
    // The search covers all of parent. If parent already holds views with these IDs, findViewById
    // may return those instead of the new ones.
    return bind(parent);
  }

  @NonNull
  public static LayoutFanSpeedDotsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: four, one, three, two, then the auto label. The first null ends
    // the block with id set to that view's ID.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewSpeedFour;
      ImageView imageViewSpeedFour = rootView.findViewById(id);
      if (imageViewSpeedFour == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewSpeedOne;
      ImageView imageViewSpeedOne = rootView.findViewById(id);
      if (imageViewSpeedOne == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewSpeedThree;
      ImageView imageViewSpeedThree = rootView.findViewById(id);
      if (imageViewSpeedThree == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewSpeedTwo;
      ImageView imageViewSpeedTwo = rootView.findViewById(id);
      if (imageViewSpeedTwo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textAuto;
      TextView textAuto = rootView.findViewById(id);
      if (textAuto == null) {
        break missingId;
      }

      return new LayoutFanSpeedDotsBinding(rootView, imageViewSpeedFour, imageViewSpeedOne,
          imageViewSpeedThree, imageViewSpeedTwo, textAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
