/*
 * Binds the view_pairing_dot layout, a FrameLayout root with one ImageView child, solidDot.
 * ViewDotAnimationBinding also calls bind on each of its dot views, so every view passed here must
 * be a FrameLayout containing solidDot.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewPairingDotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView solidDot;

  private ViewPairingDotBinding(@NonNull FrameLayout rootView, @NonNull ImageView solidDot) {
    this.rootView = rootView;
    this.solidDot = solidDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPairingDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPairingDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pairing_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPairingDotBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so that the failure path below can name it.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.solidDot;
      ImageView solidDot = rootView.findViewById(id);
      if (solidDot == null) {
        break missingId;
      }

      // The cast happens only after solidDot is found, so a root that is not a FrameLayout fails
      // with ClassCastException rather than with the missing-view exception.
      FrameLayout rootView1 = (FrameLayout) rootView;
      return new ViewPairingDotBinding(rootView1, solidDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
