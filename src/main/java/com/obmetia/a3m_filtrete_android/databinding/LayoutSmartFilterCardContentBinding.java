/*
 * Exposes the views of a layout whose children are inflated directly into a caller-supplied
 * parent, so the parent itself acts as the root. inflate adds the layout's children to the parent
 * and then binds the parent. bind looks up the Bluetooth warning views, the percentage circle and
 * the text views by id in order, and fails with the first missing id. Unlike the other bindings
 * here, there is no parentless inflate and no cast of the root, so getRoot returns whatever view
 * was bound.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.obmetia.a3m_filtrete_android.shared.views.PercentageCircle;
import com.obmetia.a3m_filtrete_android.shared.views.ProgressTextView;

public final class LayoutSmartFilterCardContentBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the parent passed to inflate or bind, not a view
   * created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewBluetoothIcon;

  @NonNull
  public final ConstraintLayout layoutBluetoothOffWarning;

  @NonNull
  public final PercentageCircle percentageCircle;

  @NonNull
  public final ProgressTextView textViewLastUpdateTime;

  @NonNull
  public final TextView textViewPercentage;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutSmartFilterCardContentBinding(@NonNull View rootView,
      @NonNull ImageView imageViewBluetoothIcon,
      @NonNull ConstraintLayout layoutBluetoothOffWarning,
      @NonNull PercentageCircle percentageCircle,
      @NonNull ProgressTextView textViewLastUpdateTime, @NonNull TextView textViewPercentage,
      @NonNull TextView textViewStatus, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.imageViewBluetoothIcon = imageViewBluetoothIcon;
    this.layoutBluetoothOffWarning = layoutBluetoothOffWarning;
    this.percentageCircle = percentageCircle;
    this.textViewLastUpdateTime = textViewLastUpdateTime;
    this.textViewPercentage = textViewPercentage;
    this.textViewStatus = textViewStatus;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartFilterCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's children are attached to it. A null parent fails
    // here with the message "parent" before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and each call adds another
    // set of the children.
    inflater.inflate(R.layout.layout_smart_filter_card_content, parent);
    // Binding the parent, not the view returned by inflate, makes the parent the root, so lookups
    // cover all of the parent's descendants and not only the new children.
    return bind(parent);
  }

  @NonNull
  public static LayoutSmartFilterCardContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // On a missing view, id holds the failing lookup's id. For example, if textViewStatus is
      // absent, the error names textViewStatus and textViewSubtitle is never searched.
      id = R.id.imageViewBluetoothIcon;
      ImageView imageViewBluetoothIcon = rootView.findViewById(id);
      if (imageViewBluetoothIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBluetoothOffWarning;
      ConstraintLayout layoutBluetoothOffWarning = rootView.findViewById(id);
      if (layoutBluetoothOffWarning == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.percentageCircle;
      PercentageCircle percentageCircle = rootView.findViewById(id);
      if (percentageCircle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLastUpdateTime;
      ProgressTextView textViewLastUpdateTime = rootView.findViewById(id);
      if (textViewLastUpdateTime == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPercentage;
      TextView textViewPercentage = rootView.findViewById(id);
      if (textViewPercentage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewStatus;
      TextView textViewStatus = rootView.findViewById(id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root.
      return new LayoutSmartFilterCardContentBinding(rootView, imageViewBluetoothIcon,
          layoutBluetoothOffWarning, percentageCircle, textViewLastUpdateTime, textViewPercentage,
          textViewStatus, textViewSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
