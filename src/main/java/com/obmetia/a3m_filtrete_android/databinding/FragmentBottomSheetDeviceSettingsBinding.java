/*
 * Binds a layout of five buttons whose ids name closing the sheet, editing a timer, and removing,
 * renaming and replacing a device. The inflate methods build the tree, and bind checks the buttons
 * in that order, constructing the binding only when all five exist under a ConstraintLayout root.
 * A missing button ends the search with a NullPointerException that carries its resource name. The
 * instance holds no state beyond these final references.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentBottomSheetDeviceSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCloseDeviceSettings;

  @NonNull
  public final Button buttonEditTimerDevice;

  @NonNull
  public final Button buttonRemoveDevice;

  @NonNull
  public final Button buttonRenameDevice;

  @NonNull
  public final Button buttonReplaceDevice;

  private FragmentBottomSheetDeviceSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCloseDeviceSettings, @NonNull Button buttonEditTimerDevice,
      @NonNull Button buttonRemoveDevice, @NonNull Button buttonRenameDevice,
      @NonNull Button buttonReplaceDevice) {
    this.rootView = rootView;
    this.buttonCloseDeviceSettings = buttonCloseDeviceSettings;
    this.buttonEditTimerDevice = buttonEditTimerDevice;
    this.buttonRemoveDevice = buttonRemoveDevice;
    this.buttonRenameDevice = buttonRenameDevice;
    this.buttonReplaceDevice = buttonReplaceDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached and without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true. In that
    // case the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDeviceSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    // For example, if the close and edit-timer buttons exist but buttonRemoveDevice does not, id
    // is left holding the remove-button id, and the rename and replace buttons are never searched.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonCloseDeviceSettings;
      // findViewById is generic, so a view found under this id that is not a Button fails with
      // ClassCastException at this assignment instead of breaking out of the block.
      Button buttonCloseDeviceSettings = rootView.findViewById(id);
      if (buttonCloseDeviceSettings == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonEditTimerDevice;
      Button buttonEditTimerDevice = rootView.findViewById(id);
      if (buttonEditTimerDevice == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonRemoveDevice;
      Button buttonRemoveDevice = rootView.findViewById(id);
      if (buttonRemoveDevice == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonRenameDevice;
      Button buttonRenameDevice = rootView.findViewById(id);
      if (buttonRenameDevice == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonReplaceDevice;
      Button buttonReplaceDevice = rootView.findViewById(id);
      if (buttonReplaceDevice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentBottomSheetDeviceSettingsBinding((ConstraintLayout) rootView,
          buttonCloseDeviceSettings, buttonEditTimerDevice, buttonRemoveDevice, buttonRenameDevice,
          buttonReplaceDevice);
    }
    // getResourceName gives the package:type/entry name for the last id assigned before the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
