/*
 * Binds the views of the fragment_srap_code layout to typed fields, so callers reach each button,
 * text, image, tooltip and included sub-layout without doing their own lookups. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up every required id in turn,
 * wraps the three included layouts in their own binding objects and constructs the instance. A
 * missing view stops binding with a NullPointerException that names the id. All fields are final
 * and point into the one root tree, so an instance stays tied to that tree.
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

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.CustomTooltip;
import com.google.android.material.button.MaterialButton;

public final class FragmentSrapCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same ConstraintLayout object as the public rootView field,
   * because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonCallSupport;

  @NonNull
  public final MaterialButton buttonFoundCode;

  @NonNull
  public final MaterialButton buttonNeedHelp;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewDeviceCode;

  /**
   * This is a binding object, not a view. Its own bind call already resolved the children of the
   * included layout, so reach them through this field.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  @NonNull
  public final LayoutDv3FullscreenBlueProgressBinding layoutLoading;

  /**
   * Holds the same object as rootView_. bind sets it by casting the root it was given, not by an
   * id lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewFirstInstructions;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final CustomTooltip tooltipHelp;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FragmentSrapCodeBinding(@NonNull ConstraintLayout rootView_,
      @NonNull Barrier barrierToolbar, @NonNull MaterialButton buttonCallSupport,
      @NonNull MaterialButton buttonFoundCode, @NonNull MaterialButton buttonNeedHelp,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewDeviceCode, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull LayoutDv3FullscreenBlueProgressBinding layoutLoading,
      @NonNull ConstraintLayout rootView, @NonNull TextView textViewFirstInstructions,
      @NonNull TextView textViewTitle, @NonNull CustomTooltip tooltipHelp) {
    this.rootView_ = rootView_;
    this.barrierToolbar = barrierToolbar;
    this.buttonCallSupport = buttonCallSupport;
    this.buttonFoundCode = buttonFoundCode;
    this.buttonNeedHelp = buttonNeedHelp;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewDeviceCode = imageViewDeviceCode;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.layoutLoading = layoutLoading;
    this.rootView = rootView;
    this.textViewFirstInstructions = textViewFirstInstructions;
    this.textViewTitle = textViewTitle;
    this.tooltipHelp = tooltipHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentSrapCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSrapCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater create layout params that suit that
    // parent. Attaching is done by hand below, so it happens only when asked.
    View root = inflater.inflate(R.layout.fragment_srap_code, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException. When it is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSrapCodeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup jumps out of the labeled block it still
    // names the view that was not found.
    int id;
    // Each check breaks out on the first missing view. Only a run where every lookup succeeds
    // reaches the return inside this block, so the code after the block runs only on failure.
    missingId: {
      id = com.mmm.filtrete.R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonCallSupport;
      MaterialButton buttonCallSupport = rootView.findViewById(id);
      if (buttonCallSupport == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonFoundCode;
      MaterialButton buttonFoundCode = rootView.findViewById(id);
      if (buttonFoundCode == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonNeedHelp;
      MaterialButton buttonNeedHelp = rootView.findViewById(id);
      if (buttonNeedHelp == null) {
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

      id = com.mmm.filtrete.R.id.imageViewDeviceCode;
      ImageView imageViewDeviceCode = rootView.findViewById(id);
      if (imageViewDeviceCode == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and passed to their own binding's bind. That
      // call looks up the include's children and may throw its own missing-view error before this
      // method goes on.
      id = com.mmm.filtrete.R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutDv3FullscreenBlueProgressBinding binding_layoutLoading = LayoutDv3FullscreenBlueProgressBinding.bind(layoutLoading);

      // Casts the root itself, with no lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view error.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.textViewFirstInstructions;
      TextView textViewFirstInstructions = rootView.findViewById(id);
      if (textViewFirstInstructions == null) {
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

      return new FragmentSrapCodeBinding((ConstraintLayout) rootView, barrierToolbar,
          buttonCallSupport, buttonFoundCode, buttonNeedHelp, guidelineEnd, guidelineStart,
          imageViewDeviceCode, binding_layoutBack, binding_layoutClose, binding_layoutLoading,
          rootView_, textViewFirstInstructions, textViewTitle, tooltipHelp);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a layout without the tooltip reports the tooltipHelp entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
