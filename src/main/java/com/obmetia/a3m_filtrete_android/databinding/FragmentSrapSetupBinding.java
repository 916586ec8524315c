/*
 * Binds the views of the fragment_srap_setup layout to typed fields. These include buttons, three
 * chips, several instruction and status texts, an image, an animation view, a tooltip and two
 * included back and close layouts. inflate creates the tree and passes its root to bind. bind
 * checks each required id in a fixed order and wraps the includes in their own binding objects. It
 * then constructs the instance, or throws a NullPointerException naming the first id it could not
 * find. Every field is final and belongs to that one tree, so re-inflating needs a new binding.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.CustomTooltip;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

public final class FragmentSrapSetupBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the root view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of an included layout, not a single view. Its children were resolved by that binding's
   * own bind call.
   */
  @NonNull
  public final LayoutDv3BackBinding backLayout;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final MaterialButton buttonBegin;

  @NonNull
  public final MaterialButton buttonCallSupport;

  @NonNull
  public final MaterialButton buttonHelp;

  /**
   * The three chips are separate fields. Nothing in this class groups them, so callers address
   * each one by its own name.
   */
  @NonNull
  public final Chip chipOne;

  @NonNull
  public final Chip chipThree;

  @NonNull
  public final Chip chipTwo;

  /**
   * Binding of the second included layout, built in bind right after its root view is found.
   */
  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewCenter;

  /**
   * Despite its name, this field is a LottieAnimationView, not a ProgressBar, so callers drive it
   * through the animation view's API.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textViewInstructionsOne;

  @NonNull
  public final TextView textViewInstructionsThree;

  @NonNull
  public final TextView textViewInstructionsTwo;

  @NonNull
  public final TextView textViewRunning;

  @NonNull
  public final TextView textViewSuccess;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final CustomTooltip tooltipHelp;

  /**
   * Private, so the only way to get an instance is through bind, which supplies every argument
   * non-null.
   */
  private FragmentSrapSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierBottom,
      @NonNull MaterialButton buttonBegin, @NonNull MaterialButton buttonCallSupport,
      @NonNull MaterialButton buttonHelp, @NonNull Chip chipOne, @NonNull Chip chipThree,
      @NonNull Chip chipTwo, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewCenter, @NonNull LottieAnimationView progressBar,
      @NonNull TextView textViewInstructionsOne, @NonNull TextView textViewInstructionsThree,
      @NonNull TextView textViewInstructionsTwo, @NonNull TextView textViewRunning,
      @NonNull TextView textViewSuccess, @NonNull TextView textViewTitle,
      @NonNull CustomTooltip tooltipHelp) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierBottom = barrierBottom;
    this.buttonBegin = buttonBegin;
    this.buttonCallSupport = buttonCallSupport;
    this.buttonHelp = buttonHelp;
    this.chipOne = chipOne;
    this.chipThree = chipThree;
    this.chipTwo = chipTwo;
    this.closeLayout = closeLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewCenter = imageViewCenter;
    this.progressBar = progressBar;
    this.textViewInstructionsOne = textViewInstructionsOne;
    this.textViewInstructionsThree = textViewInstructionsThree;
    this.textViewInstructionsTwo = textViewInstructionsTwo;
    this.textViewRunning = textViewRunning;
    this.textViewSuccess = textViewSuccess;
    this.textViewTitle = textViewTitle;
    this.tooltipHelp = tooltipHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSrapSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSrapSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied so the inflater can build matching layout params. Attaching happens
    // separately, below.
    View root = inflater.inflate(R.layout.fragment_srap_setup, parent, false);
    // Requires a non-null parent when attachToParent is true. Otherwise addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSrapSetupBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a check breaks out it still holds the failing id, for
    // example chipTwo's id if only that chip is absent.
    int id;
    // Each null check jumps past the return to the shared error code after this block. A fully
    // successful run returns from inside it and never reaches that code.
    missingId: {
      // The first lookup is an include. Its child binding is built at once, so a missing child
      // inside it throws before later ids here are checked.
      id = com.mmm.filtrete.R.id.backLayout;
      View backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }
      // The child binding's bind looks up the include's own views and can fail with its own
      // missing-view error.
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = R.id.barrierBottom;
      Barrier barrierBottom = rootView.findViewById(id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonBegin;
      MaterialButton buttonBegin = rootView.findViewById(id);
      if (buttonBegin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonCallSupport;
      MaterialButton buttonCallSupport = rootView.findViewById(id);
      if (buttonCallSupport == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonHelp;
      MaterialButton buttonHelp = rootView.findViewById(id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.chipOne;
      Chip chipOne = rootView.findViewById(id);
      if (chipOne == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.chipThree;
      Chip chipThree = rootView.findViewById(id);
      if (chipThree == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.chipTwo;
      Chip chipTwo = rootView.findViewById(id);
      if (chipTwo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.closeLayout;
      View closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);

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

      id = R.id.imageViewCenter;
      ImageView imageViewCenter = rootView.findViewById(id);
      if (imageViewCenter == null) {
        break missingId;
      }

      // Found by id like the other views, but typed as an animation view. A view of another type
      // under this id fails the assignment with a ClassCastException, not the missing-view
      // message.
      id = com.mmm.filtrete.R.id.progressBar;
      LottieAnimationView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewInstructionsOne;
      TextView textViewInstructionsOne = rootView.findViewById(id);
      if (textViewInstructionsOne == null) {
        break missingId;
      }

      id = R.id.textViewInstructionsThree;
      TextView textViewInstructionsThree = rootView.findViewById(id);
      if (textViewInstructionsThree == null) {
        break missingId;
      }

      id = R.id.textViewInstructionsTwo;
      TextView textViewInstructionsTwo = rootView.findViewById(id);
      if (textViewInstructionsTwo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRunning;
      TextView textViewRunning = rootView.findViewById(id);
      if (textViewRunning == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSuccess;
      TextView textViewSuccess = rootView.findViewById(id);
      if (textViewSuccess == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.tooltipHelp;
      CustomTooltip tooltipHelp = rootView.findViewById(id);
      if (tooltipHelp == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups succeed. A root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new FragmentSrapSetupBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierBottom, buttonBegin, buttonCallSupport, buttonHelp, chipOne, chipThree, chipTwo,
          binding_closeLayout, guidelineEnd, guidelineStart, imageViewCenter, progressBar,
          textViewInstructionsOne, textViewInstructionsThree, textViewInstructionsTwo,
          textViewRunning, textViewSuccess, textViewTitle, tooltipHelp);
    }
    // getResourceName turns the last attempted id into its full resource name, so the message
    // names the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
