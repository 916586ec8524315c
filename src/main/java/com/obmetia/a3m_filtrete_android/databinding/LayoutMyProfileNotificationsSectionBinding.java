/*
 * Exposes the three SwitchCompat toggles of the notifications section together with its
 * LinearLayout root. Each inflate path calls bind, which looks the switches up by ID and
 * constructs the object only if all three are present. Callers then work with the switches through
 * the fields.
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

public final class LayoutMyProfileNotificationsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchFilterLife;

  @NonNull
  public final SwitchCompat switchIndoor;

  @NonNull
  public final SwitchCompat switchOutdoor;

  private LayoutMyProfileNotificationsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchFilterLife, @NonNull SwitchCompat switchIndoor,
      @NonNull SwitchCompat switchOutdoor) {
    this.rootView = rootView;
    this.switchFilterLife = switchFilterLife;
    this.switchIndoor = switchIndoor;
    this.switchOutdoor = switchOutdoor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileNotificationsSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and must be added to a container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileNotificationsSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards ensures that the view handed to bind is
    // the section root, not the parent that an attached inflate would return.
    View root = inflater.inflate(R.layout.layout_my_profile_notifications_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileNotificationsSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.switchFilterLife;
      SwitchCompat switchFilterLife = rootView.findViewById(id);
      if (switchFilterLife == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchIndoor;
      SwitchCompat switchIndoor = rootView.findViewById(id);
      if (switchIndoor == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchOutdoor;
      SwitchCompat switchOutdoor = rootView.findViewById(id);
      if (switchOutdoor == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the bound view is not a LinearLayout.
      return new LayoutMyProfileNotificationsSectionBinding((LinearLayout) rootView,
          switchFilterLife, switchIndoor, switchOutdoor);
    }
    // id still holds the ID of the lookup that failed. For example, it is switchIndoor when
    // switchFilterLife was found but switchIndoor was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
