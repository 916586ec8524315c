/*
 * Binds the property map location layout to typed fields. It mixes direct views (a barrier, a next
 * button and a toolbar title) with three sub-bindings for included layouts: back, loading and
 * search. inflate creates R.layout.fragment_property_map_location and passes it to bind, which
 * resolves ids in field order and builds each sub-binding as soon as its include is found. bind
 * throws NullPointerException naming the first missing id. The container field and getRoot return
 * the same root ConstraintLayout.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentPropertyMapLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutDv3BackBinding backLayout;

  /**
   * A ConstraintLayout Barrier is positioned from the edges of the views it references; here it is
   * fetched like any other view.
   */
  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Binding around the include found under R.id.layoutLoading rather than the include's view.
   */
  @NonNull
  public final LayoutDv3FullscreenBlueProgressBinding layoutLoading;

  @NonNull
  public final LayoutPropertySearchBinding searchLayout;

  @NonNull
  public final TextView textViewPropertyTitleToolbar;

  private FragmentPropertyMapLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonNext, @NonNull ConstraintLayout container,
      @NonNull LayoutDv3FullscreenBlueProgressBinding layoutLoading,
      @NonNull LayoutPropertySearchBinding searchLayout,
      @NonNull TextView textViewPropertyTitleToolbar) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierToolbar = barrierToolbar;
    this.buttonNext = buttonNext;
    this.container = container;
    this.layoutLoading = layoutLoading;
    this.searchLayout = searchLayout;
    this.textViewPropertyTitleToolbar = textViewPropertyTitleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPropertyMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyMapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent is honoured by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_property_map_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyMapLocationBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.backLayout;
      // Included layouts are fetched as plain View; LayoutDv3BackBinding.bind then takes over and
      // can throw for an inner id before barrierToolbar is checked.
      View backLayout = rootView.findViewById(R.id.backLayout);
      if (backLayout == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(R.id.barrierToolbar);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      MaterialButton buttonNext = rootView.findViewById(R.id.buttonNext);
      if (buttonNext == null) {
        break missingId;
      }

      // container is rootView itself; this cast throws ClassCastException, before layoutLoading is
      // checked, if the layout root is another type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(R.id.layoutLoading);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutDv3FullscreenBlueProgressBinding binding_layoutLoading = LayoutDv3FullscreenBlueProgressBinding.bind(layoutLoading);

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(R.id.searchLayout);
      if (searchLayout == null) {
        break missingId;
      }
      LayoutPropertySearchBinding binding_searchLayout = LayoutPropertySearchBinding.bind(searchLayout);

      id = R.id.textViewPropertyTitleToolbar;
      TextView textViewPropertyTitleToolbar = rootView.findViewById(R.id.textViewPropertyTitleToolbar);
      if (textViewPropertyTitleToolbar == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so container and getRoot() are the same
      // object.
      return new FragmentPropertyMapLocationBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierToolbar, buttonNext, container, binding_layoutLoading, binding_searchLayout,
          textViewPropertyTitleToolbar);
    }
    // Reached only via a break; for example, if searchLayout is missing, id equals
    // R.id.searchLayout and the message ends with :id/searchLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
