/*
 * Holds direct references to the views of the fragment_webview layout: a header guideline, a
 * loading container, a Lottie progress animation, a title, a separator and a WebView. Callers get
 * a binding in one of two ways. They can inflate the layout through either inflate overload, which
 * ends in bind, or pass an already inflated root straight to bind. bind resolves each view once
 * and stops with an exception naming the first one that is absent.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmetia.a3m_filtrete_android.R;

public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot; bind casts it to ConstraintLayout, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final FrameLayout layoutLoadingContainer;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View viewSeparatorProperty;

  @NonNull
  public final WebView webView;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline headerGuideline, @NonNull FrameLayout layoutLoadingContainer,
      @NonNull LottieAnimationView progressBar, @NonNull TextView textViewTitle,
      @NonNull View viewSeparatorProperty, @NonNull WebView webView) {
    this.rootView = rootView;
    this.headerGuideline = headerGuideline;
    this.layoutLoadingContainer = layoutLoadingContainer;
    this.progressBar = progressBar;
    this.textViewTitle = textViewTitle;
    this.viewSeparatorProperty = viewSeparatorProperty;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout parameters and the
    // actual attach happens through addView below. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching. When a view is missing, the break
    // therefore leaves id holding exactly that view's id for the message below. Lookups run in
    // this fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.headerGuideline;
      Guideline headerGuideline = rootView.findViewById(id);
      if (headerGuideline == null) {
        break missingId;
      }

      // This id, like those for progressBar, textViewTitle and webView, comes from the
      // com.mmm.filtrete resource class rather than this package's R, and the inflated layout must
      // use that id.
      id = com.mmm.filtrete.R.id.layoutLoadingContainer;
      FrameLayout layoutLoadingContainer = rootView.findViewById(id);
      if (layoutLoadingContainer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      LottieAnimationView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewSeparatorProperty;
      View viewSeparatorProperty = rootView.findViewById(id);
      if (viewSeparatorProperty == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, headerGuideline,
          layoutLoadingContainer, progressBar, textViewTitle, viewSeparatorProperty, webView);
    }
    // Turns the numeric id into its resource name of the form package:id/name, so the
    // NullPointerException names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
