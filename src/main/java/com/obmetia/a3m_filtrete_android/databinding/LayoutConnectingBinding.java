/*
 * Wraps the connecting layout, a ConstraintLayout root holding a Lottie animation, a spacer and a
 * text view, in an object with one typed field per child. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each child by ID and throws if any is absent, so every
 * field is non-null once an instance exists.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmetia.a3m_filtrete_android.R;

public final class LayoutConnectingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieProgress;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView textViewConnecting;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private LayoutConnectingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieProgress, @NonNull Space spaceTop,
      @NonNull TextView textViewConnecting) {
    this.rootView = rootView;
    this.lottieProgress = lottieProgress;
    this.spaceTop = spaceTop;
    this.textViewConnecting = textViewConnecting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a container itself.
   */
  @NonNull
  public static LayoutConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand. Attaching inside inflate
    // would return the parent rather than this layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.layout_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectingBinding bind(@NonNull View rootView) {
    // Track the ID being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view.
    // For example, if spaceTop and textViewConnecting are both absent, only spaceTop is reported.
    missingId: {
      id = com.mmm.filtrete.R.id.lottieProgress;
      LottieAnimationView lottieProgress = rootView.findViewById(id);
      if (lottieProgress == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.spaceTop;
      Space spaceTop = rootView.findViewById(id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.textViewConnecting;
      TextView textViewConnecting = rootView.findViewById(id);
      if (textViewConnecting == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, instead of the
      // missing-view error.
      return new LayoutConnectingBinding((ConstraintLayout) rootView, lottieProgress, spaceTop,
          textViewConnecting);
    }
    // getResourceName turns the int into a package:type/entry name, so the message ends in
    // something like id/spaceTop rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
