/*
 * Holds typed references to a card header made of a settings button and a title text, under a
 * ConstraintLayout root. Either inflate overload builds the view tree from the layout resource and
 * hands its root to bind. bind finds each child by id and returns a filled binding, or throws an
 * exception naming the first id it could not find.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceDetailCardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonSettings;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so every instance comes from bind after both lookups have succeeded.
   */
  private LayoutDeviceDetailCardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonSettings, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonSettings = imageButtonSettings;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDetailCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent, while
    // a non-null parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_device_detail_card_header, parent, false);
    // A true flag requires a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceDetailCardHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.imageButtonSettings;
      ImageButton imageButtonSettings = (ImageButton) rootView.findViewById(id);
      if (imageButtonSettings == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutDeviceDetailCardHeaderBinding((ConstraintLayout) rootView,
          imageButtonSettings, textViewTitle);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
