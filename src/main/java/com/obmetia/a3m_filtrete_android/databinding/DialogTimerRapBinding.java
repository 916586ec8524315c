/*
 * Binds the timer dialog layout: cancel, save and timer-off buttons, a header text and a
 * TimePicker under a FrameLayout root. Both inflate overloads end in bind, which looks up the five
 * views in field order and throws a NullPointerException naming the first missing ID. On success
 * all fields are final and non-null, and the caller reads the picked time and wires the buttons
 * through them.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class DialogTimerRapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton buttonSetTimerOff;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TimePicker timePicker;

  private DialogTimerRapBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSave,
      @NonNull MaterialButton buttonSetTimerOff, @NonNull TextView textViewHeader,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.buttonSetTimerOff = buttonSetTimerOff;
    this.textViewHeader = textViewHeader;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimerRapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimerRapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params; the view
    // is added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_timer_rap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimerRapBinding bind(@NonNull View rootView) {
    // Every lookup first stores its ID here, so the failure path can name exactly the view that
    // was not found.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonCancel;
      // findViewById is generic, so assigning its result to MaterialButton casts it; a view with
      // this ID but a different type throws ClassCastException instead of being reported as
      // missing.
      MaterialButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSave;
      MaterialButton buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSetTimerOff;
      MaterialButton buttonSetTimerOff = rootView.findViewById(id);
      if (buttonSetTimerOff == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      // bind accepts only a FrameLayout root; any other root type fails with ClassCastException,
      // and only after all five lookups succeed.
      return new DialogTimerRapBinding((FrameLayout) rootView, buttonCancel, buttonSave,
          buttonSetTimerOff, textViewHeader, timePicker);
    }
    // Only the first missing view in the order above is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
