/*
 * Binds an FAQ list item whose root ConstraintLayout holds one AccordionView. bind finds the
 * accordion by id and reuses the root as layoutListFaqItem. It throws with the resource name if
 * the accordion is absent.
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
import com.obmetia.a3m_filtrete_android.shared.views.AccordionView;

public final class LayoutListFaqItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccordionView accordionView;

  /**
   * The same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutListFaqItem;

  private LayoutListFaqItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccordionView accordionView, @NonNull ConstraintLayout layoutListFaqItem) {
    this.rootView = rootView;
    this.accordionView = accordionView;
    this.layoutListFaqItem = layoutListFaqItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the inflated layout itself, not the
    // parent, and that is what bind receives.
    View root = inflater.inflate(R.layout.layout_list_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListFaqItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.accordionView;
      AccordionView accordionView = rootView.findViewById(id);
      if (accordionView == null) {
        break missingId;
      }

      ConstraintLayout layoutListFaqItem = (ConstraintLayout) rootView;

      return new LayoutListFaqItemBinding((ConstraintLayout) rootView, accordionView,
          layoutListFaqItem);
    }
    // accordionView is the only lookup, so the message always names its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
