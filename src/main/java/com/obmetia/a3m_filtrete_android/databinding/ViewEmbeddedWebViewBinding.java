/*
 * Gives typed access to a loading container, a progress bar and a WebView that are inflated
 * directly into a caller's ViewGroup. inflate adds the layout's views to parent and then binds
 * against parent, so getRoot returns that parent rather than a new view. bind checks the three ids
 * in order and throws on the first one missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewEmbeddedWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout layoutLoadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ViewEmbeddedWebViewBinding(@NonNull View rootView,
      @NonNull FrameLayout layoutLoadingContainer, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutLoadingContainer = layoutLoadingContainer;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmbeddedWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly because the views are added into parent and parent is also the
    // view handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_embedded_web_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEmbeddedWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants. When bind is called with a parent
      // holding more than this layout, the first matching id in that subtree wins.
      id = com.mmm.filtrete.R.id.layoutLoadingContainer;
      FrameLayout layoutLoadingContainer = rootView.findViewById(id);
      if (layoutLoadingContainer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ViewEmbeddedWebViewBinding(rootView, layoutLoadingContainer, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
