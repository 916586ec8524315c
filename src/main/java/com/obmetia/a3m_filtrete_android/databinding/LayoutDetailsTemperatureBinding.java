/*
 * Binds the temperature details layout, a ConstraintLayout root with an icon, a separator, a
 * label, a unit text and a value text. inflate builds the tree and passes it to bind. bind
 * resolves the five children in order and builds the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDetailsTemperatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewTemperature;

  /**
   * Typed as plain View, so bind accepts any kind of view carrying this ID.
   */
  @NonNull
  public final View separatorTemperature;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Kept apart from the value text, so the unit and the number are two independent views.
   */
  @NonNull
  public final TextView textViewTemperatureUnit;

  @NonNull
  public final TextView textViewTemperatureValue;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private LayoutDetailsTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewTemperature, @NonNull View separatorTemperature,
      @NonNull TextView textViewLabel, @NonNull TextView textViewTemperatureUnit,
      @NonNull TextView textViewTemperatureValue) {
    this.rootView = rootView;
    this.imageViewTemperature = imageViewTemperature;
    this.separatorTemperature = separatorTemperature;
    this.textViewLabel = textViewLabel;
    this.textViewTemperatureUnit = textViewTemperatureUnit;
    this.textViewTemperatureValue = textViewTemperatureValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root, because no parent is given and nothing is attached.
   */
  @NonNull
  public static LayoutDetailsTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailsTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root. It is added to parent afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_details_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailsTemperatureBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // The order is icon, separator, label, unit, value, and id is set before each search. For
    // example, if the unit and value views are both absent, id holds the unit's ID when the block
    // breaks, so only the unit is named.
    missingId: {
      id = R.id.imageViewTemperature;
      AppCompatImageView imageViewTemperature = rootView.findViewById(id);
      if (imageViewTemperature == null) {
        break missingId;
      }

      id = R.id.separator_temperature;
      View separatorTemperature = rootView.findViewById(id);
      if (separatorTemperature == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewTemperatureUnit;
      TextView textViewTemperatureUnit = rootView.findViewById(id);
      if (textViewTemperatureUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTemperatureValue;
      TextView textViewTemperatureValue = rootView.findViewById(id);
      if (textViewTemperatureValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; another root type throws ClassCastException.
      return new LayoutDetailsTemperatureBinding((ConstraintLayout) rootView, imageViewTemperature,
          separatorTemperature, textViewLabel, textViewTemperatureUnit, textViewTemperatureValue);
    }
    // Builds the message from the resource name, which ends in id/ followed by the view's ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
