/*
 * Binds a tip list row: an image, a call-to-action label, and title, description and time text
 * views under a root ConstraintLayout. Both inflate overloads end in bind. bind looks up the five
 * children in order and throws a NullPointerException naming the first absent one.
 * layoutFamilyCard is the root itself, so it and getRoot refer to the same view.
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

public final class LayoutListTipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewTip;

  /**
   * The root view under a second name; bind assigns it without a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutFamilyCard;

  @NonNull
  public final TextView textViewCta;

  @NonNull
  public final TextView textViewTipDescription;

  @NonNull
  public final TextView textViewTipTime;

  @NonNull
  public final TextView textViewTipTitle;

  private LayoutListTipItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewTip, @NonNull ConstraintLayout layoutFamilyCard,
      @NonNull TextView textViewCta, @NonNull TextView textViewTipDescription,
      @NonNull TextView textViewTipTime, @NonNull TextView textViewTipTitle) {
    this.rootView = rootView;
    this.imageViewTip = imageViewTip;
    this.layoutFamilyCard = layoutFamilyCard;
    this.textViewCta = textViewCta;
    this.textViewTipDescription = textViewTipDescription;
    this.textViewTipTime = textViewTipTime;
    this.textViewTipTitle = textViewTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListTipItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListTipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list_tip_item, parent, false);
    if (attachToParent) {
      // Called after inflation, so the added view already carries layout params derived from
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListTipItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only path to the exception below.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewTip;
      ImageView imageViewTip = rootView.findViewById(id);
      if (imageViewTip == null) {
        break missingId;
      }

      // This field has no lookup, so it can never be the id reported as missing.
      ConstraintLayout layoutFamilyCard = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.textViewCta;
      TextView textViewCta = rootView.findViewById(id);
      if (textViewCta == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTipDescription;
      TextView textViewTipDescription = rootView.findViewById(id);
      if (textViewTipDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTipTime;
      TextView textViewTipTime = rootView.findViewById(id);
      if (textViewTipTime == null) {
        break missingId;
      }

      // Last check. For example, if only textViewTipTitle is absent, the message names this id
      // after the four earlier lookups pass.
      id = com.mmm.filtrete.R.id.textViewTipTitle;
      TextView textViewTipTitle = rootView.findViewById(id);
      if (textViewTipTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, so every public field is set.
      return new LayoutListTipItemBinding((ConstraintLayout) rootView, imageViewTip,
          layoutFamilyCard, textViewCta, textViewTipDescription, textViewTipTime, textViewTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
