/*
 * Binds the offline outdoor detail card rooted at a CardView: two guidelines, an offline icon,
 * message and subtitle texts, and an included header and footer, each wrapped in its own nested
 * binding. Both inflate overloads end in bind. bind walks the seven children in a fixed order,
 * builds the nested bindings as their roots are found, and throws a NullPointerException naming
 * the first missing ID. The result holds only final references and adds no behaviour beyond
 * getRoot.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutOfflineOutdoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewConnectionOfflineIcon;

  /**
   * Footer binding built during bind from the root view of the include.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewOfflineMessage;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutOfflineOutdoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewConnectionOfflineIcon,
      @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull TextView textViewOfflineMessage, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewConnectionOfflineIcon = imageViewConnectionOfflineIcon;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.textViewOfflineMessage = textViewOfflineMessage;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView that bind received; it is fixed for the lifetime of the binding.
    return rootView;
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so parent, if given, only supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.layout_offline_outdoor_device_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineOutdoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups follow; each one stores its ID in id first, so a break carries the failing ID
    // out of the block.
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

      id = R.id.imageViewConnectionOfflineIcon;
      ImageView imageViewConnectionOfflineIcon = rootView.findViewById(id);
      if (imageViewConnectionOfflineIcon == null) {
        break missingId;
      }

      id = R.id.includeFooter;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // Created as soon as the footer root is found, before the header and the text views are
      // checked.
      LayoutDeviceDetailCardFooterBinding binding_includeFooter = LayoutDeviceDetailCardFooterBinding.bind(includeFooter);

      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      LayoutDeviceDetailCardHeaderBinding binding_includeHeader = LayoutDeviceDetailCardHeaderBinding.bind(includeHeader);

      id = com.mmm.filtrete.R.id.textViewOfflineMessage;
      TextView textViewOfflineMessage = rootView.findViewById(id);
      if (textViewOfflineMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null; the root must be a CardView or the
      // cast throws ClassCastException.
      return new LayoutOfflineOutdoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, imageViewConnectionOfflineIcon, binding_includeFooter,
          binding_includeHeader, textViewOfflineMessage, textViewSubtitle);
    }
    // Example: with no textViewSubtitle in the layout, the six earlier lookups pass, id keeps the
    // subtitle ID, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
