/*
 * Wraps a card layout whose only bound child is an included device-card header, exposed through
 * its own nested binding. inflate creates the card detached, optionally adds it to parent, and
 * hands it to bind. bind finds the header and wraps it, or throws a NullPointerException naming
 * the header id if the header is absent.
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

public final class LayoutBarcodeFilterCardWdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  private LayoutBarcodeFilterCardWdBinding(@NonNull CardView rootView,
      @NonNull LayoutDeviceCardHeaderBinding includeHeader) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBarcodeFilterCardWdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBarcodeFilterCardWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than through the inflater means parent may be null only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_barcode_filter_card_wd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBarcodeFilterCardWdBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header view that was found is passed to LayoutDeviceCardHeaderBinding.bind, and only
      // the resulting nested binding, not the raw view, is stored in includeHeader.
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      // The cast requires the card's root to be a CardView; any other root type throws
      // ClassCastException.
      return new LayoutBarcodeFilterCardWdBinding((CardView) rootView, binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
