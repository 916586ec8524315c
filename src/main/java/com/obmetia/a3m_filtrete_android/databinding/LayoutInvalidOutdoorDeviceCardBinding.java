/*
 * Binds the invalid-outdoor-device card layout: two icons, a header include, a message and a
 * subtitle. inflate produces the card, and bind checks each child by id in field order, wrapping
 * the header include in its own binding. bind throws naming the first missing id; on success every
 * field is non-null and the root is cast to CardView.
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

public final class LayoutInvalidOutdoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewCurrentLocationIcon;

  @NonNull
  public final ImageView imageViewInvalidStationIcon;

  /**
   * Nested binding rather than a single view; the header's contents are reached through this
   * object.
   */
  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewInvalidStationMessage;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutInvalidOutdoorDeviceCardBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewCurrentLocationIcon,
      @NonNull ImageView imageViewInvalidStationIcon,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader,
      @NonNull TextView textViewInvalidStationMessage, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.imageViewCurrentLocationIcon = imageViewCurrentLocationIcon;
    this.imageViewInvalidStationIcon = imageViewInvalidStationIcon;
    this.includeHeader = includeHeader;
    this.textViewInvalidStationMessage = textViewInvalidStationMessage;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the card is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the card as the returned view, which bind
    // needs. The manual addView follows when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_invalid_outdoor_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInvalidOutdoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewCurrentLocationIcon;
      ImageView imageViewCurrentLocationIcon = rootView.findViewById(id);
      if (imageViewCurrentLocationIcon == null) {
        break missingId;
      }

      id = R.id.imageViewInvalidStationIcon;
      ImageView imageViewInvalidStationIcon = rootView.findViewById(id);
      if (imageViewInvalidStationIcon == null) {
        break missingId;
      }

      // The header include is resolved after the two icons, so a missing header is reported only
      // when both icons were found.
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // Any exception LayoutDeviceCardHeaderBinding.bind throws passes straight out of this bind,
      // since nothing here catches it, and the message and subtitle lookups are then skipped.
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      id = com.mmm.filtrete.R.id.textViewInvalidStationMessage;
      TextView textViewInvalidStationMessage = rootView.findViewById(id);
      if (textViewInvalidStationMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded.
      return new LayoutInvalidOutdoorDeviceCardBinding((CardView) rootView,
          imageViewCurrentLocationIcon, imageViewInvalidStationIcon, binding_includeHeader,
          textViewInvalidStationMessage, textViewSubtitle);
    }
    // For example, a root missing only textViewSubtitle breaks with id equal to that view's id,
    // and getResourceName turns it into the package:type/entry name placed after the message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
