/*
 * Binds the settings section: a LinearLayout root with a Button, two RadioButtons for Celsius and
 * Fahrenheit, and four TextViews, each exposed as a public final field. Inflation always passes
 * through bind, which resolves all seven IDs in field order and builds the object only when none
 * is missing. The class only holds references; it sets no listeners and changes no view state.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileSettingsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPhoneSettings;

  @NonNull
  public final RadioButton radioButtonCelsiusScale;

  @NonNull
  public final RadioButton radioButtonFahrenheitScale;

  @NonNull
  public final TextView textViewIsLocationShared;

  @NonNull
  public final TextView textViewLocationPermission;

  @NonNull
  public final TextView textViewLocationSettings;

  @NonNull
  public final TextView textViewShareLocation;

  /**
   * Only bind calls this constructor. The four TextView parameters share a type, so their order
   * must match the arguments in bind, or the fields would point at the wrong views without any
   * error.
   */
  private LayoutMyProfileSettingsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPhoneSettings, @NonNull RadioButton radioButtonCelsiusScale,
      @NonNull RadioButton radioButtonFahrenheitScale, @NonNull TextView textViewIsLocationShared,
      @NonNull TextView textViewLocationPermission, @NonNull TextView textViewLocationSettings,
      @NonNull TextView textViewShareLocation) {
    this.rootView = rootView;
    this.buttonPhoneSettings = buttonPhoneSettings;
    this.radioButtonCelsiusScale = radioButtonCelsiusScale;
    this.radioButtonFahrenheitScale = radioButtonFahrenheitScale;
    this.textViewIsLocationShared = textViewIsLocationShared;
    this.textViewLocationPermission = textViewLocationPermission;
    this.textViewLocationSettings = textViewLocationSettings;
    this.textViewShareLocation = textViewShareLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and its layout_ attributes have no
    // container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to generate layout params. Attaching there would make
    // it return the parent, so attachment is done by addView and bind gets the section root. A
    // true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_my_profile_settings_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileSettingsSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonPhoneSettings;
      Button buttonPhoneSettings = rootView.findViewById(id);
      if (buttonPhoneSettings == null) {
        break missingId;
      }

      // findViewById searches the whole subtree of rootView, so the radio buttons may sit inside a
      // RadioGroup or any other nested container.
      id = com.mmm.filtrete.R.id.radioButtonCelsiusScale;
      RadioButton radioButtonCelsiusScale = rootView.findViewById(id);
      if (radioButtonCelsiusScale == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.radioButtonFahrenheitScale;
      RadioButton radioButtonFahrenheitScale = rootView.findViewById(id);
      if (radioButtonFahrenheitScale == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewIsLocationShared;
      TextView textViewIsLocationShared = rootView.findViewById(id);
      if (textViewIsLocationShared == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLocationPermission;
      TextView textViewLocationPermission = rootView.findViewById(id);
      if (textViewLocationPermission == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLocationSettings;
      TextView textViewLocationSettings = rootView.findViewById(id);
      if (textViewLocationSettings == null) {
        break missingId;
      }

      id = R.id.textViewShareLocation;
      TextView textViewShareLocation = rootView.findViewById(id);
      if (textViewShareLocation == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point. A rootView of any type other than
      // LinearLayout still fails here with a ClassCastException.
      return new LayoutMyProfileSettingsSectionBinding((LinearLayout) rootView, buttonPhoneSettings,
          radioButtonCelsiusScale, radioButtonFahrenheitScale, textViewIsLocationShared,
          textViewLocationPermission, textViewLocationSettings, textViewShareLocation);
    }
    // Entered only via a break, so id names the first absent view in lookup order. For example, if
    // both radio buttons are missing, the message names radioButtonCelsiusScale, because the
    // Fahrenheit lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
