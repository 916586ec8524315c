/*
 * Binds the offline indoor device card: a CardView root with an included header, exposed through
 * its own header binding, and a subtitle TextView. Both inflate methods inflate the card layout
 * detached and delegate to bind. bind returns only when both children exist, and otherwise throws
 * naming the first one missing.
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

public final class LayoutOfflineIndoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutOfflineIndoorDeviceCardBinding(@NonNull CardView rootView,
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
  public static LayoutOfflineIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always detached, so bind works on the card root. Attaching is done by addView when requested
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_offline_indoor_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // Header is checked before subtitle. The break leaves id at whichever lookup failed first, and
    // that id is used for the exception message below.
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader != null) {
        LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);
        id = com.mmm.filtrete.R.id.textViewSubtitle;
        TextView textViewSubtitle = rootView.findViewById(id);
        if (textViewSubtitle != null) {
          // The root must be a CardView, or this cast throws ClassCastException before any binding
          // is returned.
          return new LayoutOfflineIndoorDeviceCardBinding((CardView) rootView, binding_includeHeader,
              textViewSubtitle);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
