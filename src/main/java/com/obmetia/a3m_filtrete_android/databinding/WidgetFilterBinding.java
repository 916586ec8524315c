/*
 * Wraps the widget_filter layout in a holder of eleven required child views plus the FrameLayout
 * root. inflate builds the tree and hands the root to bind. bind resolves each child in a fixed
 * order and either returns a complete immutable holder or throws NullPointerException naming the
 * first ID it could not find. IDs come from two R classes: the app's imported R and the other
 * package's R, which is named in full. The layout must therefore carry views under IDs from both.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class WidgetFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A RelativeLayout found by ID somewhere under the FrameLayout root, not the root itself.
   */
  @NonNull
  public final RelativeLayout frameLayoutWidget;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewBluetooth;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewErrorSubtitle;

  @NonNull
  public final TextView textViewErrorTitle;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView textViewProgressBarSubtitle;

  @NonNull
  public final TextView textViewProgressBarTitle;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private WidgetFilterBinding(
      @NonNull FrameLayout rootView,
      @NonNull RelativeLayout frameLayoutWidget,
      @NonNull ImageView imageViewBackground,
      @NonNull ImageView imageViewBluetooth,
      @NonNull ProgressBar progressBar,
      @NonNull TextView textViewErrorSubtitle,
      @NonNull TextView textViewErrorTitle,
      @NonNull TextView textViewLoading,
      @NonNull TextView textViewProgressBarSubtitle,
      @NonNull TextView textViewProgressBarTitle,
      @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.frameLayoutWidget = frameLayoutWidget;
    this.imageViewBackground = imageViewBackground;
    this.imageViewBluetooth = imageViewBluetooth;
    this.progressBar = progressBar;
    this.textViewErrorSubtitle = textViewErrorSubtitle;
    this.textViewErrorTitle = textViewErrorTitle;
    this.textViewLoading = textViewLoading;
    this.textViewProgressBarSubtitle = textViewProgressBarSubtitle;
    this.textViewProgressBarTitle = textViewProgressBarTitle;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent,
    // which bind needs. Attaching is done below, so attachToParent true requires a non-null parent
    // or addView throws.
    View root = inflater.inflate(R.layout.widget_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFilterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    // Each id assignment comes before its lookup; moving one after findViewById would report the
    // previous view's ID on failure. For example, if imageViewBackground and progressBar are both
    // missing, the break at the second lookup leaves id at R.id.imageViewBackground and that name
    // is reported. progressBar is never checked.
    missingId:
    {
      id = R.id.frameLayoutWidget;
      RelativeLayout frameLayoutWidget = rootView.findViewById(id);
      if (frameLayoutWidget == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = rootView.findViewById(id);
      if (imageViewBackground == null) {
        break missingId;
      }

      // This ID and those for progressBar, textViewSubtitle and textViewTitle come from the other
      // package's R class, not the app's R imported above. The layout must define these views
      // under those IDs for the lookups to succeed.
      id = com.mmm.filtrete.R.id.imageViewBluetooth;
      ImageView imageViewBluetooth = rootView.findViewById(id);
      if (imageViewBluetooth == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewErrorSubtitle;
      TextView textViewErrorSubtitle = rootView.findViewById(id);
      if (textViewErrorSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewErrorTitle;
      TextView textViewErrorTitle = rootView.findViewById(id);
      if (textViewErrorTitle == null) {
        break missingId;
      }

      id = R.id.textViewLoading;
      TextView textViewLoading = rootView.findViewById(id);
      if (textViewLoading == null) {
        break missingId;
      }

      id = R.id.textViewProgressBarSubtitle;
      TextView textViewProgressBarSubtitle = rootView.findViewById(id);
      if (textViewProgressBarSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewProgressBarTitle;
      TextView textViewProgressBarTitle = rootView.findViewById(id);
      if (textViewProgressBarTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root cast throws ClassCastException if
      // widget_filter's root is not a FrameLayout.
      return new WidgetFilterBinding((FrameLayout) rootView, frameLayoutWidget,
          imageViewBackground, imageViewBluetooth, progressBar, textViewErrorSubtitle,
          textViewErrorTitle, textViewLoading, textViewProgressBarSubtitle,
          textViewProgressBarTitle, textViewSubtitle, textViewTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingIdName);
  }
}
