/*
 * Holds typed references to a setup layout with two buttons, two guidelines, two images and two
 * text views. inflate builds the layout without attaching it, adds it to parent only when asked,
 * and passes the root to bind; callers can also use bind directly for views inflated elsewhere.
 * bind searches the root for each child in the declared order. It returns a binding only when all
 * eight children are present and otherwise throws a NullPointerException naming the first missing
 * id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutAmazonSetupReplenishmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two buttons are typed as MaterialButton, so if the layout declares a different view type
   * under these ids, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton buttonGetStarted;

  @NonNull
  public final MaterialButton buttonSkipReplenishment;

  /**
   * The guidelines are layout helpers rather than visible views, but bind still requires both of
   * them.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewAmazonDashReplenishment;

  @NonNull
  public final ImageView imageViewFilterImage;

  @NonNull
  public final TextView textViewSetupDescription;

  @NonNull
  public final TextView textViewTitle;

  private LayoutAmazonSetupReplenishmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonGetStarted, @NonNull MaterialButton buttonSkipReplenishment,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewAmazonDashReplenishment, @NonNull ImageView imageViewFilterImage,
      @NonNull TextView textViewSetupDescription, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonGetStarted = buttonGetStarted;
    this.buttonSkipReplenishment = buttonSkipReplenishment;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewAmazonDashReplenishment = imageViewAmazonDashReplenishment;
    this.imageViewFilterImage = imageViewFilterImage;
    this.textViewSetupDescription = textViewSetupDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAmazonSetupReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller is responsible for adding getRoot
    // to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAmazonSetupReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout parameters
    // without adding it; addView then attaches it, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_amazon_setup_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAmazonSetupReplenishmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Ids come from two resource classes: the buttons, the filter image and the title use
    // com.mmm.filtrete.R, while the guidelines, the replenishment image and the description use
    // the app's own R.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonGetStarted;
      MaterialButton buttonGetStarted = rootView.findViewById(id);
      if (buttonGetStarted == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSkipReplenishment;
      MaterialButton buttonSkipReplenishment = rootView.findViewById(id);
      if (buttonSkipReplenishment == null) {
        break missingId;
      }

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

      id = R.id.imageViewAmazonDashReplenishment;
      ImageView imageViewAmazonDashReplenishment = rootView.findViewById(id);
      if (imageViewAmazonDashReplenishment == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewFilterImage;
      ImageView imageViewFilterImage = rootView.findViewById(id);
      if (imageViewFilterImage == null) {
        break missingId;
      }

      id = R.id.textViewSetupDescription;
      TextView textViewSetupDescription = rootView.findViewById(id);
      if (textViewSetupDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise bind throws
      // ClassCastException even though every child was found.
      return new LayoutAmazonSetupReplenishmentBinding((ConstraintLayout) rootView, buttonGetStarted,
          buttonSkipReplenishment, guidelineEnd, guidelineStart, imageViewAmazonDashReplenishment,
          imageViewFilterImage, textViewSetupDescription, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
