/*
 * Holds typed references to the views of a card whose root is a CardView: an included header,
 * exposed through its own header binding, and a subtitle TextView. Either inflate method inflates
 * the card layout and hands the root to bind, and bind can also be called on a view inflated
 * elsewhere. bind looks up each child once and throws if one is absent, so a returned instance
 * always has every field set.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutNewAirPurifierDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutNewAirPurifierDeviceCardBinding(@NonNull CardView rootView,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader,
      @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is created without a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the returned view is the card root and not the parent. A
    // true attachToParent with a null parent makes addView below throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_new_air_purifier_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewAirPurifierDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found. If the header exists but the subtitle does not, the message names the subtitle
    // id.
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader != null) {
        // The header binding is built before the subtitle is searched, so any failure raised by
        // that bind comes before a missing subtitle is reported.
        LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);
        id = com.mmm.filtrete.R.id.textViewSubtitle;
        TextView textViewSubtitle = rootView.findViewById(id);
        if (textViewSubtitle != null) {
          // Casting assumes the root is a CardView; any other root type fails here with
          // ClassCastException.
          return new LayoutNewAirPurifierDeviceCardBinding((CardView) rootView,
              binding_includeHeader, textViewSubtitle);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
