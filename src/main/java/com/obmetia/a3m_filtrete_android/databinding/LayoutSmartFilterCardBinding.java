/*
 * Binds a layout whose CardView root holds an included header layout. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds the included view by id and delegates
 * to LayoutDeviceCardHeaderBinding.bind, so the header's own views are reached through
 * includeHeader.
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

public final class LayoutSmartFilterCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A nested binding built from the included view; header children are reached through it rather
   * than through this class.
   */
  @NonNull
  public final LayoutDeviceCardHeaderBinding includeHeader;

  private LayoutSmartFilterCardBinding(@NonNull CardView rootView,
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
  public static LayoutSmartFilterCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartFilterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. attachToParent true needs a non-null
    // parent, or addView below throws.
    View root = inflater.inflate(R.layout.layout_smart_filter_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartFilterCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The found view becomes the root of the header binding; any exception from that bind passes
      // out of this method uncaught.
      LayoutDeviceCardHeaderBinding binding_includeHeader = LayoutDeviceCardHeaderBinding.bind(includeHeader);

      // Throws ClassCastException if the layout root is not a CardView.
      return new LayoutSmartFilterCardBinding((CardView) rootView, binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
