/*
 * Binds the dialog_select_country layout: a ConstraintLayout root, a RadioGroup, two RadioButtons
 * and a description text. inflate builds the layout and hands it to bind. bind finds the four
 * children by id in a fixed order and builds an instance only if every one is found. The first
 * missing id is reported in the exception.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class DialogSelectCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two buttons are kept as fields separate from the group. bind only checks that each exists
   * somewhere under the root, not that it sits inside radioRegionCountries.
   */
  @NonNull
  public final RadioButton radioButtonCanada;

  @NonNull
  public final RadioButton radioButtonUnitedStates;

  /**
   * Exposed so callers can read or change the checked state as a whole; nothing in the binding
   * picks a default choice.
   */
  @NonNull
  public final RadioGroup radioRegionCountries;

  @NonNull
  public final TextView textViewDescriptionSelectCountry;

  private DialogSelectCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButtonCanada, @NonNull RadioButton radioButtonUnitedStates,
      @NonNull RadioGroup radioRegionCountries, @NonNull TextView textViewDescriptionSelectCountry) {
    this.rootView = rootView;
    this.radioButtonCanada = radioButtonCanada;
    this.radioButtonUnitedStates = radioButtonUnitedStates;
    this.radioRegionCountries = radioRegionCountries;
    this.textViewDescriptionSelectCountry = textViewDescriptionSelectCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCountryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The two radio button ids come from a different R class, while the group and description
      // ids come from the local one.
      id = com.mmm.filtrete.R.id.radioButtonCanada;
      RadioButton radioButtonCanada = rootView.findViewById(id);
      if (radioButtonCanada == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.radioButtonUnitedStates;
      RadioButton radioButtonUnitedStates = rootView.findViewById(id);
      if (radioButtonUnitedStates == null) {
        break missingId;
      }

      // If the group is missing after both buttons were found, id is R.id.radioRegionCountries at
      // the break, and the description is never searched.
      id = R.id.radioRegionCountries;
      RadioGroup radioRegionCountries = rootView.findViewById(id);
      if (radioRegionCountries == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionSelectCountry;
      TextView textViewDescriptionSelectCountry = rootView.findViewById(id);
      if (textViewDescriptionSelectCountry == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after all four lookups succeeded.
      return new DialogSelectCountryBinding((ConstraintLayout) rootView, radioButtonCanada,
          radioButtonUnitedStates, radioRegionCountries, textViewDescriptionSelectCountry);
    }
    // Reached only after a break; the resource name of the id held at that moment goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
