/*
 * Binds a layout that is made up entirely of three included sections, each exposed as its own
 * nested binding, not as a plain View. bind finds each include root by id and passes it at once to
 * the matching nested bind, in the order layoutDRS, layoutLoading, layoutSuccess. The first
 * include root not found ends the search with a NullPointerException naming its resource. The
 * instance keeps only these three bindings and the ConstraintLayout root.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentAmazonSetupReplenishmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the three fields is a binding for an included layout, so the views inside it are
   * reached one level down, through this object.
   */
  @NonNull
  public final LayoutAmazonSetupReplenishmentBinding layoutDRS;

  @NonNull
  public final LayoutDv3FullscreenWhiteProgressBinding layoutLoading;

  @NonNull
  public final LayoutSuccessDrsBinding layoutSuccess;

  private FragmentAmazonSetupReplenishmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAmazonSetupReplenishmentBinding layoutDRS,
      @NonNull LayoutDv3FullscreenWhiteProgressBinding layoutLoading,
      @NonNull LayoutSuccessDrsBinding layoutSuccess) {
    this.rootView = rootView;
    this.layoutDRS = layoutDRS;
    this.layoutLoading = layoutLoading;
    this.layoutSuccess = layoutSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAmazonSetupReplenishmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root is detached and has no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmazonSetupReplenishmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, then added by hand only when asked. An attach request with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_amazon_setup_replenishment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmazonSetupReplenishmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    // Each include is searched only after the previous one was found and bound. For example, a
    // missing layoutSuccess is reported only after both layoutDRS and layoutLoading have been
    // bound.
    missingId: {
      id = com.mmm.filtrete.R.id.layoutDRS;
      View layoutDRS = rootView.findViewById(id);
      if (layoutDRS == null) {
        break missingId;
      }
      // A failure thrown inside a nested bind leaves this method directly, without reaching the
      // message-building code below.
      LayoutAmazonSetupReplenishmentBinding binding_layoutDRS = LayoutAmazonSetupReplenishmentBinding.bind(layoutDRS);

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutDv3FullscreenWhiteProgressBinding binding_layoutLoading = LayoutDv3FullscreenWhiteProgressBinding.bind(layoutLoading);

      id = com.mmm.filtrete.R.id.layoutSuccess;
      View layoutSuccess = rootView.findViewById(id);
      if (layoutSuccess == null) {
        break missingId;
      }
      LayoutSuccessDrsBinding binding_layoutSuccess = LayoutSuccessDrsBinding.bind(layoutSuccess);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentAmazonSetupReplenishmentBinding((ConstraintLayout) rootView,
          binding_layoutDRS, binding_layoutLoading, binding_layoutSuccess);
    }
    // getResourceName gives the package:type/entry form of the id that was current when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
