/*
 * Binds the filtrete section, a LinearLayout root that contains four included sub-layouts, and
 * exposes each as its own binding object rather than as a plain view. bind finds each include's
 * root view by ID and passes it straight to that sub-binding's bind. The child bindings are
 * therefore built one by one, in field order, before this object is constructed. Callers reach the
 * inner views through the nested fields.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutMyProfileFiltreteSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProfileAmazonAlexaBinding profileAmazonAlexa;

  @NonNull
  public final ProfileFiltreteProBinding profileFiltretePro;

  @NonNull
  public final ProfileGoogleAssistantBinding profileGoogleAssistant;

  @NonNull
  public final ProfileIftttBinding profileIfttt;

  private LayoutMyProfileFiltreteSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ProfileAmazonAlexaBinding profileAmazonAlexa,
      @NonNull ProfileFiltreteProBinding profileFiltretePro,
      @NonNull ProfileGoogleAssistantBinding profileGoogleAssistant,
      @NonNull ProfileIftttBinding profileIfttt) {
    this.rootView = rootView;
    this.profileAmazonAlexa = profileAmazonAlexa;
    this.profileFiltretePro = profileFiltretePro;
    this.profileGoogleAssistant = profileGoogleAssistant;
    this.profileIfttt = profileIfttt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileFiltreteSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileFiltreteSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view the section root,
    // which bind needs, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_my_profile_filtrete_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileFiltreteSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.profileAmazonAlexa;
      View profileAmazonAlexa = rootView.findViewById(id);
      if (profileAmazonAlexa == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before the next lookup. If the
      // included layout itself lacks a view, that bind throws its own exception, which propagates
      // out of this method instead of reaching the missing-ID path below.
      ProfileAmazonAlexaBinding binding_profileAmazonAlexa = ProfileAmazonAlexaBinding.bind(profileAmazonAlexa);

      id = com.mmm.filtrete.R.id.profileFiltretePro;
      View profileFiltretePro = rootView.findViewById(id);
      if (profileFiltretePro == null) {
        break missingId;
      }
      ProfileFiltreteProBinding binding_profileFiltretePro = ProfileFiltreteProBinding.bind(profileFiltretePro);

      id = R.id.profileGoogleAssistant;
      View profileGoogleAssistant = rootView.findViewById(id);
      if (profileGoogleAssistant == null) {
        break missingId;
      }
      ProfileGoogleAssistantBinding binding_profileGoogleAssistant = ProfileGoogleAssistantBinding.bind(profileGoogleAssistant);

      id = R.id.profileIfttt;
      View profileIfttt = rootView.findViewById(id);
      if (profileIfttt == null) {
        break missingId;
      }
      ProfileIftttBinding binding_profileIfttt = ProfileIftttBinding.bind(profileIfttt);

      // Requires rootView to be a LinearLayout; otherwise the cast throws a ClassCastException.
      return new LayoutMyProfileFiltreteSectionBinding((LinearLayout) rootView,
          binding_profileAmazonAlexa, binding_profileFiltretePro, binding_profileGoogleAssistant,
          binding_profileIfttt);
    }
    // Names only the include root that was missing; a missing view inside an include is reported
    // by the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
