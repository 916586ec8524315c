/*
 * Binds the profile_filtrete_pro layout, a ConstraintLayout row with a label, a lock-status text
 * and an embedded beta view. bind first locates the embedded view by the betaLabel id and
 * delegates it to ProfileFiltreteProBetaBinding.bind, so that nested layout is checked before the
 * row's own views. The row's root is exposed both by getRoot and by filtreteProItem.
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

public final class ProfileFiltreteProBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view. Its getRoot gives the embedded LinearLayout, and
   * its betaLabel field gives the text inside it.
   */
  @NonNull
  public final ProfileFiltreteProBetaBinding betaLabel;

  @NonNull
  public final ConstraintLayout filtreteProItem;

  @NonNull
  public final TextView filtreteProLabel;

  @NonNull
  public final TextView filtreteProLockStatus;

  private ProfileFiltreteProBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileFiltreteProBetaBinding betaLabel,
      @NonNull ConstraintLayout filtreteProItem, @NonNull TextView filtreteProLabel,
      @NonNull TextView filtreteProLockStatus) {
    this.rootView = rootView;
    this.betaLabel = betaLabel;
    this.filtreteProItem = filtreteProItem;
    this.filtreteProLabel = filtreteProLabel;
    this.filtreteProLockStatus = filtreteProLockStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFiltreteProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFiltreteProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_filtrete_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFiltreteProBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.betaLabel;
      // findViewById checks a view before its descendants. So when the embedded layout's root
      // carries the betaLabel id, that root is returned ahead of the TextView with the same id
      // inside it, and that root is what the nested bind expects.
      View betaLabel = rootView.findViewById(id);
      if (betaLabel == null) {
        break missingId;
      }
      // The nested bind throws its own missing-view exception if its text view is absent. The
      // reported id can therefore come from either binding.
      ProfileFiltreteProBetaBinding betaLabelBinding = ProfileFiltreteProBetaBinding.bind(betaLabel);

      ConstraintLayout filtreteProItem = (ConstraintLayout) rootView;

      // After the nested binding, lookups run filtreteProLabel then filtreteProLockStatus. If the
      // label is missing, the message names filtreteProLabel whatever the state of the lock
      // status.
      id = R.id.filtreteProLabel;
      TextView filtreteProLabel = rootView.findViewById(id);
      if (filtreteProLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.filtreteProLockStatus;
      TextView filtreteProLockStatus = rootView.findViewById(id);
      if (filtreteProLockStatus == null) {
        break missingId;
      }

      return new ProfileFiltreteProBinding((ConstraintLayout) rootView, betaLabelBinding,
          filtreteProItem, filtreteProLabel, filtreteProLockStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
