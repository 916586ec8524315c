/*
 * Inflates the activity_share_location layout and exposes its four buttons, a DotsAnimationView,
 * two guidelines, two images, two text views and the root as final fields. inflate always goes
 * through bind. bind finds the views by ID in field order and only then calls the private
 * constructor, so an instance with a missing view is never created. The root is stored twice, as
 * rootView for getRoot and as layoutRoot, and both fields point at the same ConstraintLayout
 * object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.DotsAnimationView;

public final class ActivityShareLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAllow;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonLearnMore;

  @NonNull
  public final Button buttonNotRightNow;

  /**
   * findViewById's result is cast to the assigned type. If a view with this ID has another class,
   * bind throws ClassCastException instead of the missing-view NullPointerException.
   */
  @NonNull
  public final DotsAnimationView dotsAnimationView;

  /**
   * The two guidelines are layout helpers, but bind requires them like any other view. If either
   * is absent from the layout, binding fails.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewCellPhone;

  @NonNull
  public final ImageView imageViewLocationSymbol;

  /**
   * This is the same object as rootView, not a separate child. bind fills it by casting the root
   * rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textViewLongExplanation;

  @NonNull
  public final TextView textViewTitle;

  private ActivityShareLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAllow, @NonNull Button buttonCancel, @NonNull Button buttonLearnMore,
      @NonNull Button buttonNotRightNow, @NonNull DotsAnimationView dotsAnimationView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewCellPhone, @NonNull ImageView imageViewLocationSymbol,
      @NonNull ConstraintLayout layoutRoot, @NonNull TextView textViewLongExplanation,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAllow = buttonAllow;
    this.buttonCancel = buttonCancel;
    this.buttonLearnMore = buttonLearnMore;
    this.buttonNotRightNow = buttonNotRightNow;
    this.dotsAnimationView = dotsAnimationView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewCellPhone = imageViewCellPhone;
    this.imageViewLocationSymbol = imageViewLocationSymbol;
    this.layoutRoot = layoutRoot;
    this.textViewLongExplanation = textViewLongExplanation;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent, if any, only shapes layout params until
    // addView below runs.
    View root = inflater.inflate(R.layout.activity_share_location, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four button IDs and the title ID are read from another R class. Each must still
      // resolve to a view in this layout.
      id = com.mmm.filtrete.R.id.buttonAllow;
      Button buttonAllow = rootView.findViewById(id);
      if (buttonAllow == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonLearnMore;
      Button buttonLearnMore = rootView.findViewById(id);
      if (buttonLearnMore == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonNotRightNow;
      Button buttonNotRightNow = rootView.findViewById(id);
      if (buttonNotRightNow == null) {
        break missingId;
      }

      id = R.id.dotsAnimationView;
      DotsAnimationView dotsAnimationView = rootView.findViewById(id);
      if (dotsAnimationView == null) {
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

      id = R.id.imageViewCellPhone;
      ImageView imageViewCellPhone = rootView.findViewById(id);
      if (imageViewCellPhone == null) {
        break missingId;
      }

      id = R.id.imageViewLocationSymbol;
      ImageView imageViewLocationSymbol = rootView.findViewById(id);
      if (imageViewLocationSymbol == null) {
        break missingId;
      }

      // There is no lookup here, so id is left unchanged. Each following lookup sets id again, so
      // the error message stays correct. If the root is not a ConstraintLayout, this cast throws
      // before the last two lookups run.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.textViewLongExplanation;
      TextView textViewLongExplanation = rootView.findViewById(id);
      if (textViewLongExplanation == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Passes the root as both rootView and layoutRoot, so binding.getRoot() ==
      // binding.layoutRoot holds for every instance.
      return new ActivityShareLocationBinding((ConstraintLayout) rootView, buttonAllow,
          buttonCancel, buttonLearnMore, buttonNotRightNow, dotsAnimationView, guidelineEnd,
          guidelineStart, imageViewCellPhone, imageViewLocationSymbol, layoutRoot,
          textViewLongExplanation, textViewTitle);
    }
    // Reached only through a break. id still holds the ID of the first view in field order that
    // findViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
