/*
 * Binds the views of the fragment_retailers_bottom_sheet layout to typed final fields, with a
 * LinearLayout as root. The inflate overloads inflate the layout and pass its root to bind, which
 * can also be used on an existing view. bind takes the root itself as the bottomSheet field and
 * then looks up a close button, a buy text view, a recycler view and a view flipper in order. It
 * returns the filled instance or throws, naming the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentRetailersBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind stores the root under this name as well.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final Button buttonCloseBuy;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewFlipper viewFlipperRetailersBottomSheet;

  /**
   * Private, so only bind builds instances and the two root fields always point to one view.
   */
  private FragmentRetailersBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull Button buttonCloseBuy,
      @NonNull TextView buyButton, @NonNull RecyclerView recyclerView,
      @NonNull ViewFlipper viewFlipperRetailersBottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.buttonCloseBuy = buttonCloseBuy;
    this.buyButton = buyButton;
    this.recyclerView = recyclerView;
    this.viewFlipperRetailersBottomSheet = viewFlipperRetailersBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetailersBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetailersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts and uses
    // as bottomSheet.
    View root = inflater.inflate(R.layout.fragment_retailers_bottom_sheet, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetailersBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // No null check is needed because this is the root itself; the cast runs before any lookup,
      // so a root that is not a LinearLayout throws ClassCastException before any id is checked.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // A null result from this or a later lookup breaks to the throw below with id holding the
      // failing id.
      id = R.id.buttonCloseBuy;
      Button buttonCloseBuy = rootView.findViewById(id);
      if (buttonCloseBuy == null) {
        break missingId;
      }

      id = R.id.buyButton;
      TextView buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      // Only this id comes from a second R class; the other ids use the module's own R class.
      id = com.mmm.filtrete.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.viewFlipperRetailersBottomSheet;
      ViewFlipper viewFlipperRetailersBottomSheet = rootView.findViewById(id);
      if (viewFlipperRetailersBottomSheet == null) {
        break missingId;
      }

      return new FragmentRetailersBottomSheetBinding((LinearLayout) rootView, bottomSheet,
          buttonCloseBuy, buyButton, recyclerView, viewFlipperRetailersBottomSheet);
    }
    // The failing id's resource name goes into the message so the absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
