/*
 * Inflates or wraps the outdoor device details card layout and exposes its views as typed fields:
 * two guidelines plus three included sections, each wrapped in its own nested binding. Both
 * inflate overloads end in bind, which looks up each required child by ID, builds the nested
 * bindings for the header, footer and main content, and throws a NullPointerException naming the
 * first missing ID. Every field is final and set once in the private constructor.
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

public final class LayoutOutdoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Nested binding built from the included footer view; its own bind runs inside this class's
   * bind, so a view missing within the footer fails there instead.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final LayoutOutdoorDeviceCardMainContentBinding includeMainContent;

  private LayoutOutdoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull LayoutOutdoorDeviceCardMainContentBinding includeMainContent) {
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
  public static LayoutOutdoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from the root's layout attributes, and
    // the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOutdoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params for the root;
    // attaching is done separately below, and a true attachToParent with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.layout_outdoor_device_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOutdoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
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

      id = R.id.includeFooter;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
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
      LayoutOutdoorDeviceCardMainContentBinding binding_includeMainContent = LayoutOutdoorDeviceCardMainContentBinding.bind(includeMainContent);

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException here.
      return new LayoutOutdoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, binding_includeFooter, binding_includeHeader, binding_includeMainContent);
    }
    // Reached only through a break, so id still holds the lookup that failed: a missing
    // guidelineStart leaves id at R.id.guidelineStart and the later lookups are never tried, and
    // getResourceName turns it into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
