/*
 * Holds typed references to the views of the fragment_connect_sensor layout, so callers avoid
 * repeated id lookups. A caller either inflates the layout through one of the inflate overloads,
 * which both end in bind, or passes an already inflated root straight to bind. bind looks up each
 * required view under that root in a fixed order and wraps the two included layouts in their own
 * binding objects. It builds the instance only when all views are present; otherwise it throws,
 * naming the first missing id. Every field is final and set once in the private constructor, so a
 * binding keeps the references found at bind time.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentConnectSensorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationViewUnpack;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonWarning;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndTitles;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Held as the object that LayoutDv3BackBinding.bind returned for the included view, not as the
   * view itself.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textConnectStatus;

  @NonNull
  public final TextView textViewFirstInstructions;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final CustomTooltip tooltipDisclaimer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentConnectSensorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationViewUnpack, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonWarning, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndTitles, @NonNull Guideline guidelineStart,
      @NonNull LayoutDv3BackBinding layoutBack, @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull LottieAnimationView progressBar, @NonNull TextView textConnectStatus,
      @NonNull TextView textViewFirstInstructions, @NonNull TextView textViewTitle,
      @NonNull CustomTooltip tooltipDisclaimer) {
    this.rootView = rootView;
    this.animationViewUnpack = animationViewUnpack;
    this.barrierToolbar = barrierToolbar;
    this.buttonWarning = buttonWarning;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndTitles = guidelineEndTitles;
    this.guidelineStart = guidelineStart;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.progressBar = progressBar;
    this.textConnectStatus = textConnectStatus;
    this.textViewFirstInstructions = textViewFirstInstructions;
    this.textViewTitle = textViewTitle;
    this.tooltipDisclaimer = tooltipDisclaimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are built from a container until the root is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build the root's layout params
    // from it; attaching happens separately below. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_connect_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectSensorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.animationViewUnpack;
      // findViewById searches rootView itself and its descendants, and its generic result is cast
      // on assignment. A view of another class under this id therefore throws ClassCastException
      // instead of the missing-view error.
      LottieAnimationView animationViewUnpack = rootView.findViewById(id);
      if (animationViewUnpack == null) {
        break missingId;
      }

      // Ids here come from two different R classes; each lookup uses the one named on its line,
      // and findViewById only compares the integer value.
      id = com.mmm.filtrete.R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonWarning;
      MaterialButton buttonWarning = rootView.findViewById(id);
      if (buttonWarning == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineEndTitles;
      Guideline guidelineEndTitles = rootView.findViewById(id);
      if (guidelineEndTitles == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // The included view has already passed the null check, so a missing include is reported
      // under its own id before its binding is built.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.progressBar;
      LottieAnimationView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textConnectStatus;
      TextView textConnectStatus = rootView.findViewById(id);
      if (textConnectStatus == null) {
        break missingId;
      }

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

      id = com.mmm.filtrete.R.id.tooltipDisclaimer;
      CustomTooltip tooltipDisclaimer = rootView.findViewById(id);
      if (tooltipDisclaimer == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast requires the layout's root
      // element to be a ConstraintLayout, or a ClassCastException is thrown.
      return new FragmentConnectSensorBinding((ConstraintLayout) rootView, animationViewUnpack,
          barrierToolbar, buttonWarning, guidelineEnd, guidelineEndTitles, guidelineStart,
          binding_layoutBack, binding_layoutClose, progressBar, textConnectStatus,
          textViewFirstInstructions, textViewTitle, tooltipDisclaimer);
    }
    // id still holds the last lookup attempted, which is the first missing view in order. For
    // example, if progressBar is absent the message names its id, and the later lookups have not
    // run. getResourceName gives the package:type/entry form, so the name ends in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so a layout that lacks a required view
    // surfaces as that exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
