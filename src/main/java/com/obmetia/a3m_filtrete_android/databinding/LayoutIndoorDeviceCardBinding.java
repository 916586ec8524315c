/*
 * Binds a card made of two included layouts: a header, and the main content that the details card
 * also uses. bind finds each include's root by id and hands it to that layout's own binding class,
 * so the result holds nested bindings rather than individual views. A missing include makes bind
 * throw with the include's name, and the root must be a CardView.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutIndoorDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Nested binding for the header include; the header's child views are reached through this
   * object.
   */
  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final LayoutIndoorDeviceCardMainContentBinding includeMainContent;

  private LayoutIndoorDeviceCardBinding(@NonNull CardView rootView,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader,
      @NonNull LayoutIndoorDeviceCardMainContentBinding includeMainContent) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.includeMainContent = includeMainContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndoorDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attaching happens below so that
    // bind gets the card itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_indoor_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndoorDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // LayoutDeviceCardHeaderBinding.bind runs before the main content is looked up, so anything
      // it throws passes straight out of this bind first.
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      id = R.id.includeMainContent;
      View includeMainContent = rootView.findViewById(id);
      if (includeMainContent == null) {
        break missingId;
      }
      // LayoutIndoorDeviceCardMainContentBinding.bind throws if layoutParticles or
      // textViewSubtitle is missing inside the include, so in that case the name reported belongs
      // to the inner view, not to includeMainContent.
      LayoutIndoorDeviceCardMainContentBinding binding_includeMainContent = LayoutIndoorDeviceCardMainContentBinding.bind(includeMainContent);

      return new LayoutIndoorDeviceCardBinding((CardView) rootView, binding_includeHeader,
          binding_includeMainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
