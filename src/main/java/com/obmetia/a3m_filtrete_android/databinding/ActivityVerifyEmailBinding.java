/*
 * Inflates the activity_verify_email layout and exposes its views as final fields. These include
 * buttons, a resend container with its progress bar, five numbered edit fields plus another
 * EditText, instruction texts, a toolbar and layout helpers. An included loading-state layout is
 * exposed as a nested binding. inflate leads to bind, which finds each view in field order, wraps
 * the included view in LayoutMainLoadingStateBinding, and only then calls the private constructor.
 * The root ConstraintLayout is kept twice, as rootView and layoutRoot, which refer to the same
 * object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.NoContextMenuEditText;
import com.obmetia.a3m_filtrete_android.shared.views.NoCursorSelectionEditText;

public final class ActivityVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The barrier and both guidelines draw nothing, yet bind still requires each one to be present
   * in the layout.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button buttonEditEmail;

  @NonNull
  public final Button buttonResend;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final ConstraintLayout containerResend;

  @NonNull
  public final EditText editTextAccessibility;

  @NonNull
  public final NoContextMenuEditText editTextFifthNumber;

  /**
   * Unlike the other four numbered fields, this one is a NoCursorSelectionEditText. A view of
   * another class under its ID makes bind throw ClassCastException rather than bind it.
   */
  @NonNull
  public final NoCursorSelectionEditText editTextFirstNumber;

  @NonNull
  public final NoContextMenuEditText editTextFourthNumber;

  @NonNull
  public final NoContextMenuEditText editTextSecondNumber;

  @NonNull
  public final NoContextMenuEditText editTextThirdNumber;

  @NonNull
  public final Guideline guidelineEndMargin;

  @NonNull
  public final Guideline guidelineStartMargin;

  /**
   * This holds a binding object, not a View. The included layout's views are reached through this
   * nested binding rather than through this class.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding layoutLoadingState;

  /**
   * Same object as rootView. bind sets it by casting the root, not by looking up an ID.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ProgressBar progressBarResend;

  @NonNull
  public final TextView textViewFirstInstruction;

  @NonNull
  public final TextView textViewFirstInstructionEmail;

  @NonNull
  public final TextView textViewSecondInstruction;

  @NonNull
  public final Toolbar toolbar;

  private ActivityVerifyEmailBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Button buttonEditEmail, @NonNull Button buttonResend, @NonNull Button buttonSubmit,
      @NonNull ConstraintLayout containerResend, @NonNull EditText editTextAccessibility,
      @NonNull NoContextMenuEditText editTextFifthNumber,
      @NonNull NoCursorSelectionEditText editTextFirstNumber,
      @NonNull NoContextMenuEditText editTextFourthNumber,
      @NonNull NoContextMenuEditText editTextSecondNumber,
      @NonNull NoContextMenuEditText editTextThirdNumber, @NonNull Guideline guidelineEndMargin,
      @NonNull Guideline guidelineStartMargin,
      @NonNull LayoutMainLoadingStateBinding layoutLoadingState,
      @NonNull ConstraintLayout layoutRoot, @NonNull ProgressBar progressBarResend,
      @NonNull TextView textViewFirstInstruction,
      @NonNull TextView textViewFirstInstructionEmail,
      @NonNull TextView textViewSecondInstruction, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonEditEmail = buttonEditEmail;
    this.buttonResend = buttonResend;
    this.buttonSubmit = buttonSubmit;
    this.containerResend = containerResend;
    this.editTextAccessibility = editTextAccessibility;
    this.editTextFifthNumber = editTextFifthNumber;
    this.editTextFirstNumber = editTextFirstNumber;
    this.editTextFourthNumber = editTextFourthNumber;
    this.editTextSecondNumber = editTextSecondNumber;
    this.editTextThirdNumber = editTextThirdNumber;
    this.guidelineEndMargin = guidelineEndMargin;
    this.guidelineStartMargin = guidelineStartMargin;
    this.layoutLoadingState = layoutLoadingState;
    this.layoutRoot = layoutRoot;
    this.progressBarResend = progressBarResend;
    this.textViewFirstInstruction = textViewFirstInstruction;
    this.textViewFirstInstructionEmail = textViewFirstInstructionEmail;
    this.textViewSecondInstruction = textViewSecondInstruction;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is detached and its XML layout attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. If attachToParent is true with a null parent, the
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      // Several IDs, starting here, are read from another R class. Each must still match a view
      // inside this inflated layout.
      id = com.mmm.filtrete.R.id.buttonEditEmail;
      Button buttonEditEmail = rootView.findViewById(id);
      if (buttonEditEmail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonResend;
      Button buttonResend = rootView.findViewById(id);
      if (buttonResend == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.containerResend;
      ConstraintLayout containerResend = rootView.findViewById(id);
      if (containerResend == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextAccessibility;
      EditText editTextAccessibility = rootView.findViewById(id);
      if (editTextAccessibility == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextFifthNumber;
      NoContextMenuEditText editTextFifthNumber = rootView.findViewById(id);
      if (editTextFifthNumber == null) {
        break missingId;
      }

      // The numbered lookups follow the fields' alphabetical order: fifth, first, fourth, second,
      // third. When several of them are missing, the error names the fifth field's ID, not the
      // first.
      id = com.mmm.filtrete.R.id.editTextFirstNumber;
      NoCursorSelectionEditText editTextFirstNumber = rootView.findViewById(id);
      if (editTextFirstNumber == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextFourthNumber;
      NoContextMenuEditText editTextFourthNumber = rootView.findViewById(id);
      if (editTextFourthNumber == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextSecondNumber;
      NoContextMenuEditText editTextSecondNumber = rootView.findViewById(id);
      if (editTextSecondNumber == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextThirdNumber;
      NoContextMenuEditText editTextThirdNumber = rootView.findViewById(id);
      if (editTextThirdNumber == null) {
        break missingId;
      }

      id = R.id.guidelineEndMargin;
      Guideline guidelineEndMargin = rootView.findViewById(id);
      if (guidelineEndMargin == null) {
        break missingId;
      }

      id = R.id.guidelineStartMargin;
      Guideline guidelineStartMargin = rootView.findViewById(id);
      if (guidelineStartMargin == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutLoadingState;
      // Looked up as a plain View because the included layout is bound separately on the next
      // line.
      View layoutLoadingState = rootView.findViewById(id);
      if (layoutLoadingState == null) {
        break missingId;
      }
      // The included view becomes the nested binding's root. Any exception thrown by
      // LayoutMainLoadingStateBinding.bind propagates out of this method unchanged, since nothing
      // here catches it.
      LayoutMainLoadingStateBinding binding_layoutLoadingState = LayoutMainLoadingStateBinding.bind(layoutLoadingState);

      // There is no ID lookup here, so id keeps the include's ID until the next lookup overwrites
      // it. If the root is not a ConstraintLayout, the cast throws here, after the nested binding
      // has already been built.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.progressBarResend;
      ProgressBar progressBarResend = rootView.findViewById(id);
      if (progressBarResend == null) {
        break missingId;
      }

      id = R.id.textViewFirstInstruction;
      TextView textViewFirstInstruction = rootView.findViewById(id);
      if (textViewFirstInstruction == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFirstInstructionEmail;
      TextView textViewFirstInstructionEmail = rootView.findViewById(id);
      if (textViewFirstInstructionEmail == null) {
        break missingId;
      }

      id = R.id.textViewSecondInstruction;
      TextView textViewSecondInstruction = rootView.findViewById(id);
      if (textViewSecondInstruction == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding is passed in place of the raw included View, and the root is passed
      // twice, as rootView and layoutRoot.
      return new ActivityVerifyEmailBinding((ConstraintLayout) rootView, barrier, buttonEditEmail,
          buttonResend, buttonSubmit, containerResend, editTextAccessibility, editTextFifthNumber,
          editTextFirstNumber, editTextFourthNumber, editTextSecondNumber, editTextThirdNumber,
          guidelineEndMargin, guidelineStartMargin, binding_layoutLoadingState, layoutRoot,
          progressBarResend, textViewFirstInstruction, textViewFirstInstructionEmail,
          textViewSecondInstruction, toolbar);
    }
    // Reached only through a break. id names the first view, in field order, that findViewById
    // returned null for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
