/*
 * Binds the device card header, a chevron image and a title text under a ConstraintLayout root.
 * inflate builds the tree and bind finds both children, so a binding exists only when both are
 * present.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceCardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById's result is cast to ImageView on assignment, so a view of another type with this
   * ID fails with ClassCastException.
   */
  @NonNull
  public final ImageView imageViewChevronIcon;

  @NonNull
  public final TextView textViewTitle;

  private LayoutDeviceCardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewChevronIcon, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageViewChevronIcon = imageViewChevronIcon;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root, since no parent is passed.
   */
  @NonNull
  public static LayoutDeviceCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root, which is added to parent afterwards
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_device_card_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceCardHeaderBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // The chevron is searched before the title. If only the title is missing, id holds the title's
    // ID at the break and the message names it.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewChevronIcon;
      ImageView imageViewChevronIcon = rootView.findViewById(id);
      if (imageViewChevronIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutDeviceCardHeaderBinding((ConstraintLayout) rootView, imageViewChevronIcon,
          textViewTitle);
    }
    // The message carries the resource name, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
