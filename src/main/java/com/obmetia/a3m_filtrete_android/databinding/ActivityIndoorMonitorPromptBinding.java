/*
 * Holds typed references to the views of the activity_indoor_monitor_prompt layout: a
 * ConstraintLayout root with two buttons, a title text view and an explanation text view. Callers
 * get an instance from inflate, which builds the view tree and passes its root to bind, or they
 * call bind on a tree they already have. bind looks up each required view by id, in field order.
 * It either returns a binding with every field set or throws, so a binding that is returned never
 * holds a null view.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityIndoorMonitorPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final TextView textViewExplanation;

  @NonNull
  public final TextView textViewTitle;

  private ActivityIndoorMonitorPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNo, @NonNull Button buttonYes, @NonNull TextView textViewExplanation,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.textViewExplanation = textViewExplanation;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndoorMonitorPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndoorMonitorPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the inflater never attaches the view itself; parent only supplies
    // layout params, and any attaching is done in the branch below.
    View root = inflater.inflate(R.layout.activity_indoor_monitor_prompt, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndoorMonitorPromptBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonNo;
      Button buttonNo = rootView.findViewById(id);
      if (buttonNo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonYes;
      Button buttonYes = rootView.findViewById(id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.textViewExplanation;
      TextView textViewExplanation = rootView.findViewById(id);
      if (textViewExplanation == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, even after every lookup has succeeded.
      return new ActivityIndoorMonitorPromptBinding((ConstraintLayout) rootView, buttonNo,
          buttonYes, textViewExplanation, textViewTitle);
    }
    // This is reached only through a break, so id holds the first lookup that came back null. For
    // example, with buttonNo present and buttonYes absent, the message names buttonYes's resource
    // in package:type/entry form, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
