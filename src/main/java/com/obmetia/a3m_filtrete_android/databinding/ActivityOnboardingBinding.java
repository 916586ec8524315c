/*
 * Binds activity_onboarding: a ConstraintLayout root with a start button, two image views and two
 * text views, all exposed as final public fields. inflate builds the tree and defers to bind. bind
 * looks up the five views by id in field order and returns a binding only when all of them exist.
 * Otherwise it throws NullPointerException carrying the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final ImageView imageViewFiltrete;

  @NonNull
  public final ImageView imageViewOnboarding;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewTitle;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonStart, @NonNull ImageView imageViewFiltrete,
      @NonNull ImageView imageViewOnboarding, @NonNull TextView textView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.imageViewFiltrete = imageViewFiltrete;
    this.imageViewOnboarding = imageViewOnboarding;
    this.textView = textView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root keeps whatever layout params the
    // layout itself gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent, if given, only supplies layout params, and
    // attaching happens in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // For example, if imageViewOnboarding is absent, buttonStart and imageViewFiltrete are found,
    // id is set to imageViewOnboarding's id, the lookup returns null, and control jumps past the
    // return to the throw.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonStart;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.imageViewFiltrete;
      ImageView imageViewFiltrete = rootView.findViewById(id);
      if (imageViewFiltrete == null) {
        break missingId;
      }

      id = R.id.imageViewOnboarding;
      ImageView imageViewOnboarding = rootView.findViewById(id);
      if (imageViewOnboarding == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type raises
      // ClassCastException even after all lookups succeed.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, buttonStart,
          imageViewFiltrete, imageViewOnboarding, textView, textViewTitle);
    }
    // getResourceName gives the package:type/entry form of the id, which concat appends to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
