/*
 * Inflates the activity_search_outdoor_widget layout and gives typed, final references to its root
 * ConstraintLayout and six child views found by ID. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor, so every instance holds six non-null views. A
 * caller inflates or binds once and then reads the public fields instead of calling findViewById.
 * The fields are final and cannot be reassigned after construction.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivitySearchOutdoorWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewBackButton;

  @NonNull
  public final ProgressBar progressBarSearchResult;

  @NonNull
  public final RecyclerView recyclerViewSearchResults;

  @NonNull
  public final SearchView searchViewOutdoorDevices;

  @NonNull
  public final TextView textViewSearchErrorMessage;

  @NonNull
  public final TextView textViewSearchResultsTitle;

  private ActivitySearchOutdoorWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewBackButton, @NonNull ProgressBar progressBarSearchResult,
      @NonNull RecyclerView recyclerViewSearchResults,
      @NonNull SearchView searchViewOutdoorDevices, @NonNull TextView textViewSearchErrorMessage,
      @NonNull TextView textViewSearchResultsTitle) {
    this.rootView = rootView;
    this.imageViewBackButton = imageViewBackButton;
    this.progressBarSearchResult = progressBarSearchResult;
    this.recyclerViewSearchResults = recyclerViewSearchResults;
    this.searchViewOutdoorDevices = searchViewOutdoorDevices;
    this.textViewSearchErrorMessage = textViewSearchErrorMessage;
    this.textViewSearchResultsTitle = textViewSearchResultsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchOutdoorWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build layout params from, so the root's XML
    // layout attributes are not applied until the view is added to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchOutdoorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given it only supplies layout
    // params, and attaching is done separately below, so the view returned is the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_search_outdoor_widget, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchOutdoorWidgetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the block it still names the view that
    // was not found.
    int id;
    // Each missing view breaks out of this block to the error path below. The return inside the
    // block runs only when all six lookups succeed.
    missingId: {
      id = R.id.imageViewBackButton;
      ImageView imageViewBackButton = rootView.findViewById(id);
      if (imageViewBackButton == null) {
        break missingId;
      }

      id = R.id.progressBarSearchResult;
      ProgressBar progressBarSearchResult = rootView.findViewById(id);
      if (progressBarSearchResult == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchResults;
      RecyclerView recyclerViewSearchResults = rootView.findViewById(id);
      if (recyclerViewSearchResults == null) {
        break missingId;
      }

      id = R.id.searchViewOutdoorDevices;
      SearchView searchViewOutdoorDevices = rootView.findViewById(id);
      if (searchViewOutdoorDevices == null) {
        break missingId;
      }

      id = R.id.textViewSearchErrorMessage;
      TextView textViewSearchErrorMessage = rootView.findViewById(id);
      if (textViewSearchErrorMessage == null) {
        break missingId;
      }

      id = R.id.textViewSearchResultsTitle;
      TextView textViewSearchResultsTitle = rootView.findViewById(id);
      if (textViewSearchResultsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, but only after all six lookups have passed.
      return new ActivitySearchOutdoorWidgetBinding((ConstraintLayout) rootView, imageViewBackButton,
          progressBarSearchResult, recyclerViewSearchResults, searchViewOutdoorDevices,
          textViewSearchErrorMessage, textViewSearchResultsTitle);
    }
    // Turns the numeric ID into its full package:type/name resource name, so a missing progress
    // bar is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
