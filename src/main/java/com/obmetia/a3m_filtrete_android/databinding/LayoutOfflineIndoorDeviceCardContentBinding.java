/*
 * Binds the views of an offline message block whose root is a ConstraintLayout and which holds a
 * barrier, an icon and a message text. Callers either inflate the layout resource through one of
 * the inflate overloads, both of which end in bind, or call bind directly on a root that is
 * already inflated. bind looks up each child by ID in a fixed order. It returns a holder of final
 * references, or throws, naming the first ID it could not find.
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

public final class LayoutOfflineIndoorDeviceCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierEndMessage;

  @NonNull
  public final ImageView imageViewConnectionOfflineIcon;

  @NonNull
  public final TextView textViewOfflineMessage;

  private LayoutOfflineIndoorDeviceCardContentBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutOfflineIndoorDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceCardContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching, so parent only supplies LayoutParams and
    // attaching happens separately below; if attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_offline_indoor_device_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceCardContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before calling findViewById, so when a break leaves the block, id still
    // holds the ID that came back null.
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

      // The root is cast to ConstraintLayout, so a root of any other type fails here with
      // ClassCastException.
      return new LayoutOfflineIndoorDeviceCardContentBinding((ConstraintLayout) rootView,
          barrierEndMessage, imageViewConnectionOfflineIcon, textViewOfflineMessage);
    }
    // getResourceName turns the int ID into a name of the form package:id/textViewOfflineMessage,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
