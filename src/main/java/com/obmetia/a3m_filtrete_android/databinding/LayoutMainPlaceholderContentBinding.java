/*
 * Binds placeholder content: two guidelines and four plain View blocks for the title, top, middle
 * and bottom text, inside a root ConstraintLayout. Either inflate overload produces the root and
 * calls bind. bind checks all six ids in a fixed order and throws a NullPointerException naming
 * the first absent one, so an instance exists only with every field set.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMainPlaceholderContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved by id and first in lookup order, so its absence is reported ahead of any other.
   */
  @NonNull
  public final Guideline guidelineEndContent;

  @NonNull
  public final Guideline guidelineStartMarginCard;

  /**
   * Typed as View, so whatever widget the layout puts under this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewPlaceholderBottomText;

  @NonNull
  public final View viewPlaceholderMiddleText;

  @NonNull
  public final View viewPlaceholderTitle;

  @NonNull
  public final View viewPlaceholderTopText;

  private LayoutMainPlaceholderContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEndContent, @NonNull Guideline guidelineStartMarginCard,
      @NonNull View viewPlaceholderBottomText, @NonNull View viewPlaceholderMiddleText,
      @NonNull View viewPlaceholderTitle, @NonNull View viewPlaceholderTopText) {
    this.rootView = rootView;
    this.guidelineEndContent = guidelineEndContent;
    this.guidelineStartMarginCard = guidelineStartMarginCard;
    this.viewPlaceholderBottomText = viewPlaceholderBottomText;
    this.viewPlaceholderMiddleText = viewPlaceholderMiddleText;
    this.viewPlaceholderTitle = viewPlaceholderTitle;
    this.viewPlaceholderTopText = viewPlaceholderTopText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainPlaceholderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainPlaceholderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. attachToRoot false keeps the returned view
    // as the inflated layout.
    View root = inflater.inflate(R.layout.layout_main_placeholder_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainPlaceholderContentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so a break leaves the id of the failing view in place.
    int id;
    missingId: {
      id = R.id.guidelineEndContent;
      Guideline guidelineEndContent = rootView.findViewById(id);
      if (guidelineEndContent == null) {
        break missingId;
      }

      id = R.id.guidelineStartMarginCard;
      Guideline guidelineStartMarginCard = rootView.findViewById(id);
      if (guidelineStartMarginCard == null) {
        break missingId;
      }

      id = R.id.viewPlaceholderBottomText;
      View viewPlaceholderBottomText = rootView.findViewById(id);
      if (viewPlaceholderBottomText == null) {
        break missingId;
      }

      id = R.id.viewPlaceholderMiddleText;
      View viewPlaceholderMiddleText = rootView.findViewById(id);
      if (viewPlaceholderMiddleText == null) {
        break missingId;
      }

      id = R.id.viewPlaceholderTitle;
      View viewPlaceholderTitle = rootView.findViewById(id);
      if (viewPlaceholderTitle == null) {
        break missingId;
      }

      // Last check. For example, if only viewPlaceholderTopText is missing, five lookups pass and
      // the message names this id.
      id = R.id.viewPlaceholderTopText;
      View viewPlaceholderTopText = rootView.findViewById(id);
      if (viewPlaceholderTopText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown after
      // all six lookups succeed.
      return new LayoutMainPlaceholderContentBinding((ConstraintLayout) rootView,
          guidelineEndContent, guidelineStartMarginCard, viewPlaceholderBottomText,
          viewPlaceholderMiddleText, viewPlaceholderTitle, viewPlaceholderTopText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
