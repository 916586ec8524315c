/*
 * Binds the progress_indicator layout, a FrameLayout holding a ProgressBar with id
 * loadingProgressBar. inflate creates the tree, attaches it only on request, and calls bind. bind
 * requires the progress bar and exposes the root FrameLayout both through getRoot and through
 * progressIndicator.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Same object as rootView; bind assigns it from the root cast, so it has no missing-view case.
   */
  @NonNull
  public final FrameLayout progressIndicator;

  private ProgressIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout progressIndicator) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the return value is the FrameLayout itself, and parent
    // only supplies layout params. addView attaches the view when asked, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressIndicatorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the progress-bar
      // lookup has passed.
      FrameLayout progressIndicator = (FrameLayout) rootView;

      return new ProgressIndicatorBinding((FrameLayout) rootView, loadingProgressBar,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
