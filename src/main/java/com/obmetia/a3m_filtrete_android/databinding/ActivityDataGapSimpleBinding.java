/*
 * Builds a typed holder for the views of the activity_data_gap_simple layout, so callers reach a
 * button, progress views and several text views through fields instead of repeated id lookups.
 * Both inflate overloads end in bind. bind looks up every required child by id under the root and
 * stops at the first one that is absent, reporting it by resource name. When all are found, it
 * hands them to the private constructor. The root must be a ConstraintLayout; it is stored as
 * rootView and exposed again as mainSoftAskLayout, so the two fields hold one object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.BulletTextView;

public final class ActivityDataGapSimpleBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the very view that was passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainSoftAskLayout;

  /**
   * Despite its name this field holds a FrameLayout; the ProgressBar widget is loadingProgressBar.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final BulletTextView textViewExplanatoryText1;

  @NonNull
  public final BulletTextView textViewExplanatoryText2;

  @NonNull
  public final BulletTextView textViewExplanatoryText3;

  @NonNull
  public final BulletTextView textViewExplanatoryText4;

  @NonNull
  public final TextView textViewThingsToTry;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewWarningDaysWithoutUpdate;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityDataGapSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonOk,
      @NonNull ProgressBar loadingProgressBar, @NonNull ConstraintLayout mainSoftAskLayout,
      @NonNull FrameLayout progressBar, @NonNull BulletTextView textViewExplanatoryText1,
      @NonNull BulletTextView textViewExplanatoryText2,
      @NonNull BulletTextView textViewExplanatoryText3,
      @NonNull BulletTextView textViewExplanatoryText4, @NonNull TextView textViewThingsToTry,
      @NonNull TextView textViewTitle, @NonNull TextView textViewWarningDaysWithoutUpdate) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.loadingProgressBar = loadingProgressBar;
    this.mainSoftAskLayout = mainSoftAskLayout;
    this.progressBar = progressBar;
    this.textViewExplanatoryText1 = textViewExplanatoryText1;
    this.textViewExplanatoryText2 = textViewExplanatoryText2;
    this.textViewExplanatoryText3 = textViewExplanatoryText3;
    this.textViewExplanatoryText4 = textViewExplanatoryText4;
    this.textViewThingsToTry = textViewThingsToTry;
    this.textViewTitle = textViewTitle;
    this.textViewWarningDaysWithoutUpdate = textViewWarningDaysWithoutUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataGapSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent, and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataGapSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent;
    // parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_data_gap_simple, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataGapSimpleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first null wins: if only textViewExplanatoryText3
      // were missing, the five lookups before it succeed, id becomes
      // R.id.textViewExplanatoryText3, the block is left, and the last three lookups never run.
      id = R.id.buttonOk;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The root doubles as mainSoftAskLayout; this cast throws ClassCastException if the root is
      // not a ConstraintLayout, and it runs only after buttonOk and loadingProgressBar were found.
      ConstraintLayout mainSoftAskLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewExplanatoryText1;
      BulletTextView textViewExplanatoryText1 = rootView.findViewById(id);
      if (textViewExplanatoryText1 == null) {
        break missingId;
      }

      id = R.id.textViewExplanatoryText2;
      BulletTextView textViewExplanatoryText2 = rootView.findViewById(id);
      if (textViewExplanatoryText2 == null) {
        break missingId;
      }

      id = R.id.textViewExplanatoryText3;
      BulletTextView textViewExplanatoryText3 = rootView.findViewById(id);
      if (textViewExplanatoryText3 == null) {
        break missingId;
      }

      id = R.id.textViewExplanatoryText4;
      BulletTextView textViewExplanatoryText4 = rootView.findViewById(id);
      if (textViewExplanatoryText4 == null) {
        break missingId;
      }

      id = R.id.textViewThingsToTry;
      TextView textViewThingsToTry = rootView.findViewById(id);
      if (textViewThingsToTry == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewWarningDaysWithoutUpdate;
      TextView textViewWarningDaysWithoutUpdate = rootView.findViewById(id);
      if (textViewWarningDaysWithoutUpdate == null) {
        break missingId;
      }

      // Reached only when all ten id lookups succeeded; the root is cast again for the private
      // field, giving the same object as mainSoftAskLayout.
      return new ActivityDataGapSimpleBinding((ConstraintLayout) rootView, buttonOk,
          loadingProgressBar, mainSoftAskLayout, progressBar, textViewExplanatoryText1,
          textViewExplanatoryText2, textViewExplanatoryText3, textViewExplanatoryText4,
          textViewThingsToTry, textViewTitle, textViewWarningDaysWithoutUpdate);
    }
    // id still holds the lookup that failed. getResourceName turns it into a readable name, e.g.
    // com.obmetia.a3m_filtrete_android:id/buttonOk, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException carrying the resource name, so bind and
    // inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
