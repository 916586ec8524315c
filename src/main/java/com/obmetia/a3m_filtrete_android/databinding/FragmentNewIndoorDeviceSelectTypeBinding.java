/*
 * Binds a type-selection layout to typed fields. The layout holds two buttons, a RecyclerView, two
 * text views, two guidelines, and nested bindings for the back and close sub-layouts. Both inflate
 * overloads build the view tree from one layout resource and hand its root to bind. bind resolves
 * each child by id in a fixed order, wraps the two sub-layouts in their own binding objects, and
 * throws naming the first view it could not find. The object keeps final references into that
 * tree, and getRoot returns its root.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentNewIndoorDeviceSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonRequestDevice;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Holds a nested binding, not a view. Views inside the back sub-layout are reached through this
   * object's fields.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewDataDisclaimer;

  @NonNull
  public final TextView textViewReplaceFilter;

  /**
   * Private, so the only way in is bind, after every view has been found.
   */
  private FragmentNewIndoorDeviceSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonNext, @NonNull MaterialButton buttonRequestDevice,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDv3BackBinding layoutBack, @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewDataDisclaimer,
      @NonNull TextView textViewReplaceFilter) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonRequestDevice = buttonRequestDevice;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.recyclerView = recyclerView;
    this.textViewDataDisclaimer = textViewDataDisclaimer;
    this.textViewReplaceFilter = textViewReplaceFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewIndoorDeviceSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewIndoorDeviceSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the inflater returns the layout root itself. parent, when
    // given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_new_indoor_device_select_type, parent, false);
    // Attaching is done by hand, so attachToParent true needs a non-null parent. bind runs after
    // addView, so a failed lookup throws with the view already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewIndoorDeviceSelectTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still naming the failed resource.
    // Reaching the return means all nine lookups succeeded.
    missingId: {
      id = R.id.buttonNext;
      // findViewById's result is cast to the declared type. A view with this id but an
      // incompatible class throws ClassCastException rather than the missing-view error.
      MaterialButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonRequestDevice;
      MaterialButton buttonRequestDevice = rootView.findViewById(id);
      if (buttonRequestDevice == null) {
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

      // Only the sub-layout's root is checked here, as a plain View, before it is passed to
      // LayoutDv3BackBinding.bind.
      id = R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewDataDisclaimer;
      TextView textViewDataDisclaimer = rootView.findViewById(id);
      if (textViewDataDisclaimer == null) {
        break missingId;
      }

      id = R.id.textViewReplaceFilter;
      TextView textViewReplaceFilter = rootView.findViewById(id);
      if (textViewReplaceFilter == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException even
      // after every child was found.
      return new FragmentNewIndoorDeviceSelectTypeBinding((ConstraintLayout) rootView, buttonNext,
          buttonRequestDevice, guidelineEnd, guidelineStart, binding_layoutBack, binding_layoutClose,
          recyclerView, textViewDataDisclaimer, textViewReplaceFilter);
    }
    // Only the first failure in lookup order is reported. If buttonRequestDevice and
    // textViewReplaceFilter were both absent, the message names buttonRequestDevice alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
