/*
 * Binds the family size screen, exposing its root constraint layout plus six child views: two
 * containers, a name text view, the sizes recycler view, a shadow view and the toolbar. inflate
 * creates the tree, and bind resolves each child by id in declaration order before the private
 * constructor stores them. A missing child aborts with a NullPointerException that names it, so no
 * partly filled instance is returned.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityProductFamilySizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerChooseSizes;

  @NonNull
  public final ConstraintLayout containerProductFamilyNameSize;

  @NonNull
  public final TextView productFamilyName;

  @NonNull
  public final RecyclerView recyclerViewProductFamilyListSizes;

  @NonNull
  public final View shadowChoose;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductFamilySizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerChooseSizes,
      @NonNull ConstraintLayout containerProductFamilyNameSize,
      @NonNull TextView productFamilyName,
      @NonNull RecyclerView recyclerViewProductFamilyListSizes, @NonNull View shadowChoose,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerChooseSizes = containerChooseSizes;
    this.containerProductFamilyNameSize = containerProductFamilyNameSize;
    this.productFamilyName = productFamilyName;
    this.recyclerViewProductFamilyListSizes = recyclerViewProductFamilyListSizes;
    this.shadowChoose = shadowChoose;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductFamilySizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller must add the returned root to a window
    // or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductFamilySizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, which keeps the
    // returned root as this layout's root view. A null parent combined with a true attachToParent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_product_family_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductFamilySizeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips every later lookup and the constructor, and
    // control lands on the error path with id still holding the failed lookup's id.
    missingId: {
      id = R.id.containerChooseSizes;
      ConstraintLayout containerChooseSizes = rootView.findViewById(id);
      if (containerChooseSizes == null) {
        break missingId;
      }

      id = R.id.containerProductFamilyNameSize;
      ConstraintLayout containerProductFamilyNameSize = rootView.findViewById(id);
      if (containerProductFamilyNameSize == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productFamilyName;
      TextView productFamilyName = rootView.findViewById(id);
      if (productFamilyName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewProductFamilyListSizes;
      RecyclerView recyclerViewProductFamilyListSizes = rootView.findViewById(id);
      if (recyclerViewProductFamilyListSizes == null) {
        break missingId;
      }

      id = R.id.shadowChoose;
      // findViewById casts its result to the assigned type, so a child of the wrong widget class
      // throws ClassCastException instead of returning null. This one is typed as plain View, so
      // any widget with this id passes.
      View shadowChoose = rootView.findViewById(id);
      if (shadowChoose == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ActivityProductFamilySizeBinding((ConstraintLayout) rootView, containerChooseSizes,
          containerProductFamilyNameSize, productFamilyName, recyclerViewProductFamilyListSizes,
          shadowChoose, toolbar);
    }
    // For example, a missing shadow view gives "Missing required view with ID: " followed by the
    // name getResourceName returns, ending in "id/shadowChoose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
