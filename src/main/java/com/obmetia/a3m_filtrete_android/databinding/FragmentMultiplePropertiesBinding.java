/*
 * Wraps the views of the multiple-properties layout in typed final fields, so callers do not
 * repeat lookups. Both inflate methods create the view tree and hand it to bind, and bind can also
 * take a tree that is already inflated. bind resolves six children in a fixed order and wraps the
 * included close layout in its own binding. It builds the object only after all of them are found,
 * so a constructed instance never holds a null view.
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

public final class FragmentMultiplePropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Holds a nested binding rather than a raw view, so the included close layout's children are
   * reached through layoutClose's own fields.
   */
  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  @NonNull
  public final RecyclerView recyclerViewProperties;

  @NonNull
  public final TextView textViewHeader;

  private FragmentMultiplePropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonNext, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull RecyclerView recyclerViewProperties, @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutClose = layoutClose;
    this.recyclerViewProperties = recyclerViewProperties;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiplePropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a parent, and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiplePropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching happens
    // separately below, and attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multiple_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiplePropertiesBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonNext;
      MaterialButton buttonNext = rootView.findViewById(com.mmm.filtrete.R.id.buttonNext);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(com.mmm.filtrete.R.id.layoutClose);
      if (layoutClose == null) {
        break missingId;
      }
      // The nested bind runs at once and can throw on its own missing children before the later
      // lookups here run.
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.recyclerViewProperties;
      RecyclerView recyclerViewProperties = rootView.findViewById(com.mmm.filtrete.R.id.recyclerViewProperties);
      if (recyclerViewProperties == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(com.mmm.filtrete.R.id.textViewHeader);
      if (textViewHeader == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new FragmentMultiplePropertiesBinding((ConstraintLayout) rootView, buttonNext,
          guidelineEnd, guidelineStart, binding_layoutClose, recyclerViewProperties, textViewHeader);
    }
    // Converts the first missing id into its "package:id/name" form, e.g. a missing header gives
    // "Missing required view with ID: <package>:id/textViewHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
