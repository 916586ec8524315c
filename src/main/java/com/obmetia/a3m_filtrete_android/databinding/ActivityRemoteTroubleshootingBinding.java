/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies, so that
 * parent serves as the root. There is no detached overload: inflate always attaches and then lets
 * bind search the parent for the fragment container.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

import java.util.Objects;

public final class ActivityRemoteTroubleshootingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityRemoteTroubleshootingBinding(@NonNull View rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteTroubleshootingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the new views to parent. Its return value goes unused
    // because bind starts from parent, and findViewById searches the parent along with all its
    // descendants.
    inflater.inflate(R.layout.activity_remote_troubleshooting, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityRemoteTroubleshootingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      // rootView is kept as plain View with no cast, so a parent of any ViewGroup type is
      // accepted.
      return new ActivityRemoteTroubleshootingBinding(rootView, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
