/*
 * Binds a layout holding one badge text view, which is inflated directly into a caller's parent,
 * so that parent serves as the binding's root and getRoot returns it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

import java.util.Objects;

public final class LayoutBadgeMenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textViewAlertsBadge;

  private LayoutBadgeMenuItemBinding(@NonNull View rootView,
      @NonNull TextView textViewAlertsBadge) {
    this.rootView = rootView;
    this.textViewAlertsBadge = textViewAlertsBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null, because it both receives the inflated views and becomes the root that
    // bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_badge_menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBadgeMenuItemBinding bind(@NonNull View rootView) {
    // id keeps the id being looked up, so the exception below can name the view if the badge text
    // view is missing.
    int id;
    missingId: {
      id = R.id.textViewAlertsBadge;
      TextView textViewAlertsBadge = rootView.findViewById(id);
      if (textViewAlertsBadge == null) {
        break missingId;
      }

      // The root is stored without a cast, so any View with a textViewAlertsBadge child can be
      // bound.
      return new LayoutBadgeMenuItemBinding(rootView, textViewAlertsBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
