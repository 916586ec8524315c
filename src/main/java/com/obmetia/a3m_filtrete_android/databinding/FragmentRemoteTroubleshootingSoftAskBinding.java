/*
 * Binds the views of the fragment_remote_troubleshooting_soft_ask layout, with a LinearLayout as
 * its root, to typed final fields. Either inflate overload inflates the layout and passes the root
 * to bind, which can also be called directly. bind looks up two buttons, a guideline, a scroll
 * view and two text views in a fixed order. It returns a filled instance only when all six are
 * present, and otherwise throws, naming the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRemoteTroubleshootingSoftAskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAllow;

  @NonNull
  public final MaterialButton buttonDontAllow;

  @NonNull
  public final Guideline guidelineEndMessage;

  @NonNull
  public final ScrollView scrollViewMessage;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Only reachable from bind, so every field is non-null once an instance exists.
   */
  private FragmentRemoteTroubleshootingSoftAskBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAllow, @NonNull MaterialButton buttonDontAllow,
      @NonNull Guideline guidelineEndMessage, @NonNull ScrollView scrollViewMessage,
      @NonNull TextView textViewMessage, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonAllow = buttonAllow;
    this.buttonDontAllow = buttonDontAllow;
    this.guidelineEndMessage = guidelineEndMessage;
    this.scrollViewMessage = scrollViewMessage;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteTroubleshootingSoftAskBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteTroubleshootingSoftAskBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself, which bind needs;
    // attaching to the parent happens separately below.
    View root = inflater.inflate(R.layout.fragment_remote_troubleshooting_soft_ask, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteTroubleshootingSoftAskBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // The first lookup that returns null jumps past the return to the throw, so lookup order
    // decides which id is reported when several are absent.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonAllow;
      MaterialButton buttonAllow = rootView.findViewById(id);
      if (buttonAllow == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonDontAllow;
      MaterialButton buttonDontAllow = rootView.findViewById(id);
      if (buttonDontAllow == null) {
        break missingId;
      }

      // This id and scrollViewMessage's id come from the module's own R class, while the others
      // come from a second R class.
      id = R.id.guidelineEndMessage;
      Guideline guidelineEndMessage = rootView.findViewById(id);
      if (guidelineEndMessage == null) {
        break missingId;
      }

      id = R.id.scrollViewMessage;
      ScrollView scrollViewMessage = rootView.findViewById(id);
      if (scrollViewMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new FragmentRemoteTroubleshootingSoftAskBinding((LinearLayout) rootView, buttonAllow,
          buttonDontAllow, guidelineEndMessage, scrollViewMessage, textViewMessage,
          textViewTitle);
    }
    // The resource name of the failing id goes into the message, so the exception shows which view
    // is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
