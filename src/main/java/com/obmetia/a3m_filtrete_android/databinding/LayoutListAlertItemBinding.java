/*
 * Binds an alert list row: an alert icon, a chevron, and title, description and time text views
 * inside a root ConstraintLayout. inflate builds the row and passes it to bind, which checks the
 * five child views in order. It stops at the first absent one and raises a NullPointerException
 * that names it. layoutFamilyCard is not looked up; it is the root itself, so it and getRoot
 * return the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutListAlertItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAlert;

  @NonNull
  public final ImageView imageViewChevron;

  /**
   * Alias of rootView, assigned from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout layoutFamilyCard;

  @NonNull
  public final TextView textViewAlertDescription;

  @NonNull
  public final TextView textViewAlertTime;

  @NonNull
  public final TextView textViewAlertTitle;

  private LayoutListAlertItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAlert, @NonNull ImageView imageViewChevron,
      @NonNull ConstraintLayout layoutFamilyCard, @NonNull TextView textViewAlertDescription,
      @NonNull TextView textViewAlertTime, @NonNull TextView textViewAlertTitle) {
    this.rootView = rootView;
    this.imageViewAlert = imageViewAlert;
    this.imageViewChevron = imageViewChevron;
    this.layoutFamilyCard = layoutFamilyCard;
    this.textViewAlertDescription = textViewAlertDescription;
    this.textViewAlertTime = textViewAlertTime;
    this.textViewAlertTitle = textViewAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListAlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListAlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; a given parent only supplies layout params.
    // attachToParent triggers a separate addView afterwards.
    View root = inflater.inflate(R.layout.layout_list_alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListAlertItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break skips the constructor call and falls through to the exception code
    // after it.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewAlert;
      ImageView imageViewAlert = rootView.findViewById(id);
      if (imageViewAlert == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewChevron;
      ImageView imageViewChevron = rootView.findViewById(id);
      if (imageViewChevron == null) {
        break missingId;
      }

      // This cast sits between lookups but needs no null check. A root of another type throws
      // ClassCastException here, before the remaining ids are tried.
      ConstraintLayout layoutFamilyCard = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textViewAlertDescription;
      TextView textViewAlertDescription = rootView.findViewById(id);
      if (textViewAlertDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAlertTime;
      TextView textViewAlertTime = rootView.findViewById(id);
      if (textViewAlertTime == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAlertTitle;
      TextView textViewAlertTitle = rootView.findViewById(id);
      if (textViewAlertTitle == null) {
        break missingId;
      }

      return new LayoutListAlertItemBinding((ConstraintLayout) rootView, imageViewAlert,
          imageViewChevron, layoutFamilyCard, textViewAlertDescription, textViewAlertTime,
          textViewAlertTitle);
    }
    // For example, if only textViewAlertTime is missing, the icon, chevron and description lookups
    // pass. id then holds the time view's id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
