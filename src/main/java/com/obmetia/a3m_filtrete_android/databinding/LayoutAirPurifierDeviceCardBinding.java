/*
 * Wraps a card layout that holds a device-card header and an air purifier main-content block, and
 * exposes each one through its own nested binding object. Callers either inflate the layout with
 * one of the two inflate methods or pass an already inflated view to bind. Both paths end in bind,
 * which finds the two included views and wraps each in its binding class. If a view cannot be
 * found, bind throws a NullPointerException that names the first missing id.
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

public final class LayoutAirPurifierDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  @NonNull
  public final LayoutAirPurifierDeviceCardMainContentBinding includeMainContent;

  private LayoutAirPurifierDeviceCardBinding(@NonNull CardView rootView,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader,
      @NonNull LayoutAirPurifierDeviceCardMainContentBinding includeMainContent) {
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
  public static LayoutAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAirPurifierDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters; addView does
    // the attaching separately, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_air_purifier_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAirPurifierDeviceCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A lookup that finds nothing breaks out of this block, which skips the return and falls
    // through to the exception code with id still holding the failed lookup.
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header is wrapped in its own binding before the main content is searched for, so this
      // wrapping happens even when the main content later turns out to be missing.
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      id = R.id.includeMainContent;
      View includeMainContent = rootView.findViewById(id);
      if (includeMainContent == null) {
        break missingId;
      }
      LayoutAirPurifierDeviceCardMainContentBinding binding_includeMainContent = LayoutAirPurifierDeviceCardMainContentBinding.bind(includeMainContent);

      // The cast requires the root view to be a CardView; any other type throws ClassCastException
      // rather than the missing-view error.
      return new LayoutAirPurifierDeviceCardBinding((CardView) rootView, binding_includeHeader, binding_includeMainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
