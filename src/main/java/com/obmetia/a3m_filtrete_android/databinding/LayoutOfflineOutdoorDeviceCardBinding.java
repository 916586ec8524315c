/*
 * Binds an offline outdoor device card rooted at a CardView, which holds a location icon, an
 * offline station icon, a subtitle and an included header with its own binding. inflate creates
 * the views from the layout resource and hands the root to bind. bind checks the four children in
 * order and either builds the holder or throws for the first one that is absent.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutOfflineOutdoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewCurrentLocationIcon;

  @NonNull
  public final ImageView imageViewOfflineStationIcon;

  /**
   * Header views are reached through this nested binding, which bind fills in after finding the
   * include's root.
   */
  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutOfflineOutdoorDeviceCardBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewCurrentLocationIcon,
      @NonNull ImageView imageViewOfflineStationIcon,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.imageViewCurrentLocationIcon = imageViewCurrentLocationIcon;
    this.imageViewOfflineStationIcon = imageViewOfflineStationIcon;
    this.includeHeader = includeHeader;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the inflated root gets no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_offline_outdoor_device_card, parent, false);
    // The root is added here, after inflate was told not to attach it, which makes it the parent's
    // last child; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewCurrentLocationIcon;
      ImageView imageViewCurrentLocationIcon = rootView.findViewById(id);
      if (imageViewCurrentLocationIcon == null) {
        break missingId;
      }

      id = R.id.imageViewOfflineStationIcon;
      ImageView imageViewOfflineStationIcon = rootView.findViewById(id);
      if (imageViewOfflineStationIcon == null) {
        break missingId;
      }

      // The include is found by its include ID, and its root View is then handed to the header
      // binding's bind.
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      return new LayoutOfflineOutdoorDeviceCardBinding((CardView) rootView,
          imageViewCurrentLocationIcon, imageViewOfflineStationIcon, binding_includeHeader,
          textViewSubtitle);
    }
    // Only reached through a break, so id here is always one of the four lookup IDs, the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
