/*
 * Holds typed references to the views of the welcome card layout, so callers can reach them
 * without repeated lookups. A caller gets an instance from one of the inflate overloads, which
 * inflate the layout and pass its root to bind, or calls bind directly on a view that already
 * holds this layout. bind looks up each child by id in a fixed order and stops at the first one
 * that is absent, throwing with that id's name. getRoot returns the card itself.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutWelcomeCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView textViewExplanation;

  @NonNull
  public final TextView textViewIndoorAirQuality;

  @NonNull
  public final TextView textViewOutdoorAirQuality;

  @NonNull
  public final TextView textViewSmartAirFilter;

  @NonNull
  public final TextView textViewTitle;

  private LayoutWelcomeCardBinding(@NonNull CardView rootView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextView textViewExplanation,
      @NonNull TextView textViewIndoorAirQuality, @NonNull TextView textViewOutdoorAirQuality,
      @NonNull TextView textViewSmartAirFilter, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.textViewExplanation = textViewExplanation;
    this.textViewIndoorAirQuality = textViewIndoorAirQuality;
    this.textViewOutdoorAirQuality = textViewOutdoorAirQuality;
    this.textViewSmartAirFilter = textViewSmartAirFilter;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the result is a detached card whose root layout
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become matching layout params.
    // Attaching is done by hand just below, so the view handed to bind is always the card itself
    // and never the parent. When attachToParent is true, parent must be non-null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_welcome_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomeCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break out of this labeled block leaves
    // id naming the first view that was not found. For example, if every view but textViewTitle
    // exists, the message names textViewTitle's resource.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.textViewExplanation;
      TextView textViewExplanation = rootView.findViewById(id);
      if (textViewExplanation == null) {
        break missingId;
      }

      id = R.id.textViewIndoorAirQuality;
      TextView textViewIndoorAirQuality = rootView.findViewById(id);
      if (textViewIndoorAirQuality == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorAirQuality;
      TextView textViewOutdoorAirQuality = rootView.findViewById(id);
      if (textViewOutdoorAirQuality == null) {
        break missingId;
      }

      id = R.id.textViewSmartAirFilter;
      TextView textViewSmartAirFilter = rootView.findViewById(id);
      if (textViewSmartAirFilter == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root itself must be a CardView. Any other root type fails this cast with a
      // ClassCastException rather than the missing-id error.
      return new LayoutWelcomeCardBinding((CardView) rootView, guidelineEnd, guidelineStart,
          textViewExplanation, textViewIndoorAirQuality, textViewOutdoorAirQuality,
          textViewSmartAirFilter, textViewTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the error points at
    // the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
