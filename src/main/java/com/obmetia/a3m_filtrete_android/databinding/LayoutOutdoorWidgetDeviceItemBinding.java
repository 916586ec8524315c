/*
 * Binds the outdoor widget device item layout, a ConstraintLayout root holding one radio button,
 * to typed fields. inflate creates the view tree and can attach it to a parent, and bind checks
 * that the radio button exists, throwing a NullPointerException that names its ID if it does not.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutOutdoorWidgetDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButtonLocationName;

  private LayoutOutdoorWidgetDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButtonLocationName) {
    this.rootView = rootView;
    this.radioButtonLocationName = radioButtonLocationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOutdoorWidgetDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOutdoorWidgetDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params; a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_outdoor_widget_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOutdoorWidgetDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.radioButtonLocationName;
      RadioButton radioButtonLocationName = rootView.findViewById(id);
      if (radioButtonLocationName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutOutdoorWidgetDeviceItemBinding((ConstraintLayout) rootView,
          radioButtonLocationName);
    }
    // With a single lookup, this path is taken only when the radio button's ID is absent from the
    // tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
