/*
 * Binds the product family layout, a logo image, a RecyclerView and a toolbar, to typed fields.
 * inflate builds R.layout.fragment_products_family and calls bind, which checks the three ids in
 * turn and throws NullPointerException with the name of the first one missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentProductsFamilyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final RecyclerView recyclerViewProductFamily;

  @NonNull
  public final Toolbar toolbar;

  private FragmentProductsFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLogo, @NonNull RecyclerView recyclerViewProductFamily,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.recyclerViewProductFamily = recyclerViewProductFamily;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_products_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsFamilyBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.imageViewLogo;
      ImageView imageViewLogo = rootView.findViewById(R.id.imageViewLogo);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductFamily;
      // Typed lookup: a view with this id that is not a RecyclerView throws ClassCastException,
      // not the missing-view error.
      RecyclerView recyclerViewProductFamily = rootView.findViewById(R.id.recyclerViewProductFamily);
      if (recyclerViewProductFamily == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentProductsFamilyBinding((ConstraintLayout) rootView, imageViewLogo,
          recyclerViewProductFamily, toolbar);
    }
    // id holds the lookup that failed; for example, it is R.id.toolbar when only the toolbar is
    // missing, since the first two lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
