/*
 * Binds an empty-state layout whose root ConstraintLayout contains an included welcome card. bind
 * finds the include's view by id and wraps it with LayoutWelcomeCardBinding.bind in the same call.
 * It throws with the id's resource name if the include is absent.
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

public final class LayoutMyAirEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View; its getRoot gives the card itself.
   */
  @NonNull
  public final LayoutWelcomeCardBinding cardWelcome;

  private LayoutMyAirEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutWelcomeCardBinding cardWelcome) {
    this.rootView = rootView;
    this.cardWelcome = cardWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyAirEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyAirEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_my_air_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyAirEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardWelcome;
      View cardWelcome = rootView.findViewById(id);
      if (cardWelcome == null) {
        break missingId;
      }
      // Delegates to the welcome card's own bind, which runs before this class's constructor.
      LayoutWelcomeCardBinding binding_cardWelcome = LayoutWelcomeCardBinding.bind(cardWelcome);

      return new LayoutMyAirEmptyStateBinding((ConstraintLayout) rootView, binding_cardWelcome);
    }
    // cardWelcome is the only lookup here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
