/*
 * Wraps a details header layout whose ConstraintLayout root holds a toolbar, two image views and
 * two texts, exposing each as a typed field. inflate builds the tree and forwards it to bind. bind
 * finds the five children by id in field order and constructs the binding, or throws with the name
 * of the first id not found.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final ImageView imageViewSettings;

  @NonNull
  public final TextView textViewRoomName;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private LayoutDeviceDetailsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewInfo, @NonNull ImageView imageViewSettings,
      @NonNull TextView textViewRoomName, @NonNull TextView textViewTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewInfo = imageViewInfo;
    this.imageViewSettings = imageViewSettings;
    this.textViewRoomName = textViewRoomName;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no layout params and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind receives it and not the
    // parent.
    View root = inflater.inflate(R.layout.layout_device_details_header, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceDetailsHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewInfo;
      ImageView imageViewInfo = (ImageView) rootView.findViewById(id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewSettings;
      ImageView imageViewSettings = (ImageView) rootView.findViewById(id);
      if (imageViewSettings == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRoomName;
      TextView textViewRoomName = (TextView) rootView.findViewById(id);
      if (textViewRoomName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast is to the androidx Toolbar; a platform android.widget.Toolbar with this id would
      // throw ClassCastException here.
      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutDeviceDetailsHeaderBinding((ConstraintLayout) rootView, imageViewInfo,
          imageViewSettings, textViewRoomName, textViewTitle, toolbar);
    }
    // Only reachable via break; id names the lookup that failed, for example imageViewSettings if
    // the info image was found but the settings image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
