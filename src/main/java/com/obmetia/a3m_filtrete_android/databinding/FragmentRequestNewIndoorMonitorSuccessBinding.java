/*
 * Binds the views of the fragment_request_new_indoor_monitor_success layout to typed final fields,
 * with a ConstraintLayout as root. The inflate overloads inflate the layout and hand the root to
 * bind, which can also be called directly. bind looks up an OK button, two guidelines, an icon and
 * three text views in a fixed order. It returns the filled instance only if all are found, and
 * otherwise throws, naming the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRequestNewIndoorMonitorSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * The image view is only referenced here; its drawable comes from the layout or from callers,
   * not from this class.
   */
  @NonNull
  public final ImageView imageViewSuccessIcon;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubTitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so only bind creates instances and every field is non-null.
   */
  private FragmentRequestNewIndoorMonitorSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewSuccessIcon,
      @NonNull TextView textViewMessage, @NonNull TextView textViewSubTitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewSuccessIcon = imageViewSuccessIcon;
    this.textViewMessage = textViewMessage;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestNewIndoorMonitorSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestNewIndoorMonitorSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams; attachToRoot false keeps the
    // returned view as the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_request_new_indoor_monitor_success, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestNewIndoorMonitorSuccessBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each missing view breaks out of this block with id set to that view's id; the return at the
    // end is the only normal exit.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonOk;
      MaterialButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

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

      // This id and both guideline ids come from the module's own R class, while the others come
      // from a second R class.
      id = R.id.imageViewSuccessIcon;
      ImageView imageViewSuccessIcon = rootView.findViewById(id);
      if (imageViewSuccessIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubTitle;
      TextView textViewSubTitle = rootView.findViewById(id);
      if (textViewSubTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentRequestNewIndoorMonitorSuccessBinding((ConstraintLayout) rootView,
          buttonOk, guidelineEnd, guidelineStart, imageViewSuccessIcon, textViewMessage,
          textViewSubTitle, textViewTitle);
    }
    // The resource name of the failing id goes into the exception message; an id unknown to the
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
