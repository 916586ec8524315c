/*
 * Binds a layout whose ConstraintLayout root holds a Chip and an instructions TextView. Both
 * inflate overloads inflate the layout and route its root through bind. bind looks up the chip and
 * then the text view by id, and throws naming the missing id if either is absent.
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
import com.google.android.material.chip.Chip;

public final class LayoutSmartFilterSetupBulletPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chip;

  @NonNull
  public final TextView textViewInstructions;

  private LayoutSmartFilterSetupBulletPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip chip, @NonNull TextView textViewInstructions) {
    this.rootView = rootView;
    this.chip = chip;
    this.textViewInstructions = textViewInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartFilterSetupBulletPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartFilterSetupBulletPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand, so bind receives the layout root rather than the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_smart_filter_setup_bullet_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartFilterSetupBulletPointBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The chip is looked up first, so if both views are missing the error names the chip's id.
      id = com.mmm.filtrete.R.id.chip;
      Chip chip = rootView.findViewById(id);
      if (chip == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewInstructions;
      TextView textViewInstructions = rootView.findViewById(id);
      if (textViewInstructions == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutSmartFilterSetupBulletPointBinding((ConstraintLayout) rootView, chip,
          textViewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
