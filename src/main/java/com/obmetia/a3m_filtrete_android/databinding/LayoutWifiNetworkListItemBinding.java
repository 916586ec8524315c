/*
 * Binds the views of one Wi-Fi network row: a barrier, two icon images, the network name text and
 * a separator, all inside a ConstraintLayout root. The inflate overloads inflate the row detached,
 * optionally add it to the parent, and call bind. bind checks each child id in order and throws,
 * naming the first one missing. The root is exposed twice, through getRoot (backed by the private
 * rootLayout) and through the public rootView field, and both refer to the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutWifiNetworkListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Barrier barrierImages;

  @NonNull
  public final ImageView imageWifi;

  @NonNull
  public final ImageView imageWifiSecure;

  /**
   * Set from the same bound root as rootLayout, so changes made through this field and through
   * getRoot affect one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewNetworkName;

  @NonNull
  public final View viewSeparator;

  private LayoutWifiNetworkListItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Barrier barrierImages, @NonNull ImageView imageWifi,
      @NonNull ImageView imageWifiSecure, @NonNull ConstraintLayout rootView,
      @NonNull TextView textViewNetworkName, @NonNull View viewSeparator) {
    this.rootLayout = rootLayout;
    this.barrierImages = barrierImages;
    this.imageWifi = imageWifi;
    this.imageWifiSecure = imageWifiSecure;
    this.rootView = rootView;
    this.textViewNetworkName = textViewNetworkName;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutWifiNetworkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWifiNetworkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added by hand, so bind receives the row rather than the
    // parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wifi_network_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWifiNetworkListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run barrier, plain icon, secure icon, name, separator. The first null breaks out
    // with id still set to that view's id; for example, a row lacking only the separator reports
    // viewSeparator.
    missingId: {
      id = R.id.barrierImages;
      Barrier barrierImages = rootView.findViewById(id);
      if (barrierImages == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageWifi;
      ImageView imageWifi = rootView.findViewById(id);
      if (imageWifi == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageWifiSecure;
      ImageView imageWifiSecure = rootView.findViewById(id);
      if (imageWifiSecure == null) {
        break missingId;
      }

      // The root is taken by cast instead of by findViewById, so it needs no missing check. A root
      // that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textViewNetworkName;
      TextView textViewNetworkName = rootView.findViewById(id);
      if (textViewNetworkName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewSeparator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new LayoutWifiNetworkListItemBinding((ConstraintLayout) rootView, barrierImages,
          imageWifi, imageWifiSecure, rootView2, textViewNetworkName, viewSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
