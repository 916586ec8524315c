/*
 * Gives typed access to the activity_location_from_zip_code layout: a FrameLayout root holding a
 * zip code input and its label, a next button, an error message text view and a LinearLayout
 * warning. Instances come through inflate or bind. inflate only builds the tree and defers to
 * bind, which resolves the five views by id in declaration order. Either all five are found and a
 * binding is returned, or bind throws before any binding exists.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityLocationFromZipCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView textViewZipCodeErrorMessage;

  @NonNull
  public final EditText zipCodeInput;

  @NonNull
  public final TextView zipCodeLabel;

  /**
   * Typed as LinearLayout, so the view with this id must be one; the implicit cast of
   * findViewById's generic result throws ClassCastException on a mismatch.
   */
  @NonNull
  public final LinearLayout zipCodeWarning;

  private ActivityLocationFromZipCodeBinding(@NonNull FrameLayout rootView,
      @NonNull Button nextButton, @NonNull TextView textViewZipCodeErrorMessage,
      @NonNull EditText zipCodeInput, @NonNull TextView zipCodeLabel,
      @NonNull LinearLayout zipCodeWarning) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.textViewZipCodeErrorMessage = textViewZipCodeErrorMessage;
    this.zipCodeInput = zipCodeInput;
    this.zipCodeLabel = zipCodeLabel;
    this.zipCodeWarning = zipCodeWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationFromZipCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false keeps the other overload away from parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationFromZipCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.activity_location_from_zip_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationFromZipCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookups stop at the first missing view. For example, if only zipCodeLabel is absent, the
    // first three lookups succeed, id is left at the label's id, and the break jumps to the throw
    // below.
    missingId: {
      id = com.mmm.filtrete.R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewZipCodeErrorMessage;
      TextView textViewZipCodeErrorMessage = rootView.findViewById(id);
      if (textViewZipCodeErrorMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.zipCodeInput;
      EditText zipCodeInput = rootView.findViewById(id);
      if (zipCodeInput == null) {
        break missingId;
      }

      id = R.id.zipCodeLabel;
      TextView zipCodeLabel = rootView.findViewById(id);
      if (zipCodeLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.zipCodeWarning;
      LinearLayout zipCodeWarning = rootView.findViewById(id);
      if (zipCodeWarning == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityLocationFromZipCodeBinding((FrameLayout) rootView, nextButton,
          textViewZipCodeErrorMessage, zipCodeInput, zipCodeLabel, zipCodeWarning);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the exception
    // text names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
