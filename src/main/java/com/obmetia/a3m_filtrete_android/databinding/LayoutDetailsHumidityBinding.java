/*
 * Binds the humidity details layout, a ConstraintLayout root with an icon, a separator view, the
 * humidity value and a label. inflate builds the tree, and bind resolves the four children by ID.
 * bind throws a NullPointerException naming the first absent child, so all fields are set whenever
 * construction succeeds.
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

public final class LayoutDetailsHumidityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewHumidity;

  /**
   * Declared as a plain View, so any view type carrying this ID satisfies bind.
   */
  @NonNull
  public final View separatorHumidity;

  @NonNull
  public final TextView textViewHumidityValue;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Private: only bind calls it, after every lookup has returned non-null.
   */
  private LayoutDetailsHumidityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewHumidity, @NonNull View separatorHumidity,
      @NonNull TextView textViewHumidityValue, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.imageViewHumidity = imageViewHumidity;
    this.separatorHumidity = separatorHumidity;
    this.textViewHumidityValue = textViewHumidityValue;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailsHumidityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailsHumidityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the result is this layout's root. When attachToParent
    // is true, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.layout_details_humidity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailsHumidityBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageViewHumidity;
      AppCompatImageView imageViewHumidity = rootView.findViewById(id);
      if (imageViewHumidity == null) {
        break missingId;
      }

      // The resource ID uses the underscore name separator_humidity while the field is
      // camel-cased, so an error for this view shows the underscore form.
      id = R.id.separator_humidity;
      View separatorHumidity = rootView.findViewById(id);
      if (separatorHumidity == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHumidityValue;
      TextView textViewHumidityValue = rootView.findViewById(id);
      if (textViewHumidityValue == null) {
        break missingId;
      }

      // The search covers only this root's subtree, so a view with the same ID elsewhere on screen
      // is not picked up.
      id = R.id.textViewLabel;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      return new LayoutDetailsHumidityBinding((ConstraintLayout) rootView, imageViewHumidity,
          separatorHumidity, textViewHumidityValue, textViewLabel);
    }
    // Turns the int ID held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
