/*
 * Binds a card body rooted in a ConstraintLayout that holds an air icon ImageView, a header
 * TextView and a message TextView. The inflate methods inflate the content layout and pass its
 * root to bind. bind looks the three children up in a fixed order and either builds the binding or
 * throws for the first view it cannot find.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutNewAirPurifierDeviceCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAirIcon;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewMessage;

  private LayoutNewAirPurifierDeviceCardContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAirIcon, @NonNull TextView textViewHeader,
      @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.imageViewAirIcon = imageViewAirIcon;
    this.textViewHeader = textViewHeader;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached while inflating, so bind receives the ConstraintLayout itself.
    // Attaching happens through addView only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_air_purifier_device_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, header, message. The first null breaks out with id still holding that
    // view's id, so a layout lacking both header and message reports only the header.
    missingId: {
      id = R.id.imageViewAirIcon;
      ImageView imageViewAirIcon = rootView.findViewById(id);
      if (imageViewAirIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutNewAirPurifierDeviceCardContentBinding((ConstraintLayout) rootView,
          imageViewAirIcon, textViewHeader, textViewMessage);
    }
    // getResourceName turns the int id into its resource name, so the exception text names the
    // missing view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
