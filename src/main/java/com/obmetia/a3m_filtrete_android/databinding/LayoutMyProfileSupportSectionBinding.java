/*
 * Binds the support section, a LinearLayout root with a logout Button and two TextViews, and
 * exposes them as final fields. Both inflate overloads end in bind, which checks each ID in order
 * and creates the object only after all three views are found.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileSupportSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final TextView textViewHelp;

  @NonNull
  public final TextView textViewVersionNumber;

  private LayoutMyProfileSupportSectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonLogout, @NonNull TextView textViewHelp,
      @NonNull TextView textViewVersionNumber) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.textViewHelp = textViewHelp;
    this.textViewVersionNumber = textViewVersionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileSupportSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root stays detached and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileSupportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflater returns the section root rather than the parent.
    // addView attaches it afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_my_profile_support_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileSupportSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonLogout;
      Button buttonLogout = rootView.findViewById(id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHelp;
      TextView textViewHelp = rootView.findViewById(id);
      if (textViewHelp == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewVersionNumber;
      TextView textViewVersionNumber = rootView.findViewById(id);
      if (textViewVersionNumber == null) {
        break missingId;
      }

      // Throws a ClassCastException if the bound root is not a LinearLayout.
      return new LayoutMyProfileSupportSectionBinding((LinearLayout) rootView, buttonLogout,
          textViewHelp, textViewVersionNumber);
    }
    // id holds the failing lookup. For example, it is textViewVersionNumber when buttonLogout and
    // textViewHelp were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
