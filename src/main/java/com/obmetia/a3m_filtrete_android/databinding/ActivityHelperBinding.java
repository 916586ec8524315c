/*
 * Binds the activity_helper layout, whose only required child is an included loading-state
 * container exposed as a nested binding. bind finds that container by id, hands it to the nested
 * binding's bind and wraps the result together with the ConstraintLayout root. If the container is
 * absent, it throws with the id's resource name.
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

public final class ActivityHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view with id includeLoadingStateContainer; its children are checked by the
   * nested binding's bind, not here.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding includeLoadingStateContainer;

  private ActivityHelperBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMainLoadingStateBinding includeLoadingStateContainer) {
    this.rootView = rootView;
    this.includeLoadingStateContainer = includeLoadingStateContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root, then added to parent by hand when asked;
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelperBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.includeLoadingStateContainer;
      View includeLoadingStateContainer = rootView.findViewById(id);
      if (includeLoadingStateContainer == null) {
        break missingId;
      }
      LayoutMainLoadingStateBinding binding_includeLoadingStateContainer = LayoutMainLoadingStateBinding.bind(includeLoadingStateContainer);

      // The root is cast here, after the container was found, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityHelperBinding((ConstraintLayout) rootView,
          binding_includeLoadingStateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
