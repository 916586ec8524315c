/*
 * Wraps an inflated network-password screen so callers reach its views through typed final fields
 * instead of repeated lookups. Either inflate method builds the view tree from one layout resource
 * and hands its root to bind. bind finds each required child by id, wraps the back, close and
 * connecting sub-layouts in their own binding objects, and passes everything to the private
 * constructor. The finished object holds fixed references into that one tree, and getRoot returns
 * the same ConstraintLayout that bind received.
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

public final class FragmentNetworkPasswordBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the very view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonSubmit;

  /**
   * Set to the root itself rather than to a child found by id. It is the same object getRoot
   * returns and can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText editTextNetworkName;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextInputLayout inputLayoutNetworkName;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  /**
   * Holds a nested binding, not a view. Views inside the back sub-layout are reached through this
   * object's own fields.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  @NonNull
  public final LayoutConnectingBinding layoutConnecting;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitleToolbar;

  /**
   * Private, so instances come only from bind, which has already found every view it passes in.
   */
  private FragmentNetworkPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierToolbar, @NonNull MaterialButton buttonSubmit,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText editTextNetworkName,
      @NonNull TextInputEditText editTextPassword, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextInputLayout inputLayoutNetworkName,
      @NonNull TextInputLayout inputLayoutPassword, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose, @NonNull LayoutConnectingBinding layoutConnecting,
      @NonNull ScrollView scrollView, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTitleToolbar) {
    this.rootView = rootView;
    this.barrierToolbar = barrierToolbar;
    this.buttonSubmit = buttonSubmit;
    this.container = container;
    this.editTextNetworkName = editTextNetworkName;
    this.editTextPassword = editTextPassword;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.inputLayoutNetworkName = inputLayoutNetworkName;
    this.inputLayoutPassword = inputLayoutPassword;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.layoutConnecting = layoutConnecting;
    this.scrollView = scrollView;
    this.textViewTitle = textViewTitle;
    this.textViewTitleToolbar = textViewTitleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so the inflater returns the layout's own root rather than
    // the parent. Passing parent still lets it shape the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_network_password, parent, false);
    // Attaching is done by hand, so attachToParent true needs a non-null parent to call addView
    // on.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the failing
    // resource id. Reaching the return inside the block means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported. If both
      // editTextPassword and scrollView were absent, the message would name editTextPassword
      // alone.
      id = R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      MaterialButton buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root of another type throws ClassCastException here, after
      // barrierToolbar and buttonSubmit have been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.editTextNetworkName;
      TextInputEditText editTextNetworkName = rootView.findViewById(id);
      if (editTextNetworkName == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      TextInputEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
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

      id = R.id.inputLayoutNetworkName;
      TextInputLayout inputLayoutNetworkName = rootView.findViewById(id);
      if (inputLayoutNetworkName == null) {
        break missingId;
      }

      id = R.id.inputLayoutPassword;
      TextInputLayout inputLayoutPassword = rootView.findViewById(id);
      if (inputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // This method only checks that the sub-layout's root exists, then passes it to
      // LayoutDv3BackBinding.bind.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = R.id.layoutConnecting;
      View layoutConnecting = rootView.findViewById(id);
      if (layoutConnecting == null) {
        break missingId;
      }
      LayoutConnectingBinding binding_layoutConnecting = LayoutConnectingBinding.bind(layoutConnecting);

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      // This cast is the same one made for container, so the private rootView and the public
      // container end up as one object.
      return new FragmentNetworkPasswordBinding((ConstraintLayout) rootView, barrierToolbar,
          buttonSubmit, container, editTextNetworkName, editTextPassword, guidelineEnd,
          guidelineStart, inputLayoutNetworkName, inputLayoutPassword, binding_layoutBack,
          binding_layoutClose, binding_layoutConnecting, scrollView, textViewTitle,
          textViewTitleToolbar);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, which becomes
    // the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception instead of a null return, so callers never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
