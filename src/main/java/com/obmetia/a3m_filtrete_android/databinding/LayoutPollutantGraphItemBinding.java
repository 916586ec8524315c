/*
 * Binds the pollutant graph item layout, a check icon and a title inside a ConstraintLayout root.
 * bind finds the two children by ID and reuses the root itself as layoutPollutant, so that field
 * and getRoot() return the same object. A missing child stops bind with a NullPointerException
 * naming the ID that failed.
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

public final class LayoutPollutantGraphItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageViewPollutantCheck;

  /**
   * Same instance as rootView: bind assigns the root here instead of looking a child up.
   */
  @NonNull
  public final ConstraintLayout layoutPollutant;

  @NonNull
  public final TextView textViewPollutantTitle;

  private LayoutPollutantGraphItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageViewPollutantCheck,
      @NonNull ConstraintLayout layoutPollutant, @NonNull TextView textViewPollutantTitle) {
    this.rootView = rootView;
    this.imageViewPollutantCheck = imageViewPollutantCheck;
    this.layoutPollutant = layoutPollutant;
    this.textViewPollutantTitle = textViewPollutantTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollutantGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollutantGraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached by the inflater; addView
    // attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pollutant_graph_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollutantGraphItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewPollutantCheck;
      AppCompatImageView imageViewPollutantCheck = rootView.findViewById(id);
      if (imageViewPollutantCheck == null) {
        break missingId;
      }

      // No null check is needed because the root itself is used; the cast throws
      // ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout layoutPollutant = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textViewPollutantTitle;
      TextView textViewPollutantTitle = rootView.findViewById(id);
      if (textViewPollutantTitle == null) {
        break missingId;
      }

      return new LayoutPollutantGraphItemBinding((ConstraintLayout) rootView,
          imageViewPollutantCheck, layoutPollutant, textViewPollutantTitle);
    }
    // id names the lookup that failed, for example textViewPollutantTitle when the icon was found
    // but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
