/*
 * Binds the pollutant selector component layout, a LinearLayout container, a RecyclerView, a title
 * and a shadow view inside a ConstraintLayout root, to typed fields. inflate produces the tree,
 * and bind resolves the four children by ID in order, throwing a NullPointerException that names
 * the first one not found. The binding holds references only; this class sets no adapter or data
 * on the RecyclerView.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutPollutantSelectorComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutPollutants;

  @NonNull
  public final RecyclerView recyclerViewPollutants;

  @NonNull
  public final TextView textViewPollutantTitle;

  /**
   * Declared as a plain View, so a view of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewShadow;

  private LayoutPollutantSelectorComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutPollutants, @NonNull RecyclerView recyclerViewPollutants,
      @NonNull TextView textViewPollutantTitle, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.layoutPollutants = layoutPollutants;
    this.recyclerViewPollutants = recyclerViewPollutants;
    this.textViewPollutantTitle = textViewPollutantTitle;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollutantSelectorComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollutantSelectorComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView below attaches only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pollutant_selector_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollutantSelectorComponentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.layoutPollutants;
      LinearLayout layoutPollutants = rootView.findViewById(id);
      if (layoutPollutants == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewPollutants;
      // findViewById is generic, so the result is cast to RecyclerView by the assignment; a view
      // of another type under this ID throws ClassCastException.
      RecyclerView recyclerViewPollutants = rootView.findViewById(id);
      if (recyclerViewPollutants == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPollutantTitle;
      TextView textViewPollutantTitle = rootView.findViewById(id);
      if (textViewPollutantTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewShadow;
      View viewShadow = rootView.findViewById(id);
      if (viewShadow == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutPollutantSelectorComponentBinding((ConstraintLayout) rootView,
          layoutPollutants, recyclerViewPollutants, textViewPollutantTitle, viewShadow);
    }
    // For example, a missing viewShadow reaches here after the other three lookups succeeded, and
    // the message names viewShadow's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
