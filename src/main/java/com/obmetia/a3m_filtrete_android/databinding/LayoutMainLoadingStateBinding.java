/*
 * Binds a loading-state layout made of a progress bar and a label inside a root ConstraintLayout.
 * inflate creates it, and bind resolves the two views by id. If either is absent, bind throws with
 * the missing id's resource name.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMainLoadingStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewLoadingLabel;

  private LayoutMainLoadingStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewLoadingLabel) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textViewLoadingLabel = textViewLoadingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainLoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainLoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only contributes layout params to the inflated
    // root.
    View root = inflater.inflate(R.layout.layout_main_loading_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainLoadingStateBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can report it.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLoadingLabel;
      TextView textViewLoadingLabel = rootView.findViewById(id);
      if (textViewLoadingLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown after
      // both lookups succeed.
      return new LayoutMainLoadingStateBinding((ConstraintLayout) rootView, progressBar,
          textViewLoadingLabel);
    }
    // If progressBar is absent, textViewLoadingLabel is never looked up, so only the first missing
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
