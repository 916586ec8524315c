/*
 * Binds the views of a detail card whose root is a CardView: two guidelines, an offline icon,
 * three text views, and an included header and footer that each get their own nested binding. Both
 * inflate overloads lead into bind, which resolves the children in declaration order and stops at
 * the first missing one with a NullPointerException that names it. The returned object is a set of
 * final references and keeps no other state. Every call to bind performs a fresh lookup.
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

public final class LayoutOfflineIndoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewConnectionOfflineIcon;

  /**
   * Wraps the included footer layout; its views are reached through this nested binding, not
   * through fields on this class.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewOfflineMessage;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTroubleshoot;

  private LayoutOfflineIndoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewConnectionOfflineIcon,
      @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull TextView textViewOfflineMessage, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTroubleshoot) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewConnectionOfflineIcon = imageViewConnectionOfflineIcon;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.textViewOfflineMessage = textViewOfflineMessage;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTroubleshoot = textViewTroubleshoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceDetailsCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here; parent only contributes LayoutParams, and
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_offline_indoor_device_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOfflineIndoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor call straight to the error path.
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
      // For an included layout, the view found is the include's root, so it is only typed as View
      // here; the typed lookups for its children happen in the nested bind.
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining lookups
      // run; if a later view is missing, the method still throws and this binding is dropped.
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

      id = com.mmm.filtrete.R.id.textViewTroubleshoot;
      TextView textViewTroubleshoot = rootView.findViewById(id);
      if (textViewTroubleshoot == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout's root to be a
      // CardView.
      return new LayoutOfflineIndoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, imageViewConnectionOfflineIcon, binding_includeFooter,
          binding_includeHeader, textViewOfflineMessage, textViewSubtitle, textViewTroubleshoot);
    }
    // Example: if textViewTroubleshoot is absent, the seven earlier lookups pass, id keeps the
    // troubleshoot ID from its assignment, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
