/*
 * Binds the empty filter device card: a CardView with two guidelines, a title, and a footer that
 * has its own binding class. bind resolves each view by ID and hands the footer view to
 * LayoutDeviceDetailCardFooterBinding.bind so the nested views are resolved as well. It throws,
 * naming the first missing ID, if any lookup fails.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutEmptyFilterDeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutDeviceDetailCardFooterBinding layoutFooter;

  @NonNull
  public final TextView textViewTitle;

  private LayoutEmptyFilterDeviceCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailCardFooterBinding layoutFooter, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutFooter = layoutFooter;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyFilterDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets default layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyFilterDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_filter_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyFilterDeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: end guideline, start guideline, footer, title. That order decides
    // which ID is reported when several are missing.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.layoutFooter;
      View layoutFooter = rootView.findViewById(id);
      if (layoutFooter == null) {
        break missingId;
      }
      // The footer is bound before the title is checked. Any exception from the footer's own bind
      // therefore propagates ahead of a missing-title error.
      LayoutDeviceDetailCardFooterBinding binding_layoutFooter = LayoutDeviceDetailCardFooterBinding.bind(layoutFooter);

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The CardView cast happens only here, after every lookup has passed.
      return new LayoutEmptyFilterDeviceCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, binding_layoutFooter, textViewTitle);
    }
    // id still holds the ID whose lookup returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
