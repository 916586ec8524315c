/*
 * Binds the online outdoor device card, a CardView holding a location icon and an included header
 * with its own binding. inflate builds the view tree and passes it to bind, which checks the two
 * children in order. bind then either returns the holder or throws, naming the missing ID.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutOutdoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewCurrentLocationIcon;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  private LayoutOutdoorDeviceCardBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewCurrentLocationIcon,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader) {
    this.rootView = rootView;
    this.imageViewCurrentLocationIcon = imageViewCurrentLocationIcon;
    this.includeHeader = includeHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root, so the root's layout
    // attributes go unused until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends LayoutParams during inflation; attaching happens below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_outdoor_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOutdoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups: a missing icon breaks with the icon's ID, and a missing include breaks
    // with the header's ID.
    missingId: {
      id = R.id.imageViewCurrentLocationIcon;
      ImageView imageViewCurrentLocationIcon = rootView.findViewById(id);
      if (imageViewCurrentLocationIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      return new LayoutOutdoorDeviceCardBinding((CardView) rootView, imageViewCurrentLocationIcon,
          binding_includeHeader);
    }
    // Converts whichever of the two IDs failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
