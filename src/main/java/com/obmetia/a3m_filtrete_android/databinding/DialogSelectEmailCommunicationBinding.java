/*
 * Holds typed references to the three text views of the email-communication dialog layout so
 * callers avoid repeated lookups. Callers either use an inflate overload, which inflates the
 * layout and ends in bind, or pass an already inflated root straight to bind. bind looks up each
 * required view by ID and throws a NullPointerException naming the first one it cannot find.
 * Beyond the final fields set once by the private constructor, the object keeps no state.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class DialogSelectEmailCommunicationBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; every other field is a descendant
   * found under it by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewEmailCommunicationBody;

  @NonNull
  public final TextView textViewEmailCommunicationFooter;

  @NonNull
  public final TextView textViewEmailCommunicationTitle;

  private DialogSelectEmailCommunicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewEmailCommunicationBody,
      @NonNull TextView textViewEmailCommunicationFooter,
      @NonNull TextView textViewEmailCommunicationTitle) {
    this.rootView = rootView;
    this.textViewEmailCommunicationBody = textViewEmailCommunicationBody;
    this.textViewEmailCommunicationFooter = textViewEmailCommunicationFooter;
    this.textViewEmailCommunicationTitle = textViewEmailCommunicationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectEmailCommunicationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectEmailCommunicationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater derive layout params
    // from parent without adding the view. It is added below only on request, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_select_email_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectEmailCommunicationBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // holding the missing view's ID for the error message.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.textViewEmailCommunicationBody;
      TextView textViewEmailCommunicationBody = rootView.findViewById(id);
      if (textViewEmailCommunicationBody == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewEmailCommunicationFooter;
      TextView textViewEmailCommunicationFooter = rootView.findViewById(id);
      if (textViewEmailCommunicationFooter == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewEmailCommunicationTitle;
      TextView textViewEmailCommunicationTitle = rootView.findViewById(id);
      if (textViewEmailCommunicationTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the supplied root is not a ConstraintLayout,
      // even when all three text views were found.
      return new DialogSelectEmailCommunicationBinding((ConstraintLayout) rootView,
          textViewEmailCommunicationBody, textViewEmailCommunicationFooter,
          textViewEmailCommunicationTitle);
    }
    // getResourceName turns the integer into a readable package:type/entry name, so a layout
    // without the footer reports that view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
