/*
 * Binds the fragment_filter_prompt layout, which holds a Barrier and two included sub-layouts.
 * bind finds each of them by id and wraps the two included roots in their own binding types before
 * building the instance. inflate creates the view tree and delegates to bind. A missing view ends
 * in a NullPointerException naming its id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentFilterPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierToolbar;

  /**
   * Held as a nested binding rather than a raw View, so the included layout's children are reached
   * through that binding's fields.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  private FragmentFilterPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierToolbar, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose) {
    this.rootView = rootView;
    this.barrierToolbar = barrierToolbar;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater so the layout's own root comes back; addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filter_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterPromptBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so if layoutClose is absent the back binding has already been
    // built, is dropped, and the message names layoutClose.
    missingId: {
      id = com.mmm.filtrete.R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(com.mmm.filtrete.R.id.barrierToolbar);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBack;
      // The included layout is first found as a plain View and only passed to
      // LayoutDv3BackBinding.bind after the null check. An exception from that call is not caught
      // here and is not reported through id.
      View layoutBack = rootView.findViewById(com.mmm.filtrete.R.id.layoutBack);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(com.mmm.filtrete.R.id.layoutClose);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      // Requires the layout root to be a ConstraintLayout for the cast to succeed.
      return new FragmentFilterPromptBinding((ConstraintLayout) rootView, barrierToolbar,
          binding_layoutBack, binding_layoutClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
