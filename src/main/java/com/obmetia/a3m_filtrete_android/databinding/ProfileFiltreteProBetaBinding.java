/*
 * Binds the profile_filtrete_pro_beta layout, a LinearLayout holding a TextView with id betaLabel.
 * It also serves as a nested binding: ProfileFiltreteProBinding.bind finds the embedded view by
 * the betaLabel id and passes it to bind here.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmetia.a3m_filtrete_android.R;

public final class ProfileFiltreteProBetaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView betaLabel;

  private ProfileFiltreteProBetaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView betaLabel) {
    this.rootView = rootView;
    this.betaLabel = betaLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFiltreteProBetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFiltreteProBetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_filtrete_pro_beta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFiltreteProBetaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.betaLabel;
      // findChildViewById searches the root's descendants but not the root itself. When the root
      // also carries the betaLabel id, as the view found in ProfileFiltreteProBinding.bind does,
      // the inner TextView is returned rather than the LinearLayout.
      TextView betaLabel = ViewBindings.findChildViewById(rootView, id);
      if (betaLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new ProfileFiltreteProBetaBinding((LinearLayout) rootView, betaLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
