/*
 * Wraps the about-section layout, a LinearLayout root holding three TextViews, and exposes each
 * view as a final field. Both inflate overloads end in bind, which finds the children by ID and
 * only then calls the private constructor, so an instance never exists with one of its views
 * missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileAboutSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewLegal;

  @NonNull
  public final TextView textViewPrivacy;

  @NonNull
  public final TextView textViewRegulatory;

  private LayoutMyProfileAboutSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewLegal, @NonNull TextView textViewPrivacy,
      @NonNull TextView textViewRegulatory) {
    this.rootView = rootView;
    this.textViewLegal = textViewLegal;
    this.textViewPrivacy = textViewPrivacy;
    this.textViewRegulatory = textViewRegulatory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileAboutSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileAboutSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params for the root. Attaching is done
    // separately by addView so that bind always receives the layout root, not the parent. With
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_my_profile_about_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileAboutSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.textViewLegal;
      TextView textViewLegal = rootView.findViewById(id);
      if (textViewLegal == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPrivacy;
      TextView textViewPrivacy = rootView.findViewById(id);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRegulatory;
      TextView textViewRegulatory = rootView.findViewById(id);
      if (textViewRegulatory == null) {
        break missingId;
      }

      // The cast needs the bound view to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new LayoutMyProfileAboutSectionBinding((LinearLayout) rootView, textViewLegal,
          textViewPrivacy, textViewRegulatory);
    }
    // Only reached through a break, so id still holds the ID whose lookup just returned null. For
    // example, it is textViewPrivacy when textViewLegal was found but textViewPrivacy was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
