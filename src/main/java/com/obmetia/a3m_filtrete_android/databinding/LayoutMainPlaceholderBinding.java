/*
 * Binds a placeholder layout whose root ConstraintLayout contains one required view,
 * containerPlaceholderCard. inflate builds it, and bind finds that view by id. If it is absent,
 * bind throws with its resource name.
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

public final class LayoutMainPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any widget type under this id is accepted and callers must cast to use
   * widget-specific methods.
   */
  @NonNull
  public final View containerPlaceholderCard;

  private LayoutMainPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View containerPlaceholderCard) {
    this.rootView = rootView;
    this.containerPlaceholderCard = containerPlaceholderCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is left to the addView below.
    View root = inflater.inflate(R.layout.layout_main_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerPlaceholderCard;
      View containerPlaceholderCard = rootView.findViewById(id);
      if (containerPlaceholderCard == null) {
        break missingId;
      }

      return new LayoutMainPlaceholderBinding((ConstraintLayout) rootView,
          containerPlaceholderCard);
    }
    // containerPlaceholderCard is the only lookup, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
