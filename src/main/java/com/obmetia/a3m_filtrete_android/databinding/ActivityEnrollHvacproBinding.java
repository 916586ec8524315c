/*
 * Gives typed access to the views of the activity_enroll_hvacpro layout: buttons and text views,
 * an accessibility edit text, five edit texts named first to fifth, three guidelines, a scroll
 * view, an overlay view and two nested bindings for included layouts. Inflation always ends in
 * bind, which resolves each child by id in a fixed order, breaks out at the first absent one and
 * throws with its resource name. The two included layouts are found as plain views and then
 * wrapped by their own binding classes' bind, so their inner views are checked at that moment too.
 * The root ConstraintLayout is held both in the private rootView_ and the public rootView.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.NoContextMenuEditText;
import com.obmetia.a3m_filtrete_android.shared.views.NoCursorSelectionEditText;

public final class ActivityEnrollHvacproBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it cannot be called rootView because the public field below
   * already has that name, and bind fills both with the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView HVACProTextTooltip;

  @NonNull
  public final Button buttonEnrollNow;

  @NonNull
  public final TextView buttonEula;

  @NonNull
  public final TextView buttonNoCode;

  @NonNull
  public final TextView buttonPrivacy;

  @NonNull
  public final EditText editTextAccessibility;

  /**
   * The first field is a NoCursorSelectionEditText while the second to fifth are
   * NoContextMenuEditText; bind assigns each lookup to its declared type, so a layout view of
   * another class fails with ClassCastException at bind time.
   */
  @NonNull
  public final NoCursorSelectionEditText editTextFirstNumber;

  @NonNull
  public final NoContextMenuEditText editTextFivethNumber;

  @NonNull
  public final NoContextMenuEditText editTextFourthNumber;

  @NonNull
  public final NoContextMenuEditText editTextSecondNumber;

  @NonNull
  public final NoContextMenuEditText editTextThirdNumber;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Nested binding for the included layout with id include, built by that binding's own bind; its
   * views are reached through this object rather than as fields here.
   */
  @NonNull
  public final ProfileFiltreteProBetaBinding include;

  @NonNull
  public final LayoutMainLoadingStateBinding loading;

  @NonNull
  public final LinearLayout noCodeTooltip;

  /**
   * Same object as getRoot() and rootView_, because bind passes rootView_ for both parameters.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewLegal;

  @NonNull
  public final TextView textViewTip;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View viewClickableOverlay;

  /**
   * Private; only bind constructs instances, after every lookup has succeeded, and it passes the
   * root twice, once for rootView_ and once for rootView.
   */
  private ActivityEnrollHvacproBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView HVACProTextTooltip, @NonNull Button buttonEnrollNow,
      @NonNull TextView buttonEula, @NonNull TextView buttonNoCode,
      @NonNull TextView buttonPrivacy, @NonNull EditText editTextAccessibility,
      @NonNull NoCursorSelectionEditText editTextFirstNumber,
      @NonNull NoContextMenuEditText editTextFivethNumber,
      @NonNull NoContextMenuEditText editTextFourthNumber,
      @NonNull NoContextMenuEditText editTextSecondNumber,
      @NonNull NoContextMenuEditText editTextThirdNumber, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ProfileFiltreteProBetaBinding include,
      @NonNull LayoutMainLoadingStateBinding loading, @NonNull LinearLayout noCodeTooltip,
      @NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView,
      @NonNull TextView textViewLegal, @NonNull TextView textViewTip,
      @NonNull TextView textViewTitle, @NonNull View viewClickableOverlay) {
    this.rootView_ = rootView_;
    this.HVACProTextTooltip = HVACProTextTooltip;
    this.buttonEnrollNow = buttonEnrollNow;
    this.buttonEula = buttonEula;
    this.buttonNoCode = buttonNoCode;
    this.buttonPrivacy = buttonPrivacy;
    this.editTextAccessibility = editTextAccessibility;
    this.editTextFirstNumber = editTextFirstNumber;
    this.editTextFivethNumber = editTextFivethNumber;
    this.editTextFourthNumber = editTextFourthNumber;
    this.editTextSecondNumber = editTextSecondNumber;
    this.editTextThirdNumber = editTextThirdNumber;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.include = include;
    this.loading = loading;
    this.noCodeTooltip = noCodeTooltip;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textViewLegal = textViewLegal;
    this.textViewTip = textViewTip;
    this.textViewTitle = textViewTitle;
    this.viewClickableOverlay = viewClickableOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityEnrollHvacproBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnrollHvacproBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_enroll_hvacpro, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnrollHvacproBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Checks run in this order: with buttonEula and scrollView both missing, only buttonEula is
      // reported, because the block is left at its lookup and scrollView is never searched.
      id = R.id.HVACProTextTooltip;
      TextView HVACProTextTooltip = rootView.findViewById(id);
      if (HVACProTextTooltip == null) {
        break missingId;
      }

      id = R.id.buttonEnrollNow;
      Button buttonEnrollNow = rootView.findViewById(id);
      if (buttonEnrollNow == null) {
        break missingId;
      }

      id = R.id.buttonEula;
      TextView buttonEula = rootView.findViewById(id);
      if (buttonEula == null) {
        break missingId;
      }

      id = R.id.buttonNoCode;
      TextView buttonNoCode = rootView.findViewById(id);
      if (buttonNoCode == null) {
        break missingId;
      }

      id = R.id.buttonPrivacy;
      TextView buttonPrivacy = rootView.findViewById(id);
      if (buttonPrivacy == null) {
        break missingId;
      }

      id = R.id.editTextAccessibility;
      EditText editTextAccessibility = rootView.findViewById(id);
      if (editTextAccessibility == null) {
        break missingId;
      }

      id = R.id.editTextFirstNumber;
      NoCursorSelectionEditText editTextFirstNumber = rootView.findViewById(id);
      if (editTextFirstNumber == null) {
        break missingId;
      }

      id = R.id.editTextFivethNumber;
      NoContextMenuEditText editTextFivethNumber = rootView.findViewById(id);
      if (editTextFivethNumber == null) {
        break missingId;
      }

      id = R.id.editTextFourthNumber;
      NoContextMenuEditText editTextFourthNumber = rootView.findViewById(id);
      if (editTextFourthNumber == null) {
        break missingId;
      }

      id = R.id.editTextSecondNumber;
      NoContextMenuEditText editTextSecondNumber = rootView.findViewById(id);
      if (editTextSecondNumber == null) {
        break missingId;
      }

      id = R.id.editTextThirdNumber;
      NoContextMenuEditText editTextThirdNumber = rootView.findViewById(id);
      if (editTextThirdNumber == null) {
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

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View and then wrapped: the nested binding's bind checks the included
      // layout's own children, and anything it throws leaves this method directly instead of
      // through the missing-id message below.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      ProfileFiltreteProBetaBinding binding_include = ProfileFiltreteProBetaBinding.bind(include);

      id = R.id.loading;
      // Same pattern as include: the container is found here, then its own binding class checks
      // its contents.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      LayoutMainLoadingStateBinding binding_loading = LayoutMainLoadingStateBinding.bind(loading);

      id = R.id.noCodeTooltip;
      LinearLayout noCodeTooltip = rootView.findViewById(id);
      if (noCodeTooltip == null) {
        break missingId;
      }

      // The root serves as the value for both root fields; this cast throws ClassCastException if
      // the layout root is not a ConstraintLayout, and it runs only once every lookup before it
      // has passed.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewLegal;
      TextView textViewLegal = rootView.findViewById(id);
      if (textViewLegal == null) {
        break missingId;
      }

      id = R.id.textViewTip;
      TextView textViewTip = rootView.findViewById(id);
      if (textViewTip == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewClickableOverlay;
      View viewClickableOverlay = rootView.findViewById(id);
      if (viewClickableOverlay == null) {
        break missingId;
      }

      // Reached only after all twenty-two id lookups succeed; nested bindings are passed in place
      // of the raw included views.
      return new ActivityEnrollHvacproBinding(rootView_, HVACProTextTooltip, buttonEnrollNow,
          buttonEula, buttonNoCode, buttonPrivacy, editTextAccessibility, editTextFirstNumber,
          editTextFivethNumber, editTextFourthNumber, editTextSecondNumber, editTextThirdNumber,
          guidelineEnd, guidelineStart, guidelineTop, binding_include, binding_loading,
          noCodeTooltip, rootView_, scrollView, textViewLegal, textViewTip, textViewTitle,
          viewClickableOverlay);
    }
    // id still holds the lookup that failed, so getResourceName yields the full name of the
    // missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
