/*
 * Binds a detail card rooted in a CardView. It holds two guidelines, an air icon, a message and a
 * subtitle TextView, and an included footer and header, each wrapped in its own nested binding.
 * The inflate methods inflate the details layout detached and pass its root to bind. bind resolves
 * all seven children in a fixed order, building each nested binding right after its view is found.
 * It either returns a binding with every field set or throws for the first missing id.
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

public final class LayoutNewIndoorDeviceDetailsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The two Guideline fields are layout helpers from ConstraintLayout. bind still requires them,
   * so removing either from the layout makes binding fail.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewAirIcon;

  /**
   * Nested binding for the included footer, built by bind before the header lookup begins.
   */
  @NonNull
  public final LayoutDeviceDetailCardFooterBinding includeFooter;

  @NonNull
  public final LayoutDeviceDetailCardHeaderBinding includeHeader;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubtitle;

  private LayoutNewIndoorDeviceDetailsCardBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewAirIcon, @NonNull LayoutDeviceDetailCardFooterBinding includeFooter,
      @NonNull LayoutDeviceDetailCardHeaderBinding includeHeader,
      @NonNull TextView textViewMessage, @NonNull TextView textViewSubtitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewAirIcon = imageViewAirIcon;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.textViewMessage = textViewMessage;
    this.textViewSubtitle = textViewSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewIndoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root has no container layout parameters yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewIndoorDeviceDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so bind sees the card root. A requested attachment is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_indoor_device_details_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewIndoorDeviceDetailsCardBinding bind(@NonNull View rootView) {
    int id;
    // Order is guidelineEnd, guidelineStart, imageViewAirIcon, includeFooter, includeHeader,
    // textViewMessage, textViewSubtitle. For example, a missing footer breaks with id at the
    // footer id, so the header and later views are never searched and only the footer is named.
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

      id = R.id.imageViewAirIcon;
      ImageView imageViewAirIcon = rootView.findViewById(id);
      if (imageViewAirIcon == null) {
        break missingId;
      }

      id = R.id.includeFooter;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // Built immediately after the footer view is found, so any failure from this nested bind
      // comes before the header is looked up.
      LayoutDeviceDetailCardFooterBinding binding_includeFooter = LayoutDeviceDetailCardFooterBinding.bind(includeFooter);

      id = com.mmm.filtrete.R.id.includeHeader;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header view is bound with the detail header binding, not the plain card header binding
      // used by other cards.
      LayoutDeviceDetailCardHeaderBinding binding_includeHeader = LayoutDeviceDetailCardHeaderBinding.bind(includeHeader);

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // The cast requires a CardView root; any other root type throws ClassCastException.
      return new LayoutNewIndoorDeviceDetailsCardBinding((CardView) rootView, guidelineEnd,
          guidelineStart, imageViewAirIcon, binding_includeFooter, binding_includeHeader,
          textViewMessage, textViewSubtitle);
    }
    // The id left by the break is converted to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
