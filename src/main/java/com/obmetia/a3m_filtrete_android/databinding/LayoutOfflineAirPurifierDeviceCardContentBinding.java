/*
 * Binds the body of an offline card rooted in a ConstraintLayout, made of an end barrier, a
 * connection-offline icon and an offline message TextView. The inflate methods inflate the content
 * layout detached and hand the root to bind. bind requires all three children and throws for the
 * first one it cannot find, naming it by resource name.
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

public final class LayoutOfflineAirPurifierDeviceCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views. bind still demands it, so
   * deleting it from the layout makes binding fail.
   */
  @NonNull
  public final Barrier barrierEndMessage;

  @NonNull
  public final ImageView imageViewConnectionOfflineIcon;

  @NonNull
  public final TextView textViewOfflineMessage;

  private LayoutOfflineAirPurifierDeviceCardContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEndMessage, @NonNull ImageView imageViewConnectionOfflineIcon,
      @NonNull TextView textViewOfflineMessage) {
    this.rootView = rootView;
    this.barrierEndMessage = barrierEndMessage;
    this.imageViewConnectionOfflineIcon = imageViewConnectionOfflineIcon;
    this.textViewOfflineMessage = textViewOfflineMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineAirPurifierDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineAirPurifierDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view equal to the content root. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_offline_air_purifier_device_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineAirPurifierDeviceCardContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run barrier, icon, message. If the barrier is present but the icon is absent, id
    // still holds the icon id when the block exits, and the message text is never searched.
    missingId: {
      id = R.id.barrierEndMessage;
      Barrier barrierEndMessage = rootView.findViewById(id);
      if (barrierEndMessage == null) {
        break missingId;
      }

      id = R.id.imageViewConnectionOfflineIcon;
      ImageView imageViewConnectionOfflineIcon = rootView.findViewById(id);
      if (imageViewConnectionOfflineIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOfflineMessage;
      TextView textViewOfflineMessage = rootView.findViewById(id);
      if (textViewOfflineMessage == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; other types throw ClassCastException here.
      return new LayoutOfflineAirPurifierDeviceCardContentBinding((ConstraintLayout) rootView,
          barrierEndMessage, imageViewConnectionOfflineIcon, textViewOfflineMessage);
    }
    // The leftover id becomes a resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
