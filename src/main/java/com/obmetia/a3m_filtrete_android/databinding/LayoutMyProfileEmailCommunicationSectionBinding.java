/*
 * Holds references to the two SwitchCompat toggles of the email-communication section and to its
 * LinearLayout root. Inflating always goes through bind, which looks both switches up by ID and
 * builds the object only after both are found. Callers then reach the switches through the public
 * fields.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileEmailCommunicationSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchBrandUpdates;

  @NonNull
  public final SwitchCompat switchEmailCommunication;

  private LayoutMyProfileEmailCommunicationSectionBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchBrandUpdates, @NonNull SwitchCompat switchEmailCommunication) {
    this.rootView = rootView;
    this.switchBrandUpdates = switchBrandUpdates;
    this.switchEmailCommunication = switchEmailCommunication;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileEmailCommunicationSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and its layout_ attributes have no
    // container to apply to. The caller has to add getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileEmailCommunicationSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that the returned view is the layout root that
    // bind expects. addView then attaches it when asked.
    View root = inflater.inflate(R.layout.layout_my_profile_email_communication_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileEmailCommunicationSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.switchBrandUpdates;
      SwitchCompat switchBrandUpdates = rootView.findViewById(id);
      if (switchBrandUpdates == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchEmailCommunication;
      SwitchCompat switchEmailCommunication = rootView.findViewById(id);
      if (switchEmailCommunication == null) {
        break missingId;
      }

      return new LayoutMyProfileEmailCommunicationSectionBinding((LinearLayout) rootView,
          switchBrandUpdates, switchEmailCommunication);
    }
    // id is the last value assigned before the break. It is switchBrandUpdates if the first lookup
    // fails, and switchEmailCommunication if only the second does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
