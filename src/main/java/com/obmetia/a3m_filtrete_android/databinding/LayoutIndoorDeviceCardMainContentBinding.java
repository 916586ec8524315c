/*
 * Binds the main-content section used inside both the indoor device card and its details card,
 * exposing a FrameLayout and a subtitle TextView. Its bind is called with the view those layouts
 * find for includeMainContent, or with the result of inflate when the section is used on its own;
 * either way the root must be a ConstraintLayout.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutIndoorDeviceCardMainContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutParticles;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutIndoorDeviceCardMainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutParticles, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.layoutParticles = layoutParticles;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndoorDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndoorDeviceCardMainContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards so that bind receives this layout's ConstraintLayout
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_indoor_device_card_main_content, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndoorDeviceCardMainContentBinding bind(@NonNull View rootView) {
    // Records which lookup ran last so the exception can name the missing view.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.layoutParticles;
      FrameLayout layoutParticles = rootView.findViewById(id);
      if (layoutParticles == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // Only reached when both views exist; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new LayoutIndoorDeviceCardMainContentBinding((ConstraintLayout) rootView,
          layoutParticles, textViewSubtitle);
    }
    // For example, a root that has layoutParticles but no textViewSubtitle breaks with id set to
    // the subtitle's id, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
