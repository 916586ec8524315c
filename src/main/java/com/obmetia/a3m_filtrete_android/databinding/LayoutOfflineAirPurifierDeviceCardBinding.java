/*
 * Binds the offline variant of a device card: a CardView root holding an included header, exposed
 * through its own header binding, and a subtitle TextView. Either inflate method inflates the card
 * layout and passes the root to bind. bind checks the header and then the subtitle, and throws
 * naming the first one absent, so a constructed binding never holds a null child.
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

public final class LayoutOfflineAirPurifierDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutOfflineAirPurifierDeviceCardBinding(@NonNull CardView rootView,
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
  public static LayoutOfflineAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached so bind receives the card root. addView runs only when
    // attachToParent is true and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_offline_air_purifier_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineAirPurifierDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search and left untouched by break. A missing header reports the
    // header id and skips the subtitle lookup, while a found header with a missing subtitle
    // reports the subtitle id.
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader != null) {
        LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);
        id = com.mmm.filtrete.R.id.textViewSubtitle;
        TextView textViewSubtitle = rootView.findViewById(id);
        if (textViewSubtitle != null) {
          // Assumes a CardView root; any other type fails this cast with ClassCastException.
          return new LayoutOfflineAirPurifierDeviceCardBinding((CardView) rootView,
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
