/*
 * Binds the filter barcode card content: a PercentageBar for remaining days plus label, value and
 * subtitle text views. As in the fan speed dots binding, inflate attaches the content directly
 * into the given parent and binds against that parent, which then serves as the root. bind can
 * also take any view that already contains these IDs.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.PercentageBar;

public final class LayoutFilterBarcodeCardContentBinding implements ViewBinding {
  /**
   * Holds the container passed to bind, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PercentageBar barcodeViewRemainingDaysChart;

  @NonNull
  public final TextView textViewDaysRemainingLabel;

  @NonNull
  public final TextView textViewDaysRemainingValue;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutFilterBarcodeCardContentBinding(@NonNull View rootView,
      @NonNull PercentageBar barcodeViewRemainingDaysChart,
      @NonNull TextView textViewDaysRemainingLabel, @NonNull TextView textViewDaysRemainingValue,
      @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.barcodeViewRemainingDaysChart = barcodeViewRemainingDaysChart;
    this.textViewDaysRemainingLabel = textViewDaysRemainingLabel;
    this.textViewDaysRemainingValue = textViewDaysRemainingValue;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterBarcodeCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the content has nowhere else to attach.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_filter_barcode_card_content, parent);
    // Binding on parent means the lookups search every view under parent, including any it held
    // before inflation.
    return bind(parent);
  }

  @NonNull
  public static LayoutFilterBarcodeCardContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a failure leaves the exact missing ID for the message below,
    // and the lookups after it are not attempted.
    missingId: {
      id = com.mmm.filtrete.R.id.barcodeViewRemainingDaysChart;
      PercentageBar barcodeViewRemainingDaysChart = rootView.findViewById(id);
      if (barcodeViewRemainingDaysChart == null) {
        break missingId;
      }

      id = R.id.textViewDaysRemainingLabel;
      TextView textViewDaysRemainingLabel = rootView.findViewById(id);
      if (textViewDaysRemainingLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewDaysRemainingValue;
      TextView textViewDaysRemainingValue = rootView.findViewById(id);
      if (textViewDaysRemainingValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type works as the container.
      return new LayoutFilterBarcodeCardContentBinding(rootView, barcodeViewRemainingDaysChart,
          textViewDaysRemainingLabel, textViewDaysRemainingValue, textViewSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
