/*
 * Binds the profile_amazon_alexa layout, exposing its ConstraintLayout root twice, as rootView and
 * amazonAlexaItem, plus two TextViews. inflate creates the view tree, attaches it only on request,
 * and passes it to bind. bind fails with the resource name of the first text view it cannot find.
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

public final class ProfileAmazonAlexaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root cast, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout amazonAlexaItem;

  @NonNull
  public final TextView textViewAmazonAlexaConnected;

  @NonNull
  public final TextView textViewAmazonAlexaItem;

  private ProfileAmazonAlexaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout amazonAlexaItem, @NonNull TextView textViewAmazonAlexaConnected,
      @NonNull TextView textViewAmazonAlexaItem) {
    this.rootView = rootView;
    this.amazonAlexaItem = amazonAlexaItem;
    this.textViewAmazonAlexaConnected = textViewAmazonAlexaConnected;
    this.textViewAmazonAlexaItem = textViewAmazonAlexaItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAmazonAlexaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileAmazonAlexaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate returns the inflated ConstraintLayout rather than
    // the parent, which bind needs. addView attaches it only when asked, and that requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.profile_amazon_alexa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileAmazonAlexaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast needs no id and runs first, so a root of another type throws ClassCastException
      // before any lookup. No break can occur before id has been set.
      ConstraintLayout amazonAlexaItem = (ConstraintLayout) rootView;

      // Lookups run Connected then Item, so when both are missing the message names
      // textViewAmazonAlexaConnected.
      id = com.mmm.filtrete.R.id.textViewAmazonAlexaConnected;
      TextView textViewAmazonAlexaConnected = rootView.findViewById(id);
      if (textViewAmazonAlexaConnected == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAmazonAlexaItem;
      TextView textViewAmazonAlexaItem = rootView.findViewById(id);
      if (textViewAmazonAlexaItem == null) {
        break missingId;
      }

      return new ProfileAmazonAlexaBinding((ConstraintLayout) rootView, amazonAlexaItem,
          textViewAmazonAlexaConnected, textViewAmazonAlexaItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
