/*
 * Binds a screen whose views are named for an air purifier, its serial number, its wifi label and
 * network name, together with a toolbar, a title, a change network row, a remove button, a
 * separator and an included loading overlay, all under a ConstraintLayout root. inflate builds the
 * tree and hands its root to bind. bind resolves eleven views in declaration order, wraps the
 * loading view in its own binding, and throws NullPointerException naming the first absent id, so
 * only a complete instance is returned.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentManageRapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonRemove;

  @NonNull
  public final LinearLayout layoutChangeNetwork;

  /**
   * Nested binding for the included loading layout; bind creates it only after confirming that
   * view was found.
   */
  @NonNull
  public final LayoutDv3FullscreenBlueProgressBinding layoutLoading;

  @NonNull
  public final LinearLayout layoutNetworkName;

  @NonNull
  public final TextView textViewAirPurifier;

  @NonNull
  public final TextView textViewNetworkName;

  @NonNull
  public final TextView textViewSerialNumber;

  @NonNull
  public final TextView textViewTitleDv3;

  @NonNull
  public final TextView textViewWifiLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup; only its presence is
   * enforced.
   */
  @NonNull
  public final View viewSeparator;

  private FragmentManageRapBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonRemove, @NonNull LinearLayout layoutChangeNetwork,
      @NonNull LayoutDv3FullscreenBlueProgressBinding layoutLoading,
      @NonNull LinearLayout layoutNetworkName, @NonNull TextView textViewAirPurifier,
      @NonNull TextView textViewNetworkName, @NonNull TextView textViewSerialNumber,
      @NonNull TextView textViewTitleDv3, @NonNull TextView textViewWifiLabel,
      @NonNull Toolbar toolbar, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.buttonRemove = buttonRemove;
    this.layoutChangeNetwork = layoutChangeNetwork;
    this.layoutLoading = layoutLoading;
    this.layoutNetworkName = layoutNetworkName;
    this.textViewAirPurifier = textViewAirPurifier;
    this.textViewNetworkName = textViewNetworkName;
    this.textViewSerialNumber = textViewSerialNumber;
    this.textViewTitleDv3 = textViewTitleDv3;
    this.textViewWifiLabel = textViewWifiLabel;
    this.toolbar = toolbar;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageRapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageRapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout parameters only, so binding the returned view targets the layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_manage_rap, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageRapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonRemove;
      MaterialButton buttonRemove = rootView.findViewById(id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutChangeNetwork;
      LinearLayout layoutChangeNetwork = rootView.findViewById(id);
      if (layoutChangeNetwork == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Wraps the found view before the remaining lookups run, so an exception from the nested
      // bind is raised even if a later view such as the toolbar is also missing.
      LayoutDv3FullscreenBlueProgressBinding binding_layoutLoading = LayoutDv3FullscreenBlueProgressBinding.bind(layoutLoading);

      id = R.id.layoutNetworkName;
      LinearLayout layoutNetworkName = rootView.findViewById(id);
      if (layoutNetworkName == null) {
        break missingId;
      }

      id = R.id.textViewAirPurifier;
      TextView textViewAirPurifier = rootView.findViewById(id);
      if (textViewAirPurifier == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewNetworkName;
      TextView textViewNetworkName = rootView.findViewById(id);
      if (textViewNetworkName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSerialNumber;
      TextView textViewSerialNumber = rootView.findViewById(id);
      if (textViewSerialNumber == null) {
        break missingId;
      }

      id = R.id.textViewTitleDv3;
      TextView textViewTitleDv3 = rootView.findViewById(id);
      if (textViewTitleDv3 == null) {
        break missingId;
      }

      id = R.id.textViewWifiLabel;
      TextView textViewWifiLabel = rootView.findViewById(id);
      if (textViewWifiLabel == null) {
        break missingId;
      }

      // The imported Toolbar is the AppCompat class; a framework Toolbar carrying this id would
      // fail the implicit cast with ClassCastException.
      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Checked last, so it is reported only when all ten earlier views were found.
      id = com.mmm.filtrete.R.id.viewSeparator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      // Several neighbouring arguments share a type, five TextViews among them, so reordering them
      // would compile yet wire fields to the wrong views.
      return new FragmentManageRapBinding((ConstraintLayout) rootView, buttonRemove,
          layoutChangeNetwork, binding_layoutLoading, layoutNetworkName, textViewAirPurifier,
          textViewNetworkName, textViewSerialNumber, textViewTitleDv3, textViewWifiLabel, toolbar,
          viewSeparator);
    }
    // id still holds the value assigned just before the failing check, which is what ties the
    // message to the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
