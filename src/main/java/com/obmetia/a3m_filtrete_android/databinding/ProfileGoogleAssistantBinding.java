/*
 * Binds the profile_google_assistant layout: a ConstraintLayout root, also exposed as
 * filtreteProItem, containing two TextViews for a connected status and an item label. inflate
 * produces the tree without attaching, attaches it on request, then calls bind. bind fails with
 * the resource name of the first text view it cannot find.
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

public final class ProfileGoogleAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout filtreteProItem;

  @NonNull
  public final TextView textViewGoogleAssistantConnected;

  @NonNull
  public final TextView textViewGoogleAssistantItem;

  private ProfileGoogleAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout filtreteProItem,
      @NonNull TextView textViewGoogleAssistantConnected,
      @NonNull TextView textViewGoogleAssistantItem) {
    this.rootView = rootView;
    this.filtreteProItem = filtreteProItem;
    this.textViewGoogleAssistantConnected = textViewGoogleAssistantConnected;
    this.textViewGoogleAssistantItem = textViewGoogleAssistantItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileGoogleAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileGoogleAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fixing attachToRoot to false makes inflate return the layout's root rather than the parent,
    // which bind needs. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.profile_google_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileGoogleAssistantBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first and needs no id, so a root of another type throws ClassCastException
      // before any lookup.
      ConstraintLayout filtreteProItem = (ConstraintLayout) rootView;

      // Lookups are ordered Connected then Item. For example, with
      // textViewGoogleAssistantConnected present and textViewGoogleAssistantItem absent, the
      // message names textViewGoogleAssistantItem.
      id = com.mmm.filtrete.R.id.textViewGoogleAssistantConnected;
      TextView textViewGoogleAssistantConnected = rootView.findViewById(id);
      if (textViewGoogleAssistantConnected == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewGoogleAssistantItem;
      TextView textViewGoogleAssistantItem = rootView.findViewById(id);
      if (textViewGoogleAssistantItem == null) {
        break missingId;
      }

      return new ProfileGoogleAssistantBinding((ConstraintLayout) rootView, filtreteProItem,
          textViewGoogleAssistantConnected, textViewGoogleAssistantItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
