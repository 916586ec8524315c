/*
 * Binds the pollutants details layout, a label and a RecyclerView under a ConstraintLayout root.
 * inflate builds the tree and bind looks up both children, throwing a NullPointerException naming
 * whichever is missing first.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDetailsPollutantsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelPollutants;

  /**
   * bind only finds this list; it sets no adapter or layout manager, so those are left to whoever
   * holds the binding.
   */
  @NonNull
  public final RecyclerView pollutantsRecycle;

  private LayoutDetailsPollutantsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelPollutants, @NonNull RecyclerView pollutantsRecycle) {
    this.rootView = rootView;
    this.labelPollutants = labelPollutants;
    this.pollutantsRecycle = pollutantsRecycle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the root is returned detached.
   */
  @NonNull
  public static LayoutDetailsPollutantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailsPollutantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, reaches bind. The root is added
    // afterwards only if requested.
    View root = inflater.inflate(R.layout.layout_details_pollutants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailsPollutantsBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // labelPollutants is checked first, so when both views are missing the message names the
    // label.
    missingId: {
      id = R.id.labelPollutants;
      TextView labelPollutants = rootView.findViewById(id);
      if (labelPollutants == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.pollutantsRecycle;
      RecyclerView pollutantsRecycle = rootView.findViewById(id);
      if (pollutantsRecycle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDetailsPollutantsBinding((ConstraintLayout) rootView, labelPollutants,
          pollutantsRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
