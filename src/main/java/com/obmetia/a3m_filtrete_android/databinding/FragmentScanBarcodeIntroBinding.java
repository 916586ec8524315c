/*
 * Holds typed references to the required views of the barcode-scan intro layout: two
 * MaterialButtons, two Guidelines, an image, a title and subtitle, an inner ConstraintLayout and
 * two nested bindings for included sections. The two inflate methods load the layout and pass it
 * to bind. bind checks the views in a fixed order, wraps each included section in its own binding
 * type, and throws on the first id it cannot find. All fields are final, and the nested bindings
 * point into the same view tree as this one.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentScanBarcodeIntroBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonResetTimer;

  @NonNull
  public final MaterialButton buttonStartScanning;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewBarcode;

  /**
   * The included back section, resolved as a nested binding over a view inside this layout's tree,
   * so this binding and the inner one reference the same view objects.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * An inner ConstraintLayout found by id; it is a different view from the CoordinatorLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  private FragmentScanBarcodeIntroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonResetTimer, @NonNull MaterialButton buttonStartScanning,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewBarcode, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose, @NonNull ConstraintLayout root,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonResetTimer = buttonResetTimer;
    this.buttonStartScanning = buttonStartScanning;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewBarcode = imageViewBarcode;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.root = root;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBarcodeIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBarcodeIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's top view rather than the parent. Attaching
    // happens only on request through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_barcode_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBarcodeIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The check order decides which id is reported when several views are missing. For example,
    // with both guidelines absent only guidelineEnd is named, because the break skips every later
    // lookup.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonResetTimer;
      MaterialButton buttonResetTimer = rootView.findViewById(id);
      if (buttonResetTimer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonStartScanning;
      MaterialButton buttonStartScanning = rootView.findViewById(id);
      if (buttonStartScanning == null) {
        break missingId;
      }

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

      id = R.id.imageViewBarcode;
      ImageView imageViewBarcode = rootView.findViewById(id);
      if (imageViewBarcode == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // The included section is first found by its id in this tree, then handed to its own
      // binding's bind, which resolves the views inside it.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      // root_ holds the inner ConstraintLayout looked up by id; the top view stays in rootView and
      // is used for the cast below.
      id = R.id.root;
      ConstraintLayout root_ = rootView.findViewById(id);
      if (root_ == null) {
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

      // The cast requires the layout's top view to be a CoordinatorLayout. Otherwise
      // ClassCastException is thrown, and only after every lookup above has passed.
      return new FragmentScanBarcodeIntroBinding((CoordinatorLayout) rootView, buttonResetTimer,
          buttonStartScanning, guidelineEnd, guidelineStart, imageViewBarcode, binding_layoutBack,
          binding_layoutClose, root_, textViewSubtitle, textViewTitle);
    }
    // getResourceName turns the recorded int id into its package:type/name form for the message.
    // The failure surfaces as an unchecked NullPointerException, so callers are not forced to
    // catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
