/*
 * Wraps an inflated filter-details card so callers reach its twelve child views (a barrier, four
 * buttons, an image, a LinearLayout and five text views) through final fields instead of repeated
 * lookups. Both inflate overloads lead into bind, which looks up each child by id under the given
 * root. It builds the instance only when every child is found; otherwise it throws, naming the
 * first id it could not find. The root must be a MaterialCardView, since bind casts it before
 * calling the private constructor, and the instance holds only view references, with no other
 * state.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class LayoutFilterDetailsCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same card view that bind
   * received.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrierBottomDetails;

  @NonNull
  public final MaterialButton buttonBuyReplacement;

  @NonNull
  public final MaterialButton buttonHowToReplaceFilter;

  @NonNull
  public final MaterialButton buttonManageAmazon;

  @NonNull
  public final MaterialButton buttonReplaceFilter;

  @NonNull
  public final ImageView imageViewFilter;

  @NonNull
  public final LinearLayout linearLayoutSize;

  @NonNull
  public final TextView textViewFilterModel;

  @NonNull
  public final TextView textViewFilterMpr;

  @NonNull
  public final TextView textViewFilterMprLabel;

  @NonNull
  public final TextView textViewFilterSize;

  @NonNull
  public final TextView textViewFilterSizeLabel;

  private LayoutFilterDetailsCardBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrierBottomDetails, @NonNull MaterialButton buttonBuyReplacement,
      @NonNull MaterialButton buttonHowToReplaceFilter, @NonNull MaterialButton buttonManageAmazon,
      @NonNull MaterialButton buttonReplaceFilter, @NonNull ImageView imageViewFilter,
      @NonNull LinearLayout linearLayoutSize, @NonNull TextView textViewFilterModel,
      @NonNull TextView textViewFilterMpr, @NonNull TextView textViewFilterMprLabel,
      @NonNull TextView textViewFilterSize, @NonNull TextView textViewFilterSizeLabel) {
    this.rootView = rootView;
    this.barrierBottomDetails = barrierBottomDetails;
    this.buttonBuyReplacement = buttonBuyReplacement;
    this.buttonHowToReplaceFilter = buttonHowToReplaceFilter;
    this.buttonManageAmazon = buttonManageAmazon;
    this.buttonReplaceFilter = buttonReplaceFilter;
    this.imageViewFilter = imageViewFilter;
    this.linearLayoutSize = linearLayoutSize;
    this.textViewFilterModel = textViewFilterModel;
    this.textViewFilterMpr = textViewFilterMpr;
    this.textViewFilterMprLabel = textViewFilterMprLabel;
    this.textViewFilterSize = textViewFilterSize;
    this.textViewFilterSizeLabel = textViewFilterSizeLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's own layout attributes are not turned into layout
    // params and the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params matching its type.
    // Attaching is left false and done by hand below, because inflate returns the parent rather
    // than the card when it attaches, and bind must receive the card itself.
    View root = inflater.inflate(R.layout.layout_filter_details_card, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterDetailsCardBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it identifies the missing view; it
    // is declared outside the labelled block so the code after the block can read it.
    int id;
    // Each lookup either succeeds and moves on or breaks out of this block, and the block ends in
    // a return, so reaching the lines after it always means a view was missing.
    missingId: {
      id = R.id.barrierBottomDetails;
      Barrier barrierBottomDetails = rootView.findViewById(id);
      if (barrierBottomDetails == null) {
        break missingId;
      }

      id = R.id.buttonBuyReplacement;
      MaterialButton buttonBuyReplacement = rootView.findViewById(id);
      if (buttonBuyReplacement == null) {
        break missingId;
      }

      id = R.id.buttonHowToReplaceFilter;
      MaterialButton buttonHowToReplaceFilter = rootView.findViewById(id);
      if (buttonHowToReplaceFilter == null) {
        break missingId;
      }

      id = R.id.buttonManageAmazon;
      MaterialButton buttonManageAmazon = rootView.findViewById(id);
      if (buttonManageAmazon == null) {
        break missingId;
      }

      id = R.id.buttonReplaceFilter;
      MaterialButton buttonReplaceFilter = rootView.findViewById(id);
      if (buttonReplaceFilter == null) {
        break missingId;
      }

      id = R.id.imageViewFilter;
      ImageView imageViewFilter = rootView.findViewById(id);
      if (imageViewFilter == null) {
        break missingId;
      }

      id = R.id.linearLayoutSize;
      LinearLayout linearLayoutSize = rootView.findViewById(id);
      if (linearLayoutSize == null) {
        break missingId;
      }

      id = R.id.textViewFilterModel;
      TextView textViewFilterModel = rootView.findViewById(id);
      if (textViewFilterModel == null) {
        break missingId;
      }

      id = R.id.textViewFilterMpr;
      TextView textViewFilterMpr = rootView.findViewById(id);
      if (textViewFilterMpr == null) {
        break missingId;
      }

      id = R.id.textViewFilterMprLabel;
      TextView textViewFilterMprLabel = rootView.findViewById(id);
      if (textViewFilterMprLabel == null) {
        break missingId;
      }

      id = R.id.textViewFilterSize;
      TextView textViewFilterSize = rootView.findViewById(id);
      if (textViewFilterSize == null) {
        break missingId;
      }

      id = R.id.textViewFilterSizeLabel;
      TextView textViewFilterSizeLabel = rootView.findViewById(id);
      if (textViewFilterSizeLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException if
      // rootView is not a MaterialCardView.
      return new LayoutFilterDetailsCardBinding((MaterialCardView) rootView,
          barrierBottomDetails, buttonBuyReplacement, buttonHowToReplaceFilter,
          buttonManageAmazon, buttonReplaceFilter, imageViewFilter, linearLayoutSize,
          textViewFilterModel, textViewFilterMpr, textViewFilterMprLabel, textViewFilterSize,
          textViewFilterSizeLabel);
    }
    // Lookups run in a fixed order and stop at the first miss, so only one id is reported: if both
    // buttonReplaceFilter and textViewFilterSize are absent, id still holds
    // R.id.buttonReplaceFilter when the break runs, and that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the full package:type/entry name, so the message ends in something
    // like id/textViewFilterSize; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
