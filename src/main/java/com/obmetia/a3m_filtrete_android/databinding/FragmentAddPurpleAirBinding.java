/*
 * Turns one inflated screen layout into an object of typed view references. inflate builds the
 * view tree and passes its root to bind. bind finds each child view by resource ID, wraps the two
 * included sub-layouts in their own binding objects, and hands everything to the private
 * constructor. The result holds final references to the buttons, text inputs, text views,
 * guidelines, barrier, tooltip and scroll view, so callers use fields instead of repeated lookups.
 * Each bind call does a fresh lookup against the root it is given, and a failed lookup ends in an
 * exception rather than a partly filled object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddPurpleAirBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the same object it also stores in container, so both
   * always refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for an included sub-layout, built by bind from the view with ID backLayout; that
   * sub-layout's own children are reached through this nested object.
   */
  @NonNull
  public final LayoutDv3BackBinding backLayout;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonCallSupport;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final MaterialButton buttonNeedHelp;

  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  /**
   * Not found by ID: bind casts the root itself into this field, so it is the same instance that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText editTextDeviceMac;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextInputLayout inputLayoutDeviceMac;

  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewSubTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitleToolbar;

  @NonNull
  public final CustomTooltip tooltipHelp;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   * It only stores the references, in the same order as the fields.
   */
  private FragmentAddPurpleAirBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonCallSupport, @NonNull MaterialButton buttonContinue,
      @NonNull MaterialButton buttonNeedHelp, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText editTextDeviceMac,
      @NonNull TextInputEditText editTextEmail, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextInputLayout inputLayoutDeviceMac,
      @NonNull TextInputLayout inputLayoutEmail, @NonNull ScrollView scrollView,
      @NonNull TextView textViewSubTitle, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTitleToolbar, @NonNull CustomTooltip tooltipHelp) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierToolbar = barrierToolbar;
    this.buttonCallSupport = buttonCallSupport;
    this.buttonContinue = buttonContinue;
    this.buttonNeedHelp = buttonNeedHelp;
    this.closeLayout = closeLayout;
    this.container = container;
    this.editTextDeviceMac = editTextDeviceMac;
    this.editTextEmail = editTextEmail;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.inputLayoutDeviceMac = inputLayoutDeviceMac;
    this.inputLayoutEmail = inputLayoutEmail;
    this.scrollView = scrollView;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
    this.textViewTitleToolbar = textViewTitleToolbar;
    this.tooltipHelp = tooltipHelp;
  }

  /**
   * Returns the outermost view, the one a caller must display or add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentAddPurpleAirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the inflater can use the
   * parent for the root's layout parameters while this method controls the adding. If
   * attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static FragmentAddPurpleAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_purple_air, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Besides the NullPointerException for an absent view, a root that is not a ConstraintLayout
   * throws ClassCastException at the container cast, which runs only once the earlier lookups have
   * succeeded.
   */
  @NonNull
  public static FragmentAddPurpleAirBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // Each step assigns id before its lookup, so after a break the variable still holds the ID
    // that failed. Leaving the block by break skips the return and falls through to the error
    // path.
    missingId: {
      id = R.id.backLayout;
      View backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }
      // Built right after the null check, so LayoutDv3BackBinding.bind never receives null and
      // receives only that included sub-tree.
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = R.id.buttonCallSupport;
      MaterialButton buttonCallSupport = rootView.findViewById(id);
      if (buttonCallSupport == null) {
        break missingId;
      }

      id = R.id.buttonContinue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.buttonNeedHelp;
      MaterialButton buttonNeedHelp = rootView.findViewById(id);
      if (buttonNeedHelp == null) {
        break missingId;
      }

      id = R.id.closeLayout;
      View closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);

      // The root is reused rather than looked up, so no ID check guards it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.editTextDeviceMac;
      TextInputEditText editTextDeviceMac = rootView.findViewById(id);
      if (editTextDeviceMac == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = rootView.findViewById(id);
      if (editTextEmail == null) {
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

      id = R.id.inputLayoutDeviceMac;
      TextInputLayout inputLayoutDeviceMac = rootView.findViewById(id);
      if (inputLayoutDeviceMac == null) {
        break missingId;
      }

      id = R.id.inputLayoutEmail;
      TextInputLayout inputLayoutEmail = rootView.findViewById(id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewSubTitle;
      TextView textViewSubTitle = rootView.findViewById(id);
      if (textViewSubTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitleToolbar;
      TextView textViewTitleToolbar = rootView.findViewById(id);
      if (textViewTitleToolbar == null) {
        break missingId;
      }

      // Last of the seventeen lookups. When several views are absent, only the earliest one in
      // this sequence is reported; for example, an absent buttonContinue hides an absent
      // tooltipHelp.
      id = R.id.tooltipHelp;
      CustomTooltip tooltipHelp = rootView.findViewById(id);
      if (tooltipHelp == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so each constructor argument is non-null.
      return new FragmentAddPurpleAirBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierToolbar, buttonCallSupport, buttonContinue, buttonNeedHelp, binding_closeLayout,
          container, editTextDeviceMac, editTextEmail, guidelineEnd, guidelineStart,
          inputLayoutDeviceMac, inputLayoutEmail, scrollView, textViewSubTitle, textViewTitle,
          textViewTitleToolbar, tooltipHelp);
    }
    // getResourceName turns the integer ID into its package:type/entry form. This gives a message
    // that ends in, for example, ":id/editTextEmail" when that field is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
