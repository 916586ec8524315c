/*
 * Wraps the inflated barcode-scan layout so callers get its FrameLayout root, the
 * BarcodeScanPreview, the progress bar and the progress overlay as typed final fields, with no
 * repeated lookups. Both inflate methods load the layout and pass the result to bind. bind looks
 * up each required view by id and fails on the first one that is absent; if all are found, it
 * calls the private constructor. Once built, the object never reassigns these references.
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
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeScanPreview;

public final class FragmentScanBarcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarcodeScanPreview preview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View progressOverlay;

  private FragmentScanBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull BarcodeScanPreview preview, @NonNull ProgressBar progressBar,
      @NonNull View progressOverlay) {
    this.rootView = rootView;
    this.preview = preview;
    this.progressBar = progressBar;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than the parent, which
    // bind needs. The parent only supplies layout params here, so it must be non-null whenever
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_scan_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBarcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each break leaves id set to the view that failed. In a layout lacking progressBar, the
    // message names progressBar's id and the overlay check never runs.
    missingId: {
      id = com.mmm.filtrete.R.id.preview;
      BarcodeScanPreview preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressOverlay;
      View progressOverlay = rootView.findViewById(id);
      if (progressOverlay == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; any other root type raises
      // ClassCastException here.
      return new FragmentScanBarcodeBinding((FrameLayout) rootView, preview, progressBar,
          progressOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
