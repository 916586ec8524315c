/*
 * Binds the profile_ifttt layout by inflating it directly into a required parent, so the binding's
 * root is that parent rather than a view of its own. bind then finds textViewIfttt anywhere under
 * that parent.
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

public final class ProfileIftttBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textViewIfttt;

  private ProfileIftttBinding(@NonNull View rootView, @NonNull TextView textViewIfttt) {
    this.rootView = rootView;
    this.textViewIfttt = textViewIfttt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileIftttBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is "parent", because both the
    // inflation and the binding work on it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the layout's views to the parent
    // itself, so no addView step is needed.
    inflater.inflate(R.layout.profile_ifttt, parent);
    return bind(parent);
  }

  @NonNull
  public static ProfileIftttBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.textViewIfttt;
      // The search covers the whole parent, so a textViewIfttt already present there before this
      // inflate may be the one returned.
      TextView textViewIfttt = rootView.findViewById(id);
      if (textViewIfttt == null) {
        break missingId;
      }

      return new ProfileIftttBinding(rootView, textViewIfttt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
