/*
 * Binds the indoor device details card: two Guidelines plus three included sections, a footer, a
 * header and the same main-content layout the indoor device card uses. bind finds the guidelines
 * directly. For each include, it finds the include's root by id and delegates to that section's
 * binding class, in the order guidelines, footer, header, main content. The first lookup that
 * returns null stops the process and is reported by name; otherwise a fully populated instance
 * wraps the root, which must be a CardView.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutIndoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Guideline is a ConstraintLayout helper view with an id, so findViewById returns it, and a
   * missing one fails bind like any other child.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final LayoutIndoorDeviceCardMainContentBinding includeMainContent;

  private LayoutIndoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull LayoutIndoorDeviceCardMainContentBinding includeMainContent) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.includeMainContent = includeMainContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIndoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done below so that bind receives the
    // card. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_indoor_device_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    int id;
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

      // The footer include is found and bound before the header, so if both are absent the
      // footer's id is the one reported.
      id = R.id.includeFooter;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The nested binding takes the place of the raw include view; callers reach the footer's
      // children through includeFooter.
      LayoutDeviceDetailCardFooterBinding binding_includeFooter = LayoutDeviceDetailCardFooterBinding.bind(includeFooter);

      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      LayoutDeviceDetailCardHeaderBinding binding_includeHeader = LayoutDeviceDetailCardHeaderBinding.bind(includeHeader);

      id = R.id.includeMainContent;
      View includeMainContent = rootView.findViewById(id);
      if (includeMainContent == null) {
        break missingId;
      }
      // LayoutIndoorDeviceCardMainContentBinding.bind throws on its own if layoutParticles or
      // textViewSubtitle is missing, naming that inner id rather than includeMainContent.
      LayoutIndoorDeviceCardMainContentBinding binding_includeMainContent = LayoutIndoorDeviceCardMainContentBinding.bind(includeMainContent);

      // Reached only when both guidelines and all three includes were found.
      return new LayoutIndoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, binding_includeFooter, binding_includeHeader, binding_includeMainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
