/*
 * Binds the views of the fragment_replace_filters layout to typed final fields, with a
 * ConstraintLayout as root. The inflate overloads inflate the layout and send the root to bind,
 * which can also be used alone on an existing view. bind checks a button, two guidelines, two
 * included sub-layouts, a recycler view and a text view in a fixed order. It wraps each sub-layout
 * in its own binding, then either returns the filled instance or throws, naming the first id that
 * could not be found.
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

public final class FragmentReplaceFiltersBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * Only the view reference is stored here; nothing in this class sets an adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewFilters;

  @NonNull
  public final TextView textViewReplaceFilter;

  /**
   * Private, so bind is the only path to an instance and every field is non-null.
   */
  private FragmentReplaceFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonNext, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose, @NonNull RecyclerView recyclerViewFilters,
      @NonNull TextView textViewReplaceFilter) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.recyclerViewFilters = recyclerViewFilters;
    this.textViewReplaceFilter = textViewReplaceFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplaceFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplaceFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build matching LayoutParams for the root, while attachToRoot
    // false keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.fragment_replace_filters, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplaceFiltersBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Leaving this labeled block by break always means one lookup failed, and id still holds that
    // lookup's value for the message below.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonNext;
      MaterialButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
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

      id = com.mmm.filtrete.R.id.layoutBack;
      // The included layouts are looked up as plain Views and wrapped only after the null check,
      // so a missing include is reported by its id here, before its nested bind runs.
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.recyclerViewFilters;
      RecyclerView recyclerViewFilters = rootView.findViewById(id);
      if (recyclerViewFilters == null) {
        break missingId;
      }

      // This id comes from the module's own R class, while most other ids on this path come from a
      // second R class.
      id = R.id.textViewReplaceFilter;
      TextView textViewReplaceFilter = rootView.findViewById(id);
      if (textViewReplaceFilter == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the root is of another type.
      return new FragmentReplaceFiltersBinding((ConstraintLayout) rootView, buttonNext,
          guidelineEnd, guidelineStart, binding_layoutBack, binding_layoutClose,
          recyclerViewFilters, textViewReplaceFilter);
    }
    // getResourceName throws Resources.NotFoundException if the id is not known to the root's
    // resources, and that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
