/*
 * Binds the fragment_tips layout to a RecyclerView for the tips, an empty-state TextView, and a
 * nested binding for an included loading-state layout. inflate creates the root and passes it to
 * bind. bind looks up the included container first, wraps it with
 * LayoutMainLoadingStateBinding.bind, then checks the remaining views, throwing with the resource
 * name of the first missing id. The finished binding exposes the nested binding rather than the
 * raw included view.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed binding for the included loading-state layout; its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding includeLoadingStateContainer;

  @NonNull
  public final RecyclerView recyclerViewTips;

  @NonNull
  public final TextView textViewEmptyText;

  private FragmentTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMainLoadingStateBinding includeLoadingStateContainer,
      @NonNull RecyclerView recyclerViewTips, @NonNull TextView textViewEmptyText) {
    this.rootView = rootView;
    this.includeLoadingStateContainer = includeLoadingStateContainer;
    this.recyclerViewTips = recyclerViewTips;
    this.textViewEmptyText = textViewEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment follows the flag below.
    View root = inflater.inflate(R.layout.fragment_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // All three ids used by bind come from com.mmm.filtrete.R.
      id = com.mmm.filtrete.R.id.includeLoadingStateContainer;
      View includeLoadingStateContainer = rootView.findViewById(id);
      if (includeLoadingStateContainer == null) {
        break missingId;
      }
      // The nested binding is built right after its container is found and before recyclerViewTips
      // is checked, so anything LayoutMainLoadingStateBinding.bind raises comes out of this method
      // first.
      LayoutMainLoadingStateBinding binding_includeLoadingStateContainer = LayoutMainLoadingStateBinding.bind(includeLoadingStateContainer);

      id = com.mmm.filtrete.R.id.recyclerViewTips;
      RecyclerView recyclerViewTips = rootView.findViewById(id);
      if (recyclerViewTips == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewEmptyText;
      TextView textViewEmptyText = rootView.findViewById(id);
      if (textViewEmptyText == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a ConstraintLayout.
      return new FragmentTipsBinding((ConstraintLayout) rootView,
          binding_includeLoadingStateContainer, recyclerViewTips, textViewEmptyText);
    }
    // id holds the failed lookup, e.g. the recyclerViewTips id when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
