/*
 * Binds the fragment_success_assistant layout to typed fields: a button, three guidelines, a top
 * image, two LinearLayout containers and four texts. The inflate overloads produce the root view
 * and always finish in bind, which resolves each child by id in declaration order. bind returns a
 * fully populated binding or throws a NullPointerException carrying the resource name of the first
 * missing id, so holders of an instance never need null checks. Only the private constructor sets
 * the fields, and only bind calls it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSuccessAssistantBinding implements ViewBinding {
  /**
   * The root the binding was built from, exposed as a ConstraintLayout through getRoot for
   * setContentView or a fragment's onCreateView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageViewTop;

  /**
   * The two LinearLayout fields are containers in the layout; they are exposed as views of their
   * own, apart from the TextViews that may sit inside them.
   */
  @NonNull
  public final LinearLayout layoutDescription;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewSubDescription;

  @NonNull
  public final TextView textViewSubTitle;

  @NonNull
  public final TextView textViewTitle;

  private FragmentSuccessAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView imageViewTop, @NonNull LinearLayout layoutDescription,
      @NonNull LinearLayout layoutTitle, @NonNull TextView textViewDescription,
      @NonNull TextView textViewSubDescription, @NonNull TextView textViewSubTitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageViewTop = imageViewTop;
    this.layoutDescription = layoutDescription;
    this.layoutTitle = layoutTitle;
    this.textViewDescription = textViewDescription;
    this.textViewSubDescription = textViewSubDescription;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form equal to inflate(inflater, null, false); the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater build layout params from parent
    // without adding the view, which keeps the add step below optional.
    View root = inflater.inflate(R.layout.fragment_success_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessAssistantBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The labelled block lets every failed lookup share one exit, keeping the error path below
    // instead of repeating it after each findViewById.
    missingId: {
      // findViewById searches rootView and all its descendants, so a matching view nested inside
      // layoutTitle or layoutDescription is still found.
      id = com.mmm.filtrete.R.id.buttonOk;
      MaterialButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      // guidelineEnd and several later ids use this package's R while buttonOk used
      // com.mmm.filtrete.R; the view in the layout must carry whichever id the lookup names.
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

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.imageViewTop;
      ImageView imageViewTop = rootView.findViewById(id);
      if (imageViewTop == null) {
        break missingId;
      }

      // The LinearLayout lookups fail like the others: if layoutDescription is absent, bind throws
      // before textViewDescription is even looked up.
      id = R.id.layoutDescription;
      LinearLayout layoutDescription = rootView.findViewById(id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      LinearLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewSubDescription;
      TextView textViewSubDescription = rootView.findViewById(id);
      if (textViewSubDescription == null) {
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

      // Throws ClassCastException rather than NullPointerException if rootView is any type other
      // than ConstraintLayout.
      return new FragmentSuccessAssistantBinding((ConstraintLayout) rootView, buttonOk, guidelineEnd,
          guidelineStart, guidelineTop, imageViewTop, layoutDescription, layoutTitle,
          textViewDescription, textViewSubDescription, textViewSubTitle, textViewTitle);
    }
    // id holds the value from the step that broke out; for example a missing
    // textViewSubDescription gives a message ending in that id's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
