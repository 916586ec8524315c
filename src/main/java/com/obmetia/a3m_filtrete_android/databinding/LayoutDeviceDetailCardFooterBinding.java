/*
 * Binds a device detail card footer whose ConstraintLayout root holds a single learn-more text
 * view. inflate builds the tree and bind finds that view, throwing a NullPointerException naming
 * its ID if it is absent.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceDetailCardFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child field, and it is non-null once an instance exists.
   */
  @NonNull
  public final TextView textViewLearnMore;

  private LayoutDeviceDetailCardFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewLearnMore) {
    this.rootView = rootView;
    this.textViewLearnMore = textViewLearnMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so placing the root is left to the caller.
   */
  @NonNull
  public static LayoutDeviceDetailCardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDetailCardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives this layout's root, which is added to parent afterwards
    // when asked.
    View root = inflater.inflate(R.layout.layout_device_detail_card_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceDetailCardFooterBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // With a single lookup, id is set to the text view's ID before any break, so the error can
    // only name that view.
    missingId: {
      id = com.mmm.filtrete.R.id.textViewLearnMore;
      TextView textViewLearnMore = rootView.findViewById(id);
      if (textViewLearnMore == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDeviceDetailCardFooterBinding((ConstraintLayout) rootView, textViewLearnMore
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
