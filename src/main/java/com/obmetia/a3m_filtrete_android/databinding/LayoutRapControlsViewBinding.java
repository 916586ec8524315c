/*
 * Binds the RAP controls view layout, brightness and timer buttons, an on/off SwitchMaterial and
 * five fan text views (1 to 4 and auto) under a ConstraintLayout root, to typed fields. inflate
 * creates the tree, and bind resolves all eight children by ID in declaration order; the first
 * absent one ends bind with a NullPointerException naming it. This class attaches no listeners and
 * sets no state on these controls.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class LayoutRapControlsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBrightnessControl;

  @NonNull
  public final Button buttonTimerControl;

  /**
   * Typed as the Material switch; a view of another type under this ID throws ClassCastException
   * during bind.
   */
  @NonNull
  public final SwitchMaterial switchOnOff;

  @NonNull
  public final TextView textViewFan1;

  @NonNull
  public final TextView textViewFan2;

  @NonNull
  public final TextView textViewFan3;

  @NonNull
  public final TextView textViewFan4;

  @NonNull
  public final TextView textViewFanAuto;

  private LayoutRapControlsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBrightnessControl, @NonNull Button buttonTimerControl,
      @NonNull SwitchMaterial switchOnOff, @NonNull TextView textViewFan1,
      @NonNull TextView textViewFan2, @NonNull TextView textViewFan3, @NonNull TextView textViewFan4,
      @NonNull TextView textViewFanAuto) {
    this.rootView = rootView;
    this.buttonBrightnessControl = buttonBrightnessControl;
    this.buttonTimerControl = buttonTimerControl;
    this.switchOnOff = switchOnOff;
    this.textViewFan1 = textViewFan1;
    this.textViewFan2 = textViewFan2;
    this.textViewFan3 = textViewFan3;
    this.textViewFan4 = textViewFan4;
    this.textViewFanAuto = textViewFanAuto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRapControlsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRapControlsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; with attachToParent true, addView attaches the root
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rap_controls_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRapControlsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order; a break leaves id at the failed lookup and skips every later
    // one.
    missingId: {
      id = R.id.buttonBrightnessControl;
      Button buttonBrightnessControl = rootView.findViewById(id);
      if (buttonBrightnessControl == null) {
        break missingId;
      }

      id = R.id.buttonTimerControl;
      Button buttonTimerControl = rootView.findViewById(id);
      if (buttonTimerControl == null) {
        break missingId;
      }

      id = R.id.switchOnOff;
      SwitchMaterial switchOnOff = rootView.findViewById(id);
      if (switchOnOff == null) {
        break missingId;
      }

      // The four numbered fan views and the auto view are each separate required IDs; removing any
      // one of them from the layout makes bind throw.
      id = R.id.textViewFan1;
      TextView textViewFan1 = rootView.findViewById(id);
      if (textViewFan1 == null) {
        break missingId;
      }

      id = R.id.textViewFan2;
      TextView textViewFan2 = rootView.findViewById(id);
      if (textViewFan2 == null) {
        break missingId;
      }

      id = R.id.textViewFan3;
      TextView textViewFan3 = rootView.findViewById(id);
      if (textViewFan3 == null) {
        break missingId;
      }

      id = R.id.textViewFan4;
      TextView textViewFan4 = rootView.findViewById(id);
      if (textViewFan4 == null) {
        break missingId;
      }

      id = R.id.textViewFanAuto;
      TextView textViewFanAuto = rootView.findViewById(id);
      if (textViewFanAuto == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new LayoutRapControlsViewBinding((ConstraintLayout) rootView, buttonBrightnessControl,
          buttonTimerControl, switchOnOff, textViewFan1, textViewFan2, textViewFan3, textViewFan4,
          textViewFanAuto);
    }
    // For example, if only textViewFanAuto is missing, seven lookups succeed, id ends at
    // R.id.textViewFanAuto and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
