/*
 * Binds the add-property screen: a property-name input with its text-input layout, a submit
 * button, two title texts, a ScrollView, a barrier, two guidelines and nested back and close
 * layouts, all under a ConstraintLayout root. inflate inflates the layout and hands its root to
 * bind, which resolves each child by ID in field order and throws a NullPointerException naming
 * the first missing one. The container field is not looked up but reuses the root, so getRoot and
 * container return the same object.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddPropertyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutDv3BackBinding backLayout;

  /**
   * The barrier and the two guidelines are ConstraintLayout helpers rather than visible widgets,
   * yet bind requires them like any other view.
   */
  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonSubmit;

  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  /**
   * The same object as rootView, so changes made through either field act on one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextInputEditText propertyNameInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout textInputLayoutPropertyName;

  @NonNull
  public final TextView textViewPropertyTitle;

  @NonNull
  public final TextView textViewPropertyTitleToolbar;

  /**
   * Receives the back and close includes as nested bindings rather than raw Views; bind builds
   * those before calling here.
   */
  private FragmentAddPropertyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonSubmit, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextInputEditText propertyNameInput,
      @NonNull ScrollView scrollView, @NonNull TextInputLayout textInputLayoutPropertyName,
      @NonNull TextView textViewPropertyTitle, @NonNull TextView textViewPropertyTitleToolbar) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierToolbar = barrierToolbar;
    this.buttonSubmit = buttonSubmit;
    this.closeLayout = closeLayout;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.propertyNameInput = propertyNameInput;
    this.scrollView = scrollView;
    this.textInputLayoutPropertyName = textInputLayoutPropertyName;
    this.textViewPropertyTitle = textViewPropertyTitle;
    this.textViewPropertyTitleToolbar = textViewPropertyTitleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the view is added only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPropertyBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so the failure path names the view that was absent.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.backLayout;
      View backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }
      // Runs only after the null check; any exception from the nested bind for the back include's
      // children propagates from here.
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = com.mmm.filtrete.R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSubmit;
      MaterialButton buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.closeLayout;
      View closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }
      // Handled the same way as the back layout: a null check on the include's root first, then
      // the nested bind.
      LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);

      // The root view itself serves as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The cast for container runs before these lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException here, ahead of any missing-view error for the guidelines or
      // later views.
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

      id = com.mmm.filtrete.R.id.propertyNameInput;
      // The assignment casts the found view to TextInputEditText; a view with this ID but another
      // type throws ClassCastException rather than being reported as missing.
      TextInputEditText propertyNameInput = rootView.findViewById(id);
      if (propertyNameInput == null) {
        break missingId;
      }

      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutPropertyName;
      TextInputLayout textInputLayoutPropertyName = rootView.findViewById(id);
      if (textInputLayoutPropertyName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPropertyTitle;
      TextView textViewPropertyTitle = rootView.findViewById(id);
      if (textViewPropertyTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPropertyTitleToolbar;
      TextView textViewPropertyTitleToolbar = rootView.findViewById(id);
      if (textViewPropertyTitleToolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once cast as the root and once as container, so both fields end
      // up holding the same object.
      return new FragmentAddPropertyBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierToolbar, buttonSubmit, binding_closeLayout, container, guidelineEnd, guidelineStart,
          propertyNameInput, scrollView, textInputLayoutPropertyName, textViewPropertyTitle,
          textViewPropertyTitleToolbar);
    }
    // Only the first missing view in field order is reported; for example, if the guidelines and
    // the submit button were both absent, the message would name the submit button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
