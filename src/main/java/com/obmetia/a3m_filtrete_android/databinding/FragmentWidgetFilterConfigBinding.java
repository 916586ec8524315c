/*
 * Binds fragment_widget_filter_config, a screen with a progress bar, a RecyclerView, an error text
 * and a title. inflate creates the tree and delegates to bind. bind resolves the four views once,
 * in order, and throws naming the first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentWidgetFilterConfigBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarFilterWidget;

  @NonNull
  public final RecyclerView recyclerViewFilterWidget;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewTitle;

  private FragmentWidgetFilterConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarFilterWidget,
      @NonNull RecyclerView recyclerViewFilterWidget, @NonNull TextView textViewError,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.progressBarFilterWidget = progressBarFilterWidget;
    this.recyclerViewFilterWidget = recyclerViewFilterWidget;
    this.textViewError = textViewError;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetFilterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetFilterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_widget_filter_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetFilterConfigBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was absent.
    missingId: {
      id = R.id.progressBarFilterWidget;
      ProgressBar progressBarFilterWidget = rootView.findViewById(id);
      if (progressBarFilterWidget == null) {
        break missingId;
      }

      id = R.id.recyclerViewFilterWidget;
      RecyclerView recyclerViewFilterWidget = rootView.findViewById(id);
      if (recyclerViewFilterWidget == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = rootView.findViewById(id);
      if (textViewError == null) {
        break missingId;
      }

      // The title id comes from the com.mmm.filtrete resource class, unlike the three ids above.
      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new FragmentWidgetFilterConfigBinding((ConstraintLayout) rootView,
          progressBarFilterWidget, recyclerViewFilterWidget, textViewError, textViewTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
