/*
 * Turns one inflated layout into typed view references: a next button, two text views, three
 * guidelines, back and close header includes, and four included bullet-point sub-layouts that all
 * share the LayoutSmartFilterSetupBulletPointBinding class. inflate creates the view tree and
 * passes its root to bind. bind checks each ID in a fixed order, wraps every include in its own
 * binding, and then constructs the object. The root is reachable only through getRoot(); no field
 * repeats it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAddSmartFilterSetupBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the root view cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTextEnd;

  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * The four bullet fields share one binding type, so each one is told apart only by the view ID
   * of its include. Swapping those IDs in the layout would swap which field controls which bullet
   * without any error.
   */
  @NonNull
  public final LayoutSmartFilterSetupBulletPointBinding layoutFour;

  @NonNull
  public final LayoutSmartFilterSetupBulletPointBinding layoutOne;

  @NonNull
  public final LayoutSmartFilterSetupBulletPointBinding layoutThree;

  @NonNull
  public final LayoutSmartFilterSetupBulletPointBinding layoutTwo;

  @NonNull
  public final TextView textViewFirstInstructions;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Stores references only; it is private so every instance has passed the null checks in bind.
   */
  private FragmentAddSmartFilterSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonNext, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTextEnd,
      @NonNull LayoutDv3BackBinding layoutBack, @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull LayoutSmartFilterSetupBulletPointBinding layoutFour,
      @NonNull LayoutSmartFilterSetupBulletPointBinding layoutOne,
      @NonNull LayoutSmartFilterSetupBulletPointBinding layoutThree,
      @NonNull LayoutSmartFilterSetupBulletPointBinding layoutTwo,
      @NonNull TextView textViewFirstInstructions, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTextEnd = guidelineTextEnd;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.textViewFirstInstructions = textViewFirstInstructions;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Returns the outermost view that a caller displays or attaches.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller must add getRoot() to a container.
   */
  @NonNull
  public static FragmentAddSmartFilterSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it. Inflating
   * with attachToRoot false still lets the inflater use a given parent for layout parameters.
   */
  @NonNull
  public static FragmentAddSmartFilterSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_smart_filter_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes before binding, so a failure in bind leaves the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Besides the NullPointerException for an absent view, a root that is not a ConstraintLayout
   * throws ClassCastException in the final cast.
   */
  @NonNull
  public static FragmentAddSmartFilterSetupBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // Each step assigns id before looking it up, so after a break the variable names the view that
    // was not found, and the return is skipped.
    missingId: {
      id = R.id.buttonNext;
      MaterialButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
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

      id = R.id.guidelineTextEnd;
      Guideline guidelineTextEnd = rootView.findViewById(id);
      if (guidelineTextEnd == null) {
        break missingId;
      }

      id = R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // Built right after the null check, so the nested bind receives only the non-null included
      // sub-tree.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      // The lookups run Four, One, Three, Two, not in numeric order. If layoutOne and layoutFour
      // are both absent, the error names layoutFour.
      id = R.id.layoutFour;
      View layoutFour = rootView.findViewById(id);
      if (layoutFour == null) {
        break missingId;
      }
      // All four bullet includes are bound by the same class, each one getting only its own
      // sub-tree.
      LayoutSmartFilterSetupBulletPointBinding binding_layoutFour = LayoutSmartFilterSetupBulletPointBinding.bind(layoutFour);

      id = R.id.layoutOne;
      View layoutOne = rootView.findViewById(id);
      if (layoutOne == null) {
        break missingId;
      }
      LayoutSmartFilterSetupBulletPointBinding binding_layoutOne = LayoutSmartFilterSetupBulletPointBinding.bind(layoutOne);

      id = R.id.layoutThree;
      View layoutThree = rootView.findViewById(id);
      if (layoutThree == null) {
        break missingId;
      }
      LayoutSmartFilterSetupBulletPointBinding binding_layoutThree = LayoutSmartFilterSetupBulletPointBinding.bind(layoutThree);

      id = R.id.layoutTwo;
      View layoutTwo = rootView.findViewById(id);
      if (layoutTwo == null) {
        break missingId;
      }
      LayoutSmartFilterSetupBulletPointBinding binding_layoutTwo = LayoutSmartFilterSetupBulletPointBinding.bind(layoutTwo);

      id = R.id.textViewFirstInstructions;
      TextView textViewFirstInstructions = rootView.findViewById(id);
      if (textViewFirstInstructions == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all eleven ID lookups succeed, so every argument is non-null. The root
      // itself is cast without an ID check.
      return new FragmentAddSmartFilterSetupBinding((ConstraintLayout) rootView, buttonNext,
          guidelineEnd, guidelineStart, guidelineTextEnd, binding_layoutBack, binding_layoutClose,
          binding_layoutFour, binding_layoutOne, binding_layoutThree, binding_layoutTwo,
          textViewFirstInstructions, textViewTitle);
    }
    // getResourceName gives the package:type/entry form of the failed ID. For example, if
    // buttonNext is absent, the message ends in ":id/buttonNext".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
