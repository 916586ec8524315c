/*
 * Gives typed access to the profile layout, whose root is a TouchInterceptorConstraintLayout that
 * holds a logo, a toolbar and an included section. Both inflate methods inflate
 * fragment_my_profile and call bind. bind looks up three children and wraps the included section
 * in its own binding. It reuses the root as layoutRoot and constructs the instance only when
 * nothing is missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.TouchInterceptorConstraintLayout;

public final class FragmentMyProfileBinding implements ViewBinding {
  @NonNull
  private final TouchInterceptorConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * A nested binding; the section's own views are reached through its fields, and binding it can
   * throw for views missing inside it.
   */
  @NonNull
  public final LayoutMyProfileFiltreteSectionBinding layoutFiltreteSection;

  /**
   * The same object as rootView, exposed with its concrete touch-intercepting type.
   */
  @NonNull
  public final TouchInterceptorConstraintLayout layoutRoot;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMyProfileBinding(@NonNull TouchInterceptorConstraintLayout rootView,
      @NonNull ImageView imageViewLogo,
      @NonNull LayoutMyProfileFiltreteSectionBinding layoutFiltreteSection,
      @NonNull TouchInterceptorConstraintLayout layoutRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.layoutFiltreteSection = layoutFiltreteSection;
    this.layoutRoot = layoutRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public TouchInterceptorConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageViewLogo;
      ImageView imageViewLogo = rootView.findViewById(R.id.imageViewLogo);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.layoutFiltreteSection;
      View layoutFiltreteSection = rootView.findViewById(R.id.layoutFiltreteSection);
      if (layoutFiltreteSection == null) {
        break missingId;
      }
      LayoutMyProfileFiltreteSectionBinding binding_layoutFiltreteSection = LayoutMyProfileFiltreteSectionBinding.bind(layoutFiltreteSection);

      // This cast comes before the toolbar lookup, so a root of another type throws
      // ClassCastException even when the toolbar is present.
      TouchInterceptorConstraintLayout layoutRoot = (TouchInterceptorConstraintLayout) rootView;

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(com.mmm.filtrete.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentMyProfileBinding((TouchInterceptorConstraintLayout) rootView, imageViewLogo,
          binding_layoutFiltreteSection, layoutRoot, toolbar);
    }
    // Reports the first missing view in lookup order: logo, then section, then toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
