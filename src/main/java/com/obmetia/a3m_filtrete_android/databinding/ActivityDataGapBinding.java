/*
 * Binds the activity_data_gap layout, a screen of three buttons, two images, texts and progress
 * indicators, to one object with a field per view. inflate creates the tree and hands its root to
 * bind; bind can also wrap an existing tree. bind looks each view up in turn and throws with the
 * resource name of the first one not found, so a returned instance never holds a null looked-up
 * view. This layout has no nested bindings; every field is a plain view.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityDataGapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEnable;

  @NonNull
  public final Button buttonLearnMore;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final ImageView imageViewCellPhone;

  @NonNull
  public final ImageView imageViewLocationSymbol;

  /**
   * Typed as a ProgressBar, unlike progressBar below, which bind casts to a FrameLayout.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Not searched for: bind assigns the cast root, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout mainSoftAskLayout;

  /**
   * Holds a FrameLayout despite its name; the view under id progressBar must be a FrameLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView textViewLongExplanation;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWarningDaysWithoutUpdate;

  private ActivityDataGapBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonEnable,
      @NonNull Button buttonLearnMore, @NonNull Button buttonSkip,
      @NonNull ImageView imageViewCellPhone, @NonNull ImageView imageViewLocationSymbol,
      @NonNull ProgressBar loadingProgressBar, @NonNull ConstraintLayout mainSoftAskLayout,
      @NonNull FrameLayout progressBar, @NonNull TextView textViewLongExplanation,
      @NonNull TextView textViewTitle, @NonNull TextView textViewWarningDaysWithoutUpdate) {
    this.rootView = rootView;
    this.buttonEnable = buttonEnable;
    this.buttonLearnMore = buttonLearnMore;
    this.buttonSkip = buttonSkip;
    this.imageViewCellPhone = imageViewCellPhone;
    this.imageViewLocationSymbol = imageViewLocationSymbol;
    this.loadingProgressBar = loadingProgressBar;
    this.mainSoftAskLayout = mainSoftAskLayout;
    this.progressBar = progressBar;
    this.textViewLongExplanation = textViewLongExplanation;
    this.textViewTitle = textViewTitle;
    this.textViewWarningDaysWithoutUpdate = textViewWarningDaysWithoutUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataGapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are not turned into LayoutParams
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root for bind; parent, if given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_data_gap, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataGapBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id searched for, which
    // the error below uses.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonEnable;
      // A view with this id that is not a Button throws ClassCastException rather than the
      // missing-view error.
      Button buttonEnable = (Button) rootView.findViewById(id);
      if (buttonEnable == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonLearnMore;
      Button buttonLearnMore = (Button) rootView.findViewById(id);
      if (buttonLearnMore == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSkip;
      Button buttonSkip = (Button) rootView.findViewById(id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.imageViewCellPhone;
      ImageView imageViewCellPhone = (ImageView) rootView.findViewById(id);
      if (imageViewCellPhone == null) {
        break missingId;
      }

      id = R.id.imageViewLocationSymbol;
      ImageView imageViewLocationSymbol = (ImageView) rootView.findViewById(id);
      if (imageViewLocationSymbol == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = (ProgressBar) rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The root stands in for mainSoftAskLayout, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before progressBar and the text views are checked.
      ConstraintLayout mainSoftAskLayout = (ConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.progressBar;
      FrameLayout progressBar = (FrameLayout) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewLongExplanation;
      TextView textViewLongExplanation = (TextView) rootView.findViewById(id);
      if (textViewLongExplanation == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewWarningDaysWithoutUpdate;
      TextView textViewWarningDaysWithoutUpdate = (TextView) rootView.findViewById(id);
      if (textViewWarningDaysWithoutUpdate == null) {
        break missingId;
      }

      // The root is cast again for rootView, so it and mainSoftAskLayout are one object.
      return new ActivityDataGapBinding((ConstraintLayout) rootView, buttonEnable, buttonLearnMore,
          buttonSkip, imageViewCellPhone, imageViewLocationSymbol, loadingProgressBar,
          mainSoftAskLayout, progressBar, textViewLongExplanation, textViewTitle,
          textViewWarningDaysWithoutUpdate);
    }
    // Example: if the three buttons are found but imageViewCellPhone is not, id still holds
    // imageViewCellPhone's id and the message ends with id/imageViewCellPhone.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view fails here at bind time instead of leaving a null field
    // to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
