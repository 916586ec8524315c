/*
 * Binds a layout whose three child views are each wrapped in a ViewPairingDotBinding, giving
 * callers one object for the whole row of dots. The layout is inflated straight into a
 * caller-supplied parent, and that parent is what bind receives and getRoot returns. bind resolves
 * dot1, dot2 and dot3 in order and hands each view it finds to ViewPairingDotBinding.bind.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewDotAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPairingDotBinding dot1;

  @NonNull
  public final ViewPairingDotBinding dot2;

  @NonNull
  public final ViewPairingDotBinding dot3;

  private ViewDotAnimationBinding(@NonNull View rootView, @NonNull ViewPairingDotBinding dot1,
      @NonNull ViewPairingDotBinding dot2, @NonNull ViewPairingDotBinding dot3) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDotAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the inflated views are added into parent and
    // parent becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the lookups in bind
    // search parent rather than a separately returned view.
    inflater.inflate(R.layout.view_dot_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDotAnimationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.dot1;
      View dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }
      // The nested bind has its own rules: the dot1 view must be a FrameLayout containing a
      // solidDot, or that call throws before dot2 is looked up.
      ViewPairingDotBinding binding_dot1 = ViewPairingDotBinding.bind(dot1);

      id = com.mmm.filtrete.R.id.dot2;
      View dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }
      ViewPairingDotBinding binding_dot2 = ViewPairingDotBinding.bind(dot2);

      id = com.mmm.filtrete.R.id.dot3;
      View dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }
      ViewPairingDotBinding binding_dot3 = ViewPairingDotBinding.bind(dot3);

      return new ViewDotAnimationBinding(rootView, binding_dot1, binding_dot2, binding_dot3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
