/*
 * Wraps the inflated filter-life card, giving callers a ConstraintLayout content area, a Flow
 * helper, two images and five text views as final fields. inflate produces the card and hands it
 * to bind, which looks up each child by id in a fixed order. bind either returns a fully populated
 * instance or throws, naming the first absent id. Every field is therefore non-null for the life
 * of the object, and the root must be a MaterialCardView because bind casts it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutFilterLifeCardViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutContent;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView imageViewChevron;

  @NonNull
  public final ImageView imageViewFilter;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewFilterStatus;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewRemaining;

  @NonNull
  public final TextView textViewValue;

  private LayoutFilterLifeCardViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout constraintLayoutContent, @NonNull Flow flow,
      @NonNull ImageView imageViewChevron, @NonNull ImageView imageViewFilter,
      @NonNull TextView textViewEmpty, @NonNull TextView textViewFilterStatus,
      @NonNull TextView textViewLabel, @NonNull TextView textViewRemaining,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.constraintLayoutContent = constraintLayoutContent;
    this.flow = flow;
    this.imageViewChevron = imageViewChevron;
    this.imageViewFilter = imageViewFilter;
    this.textViewEmpty = textViewEmpty;
    this.textViewFilterStatus = textViewFilterStatus;
    this.textViewLabel = textViewLabel;
    this.textViewRemaining = textViewRemaining;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterLifeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the card comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterLifeCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater fit layout params to the parent's
    // type while still returning the card itself for bind.
    View root = inflater.inflate(R.layout.layout_filter_life_card_view, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterLifeCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks to the throw below, leaving id set to that lookup's id.
    missingId: {
      id = R.id.constraintLayoutContent;
      ConstraintLayout constraintLayoutContent = rootView.findViewById(id);
      if (constraintLayoutContent == null) {
        break missingId;
      }

      // The Flow helper has an id like the other children, so findViewById returns it the same
      // way, and a missing Flow fails bind just as a missing text view does.
      id = R.id.flow;
      Flow flow = rootView.findViewById(id);
      if (flow == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewChevron;
      ImageView imageViewChevron = rootView.findViewById(id);
      if (imageViewChevron == null) {
        break missingId;
      }

      id = R.id.imageViewFilter;
      ImageView imageViewFilter = rootView.findViewById(id);
      if (imageViewFilter == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewFilterStatus;
      TextView textViewFilterStatus = rootView.findViewById(id);
      if (textViewFilterStatus == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewRemaining;
      TextView textViewRemaining = rootView.findViewById(id);
      if (textViewRemaining == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // Reached only after all nine views were found, in the order of the lookups above.
      return new LayoutFilterLifeCardViewBinding((MaterialCardView) rootView,
          constraintLayoutContent, flow, imageViewChevron, imageViewFilter, textViewEmpty,
          textViewFilterStatus, textViewLabel, textViewRemaining, textViewValue);
    }
    // Turns the numeric id of the first missing view into its resource name. For example, if only
    // textViewRemaining is absent, the break happens with id set to R.id.textViewRemaining and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
