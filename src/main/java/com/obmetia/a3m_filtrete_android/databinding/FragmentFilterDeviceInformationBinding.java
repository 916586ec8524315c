/*
 * Gives typed access to the views of the fragment_filter_device_information layout. inflate builds
 * the view tree and passes its root to bind, which looks up each required child by id and either
 * returns an instance holding all of them or throws, naming the first missing id. The instance
 * holds only final references, set once in the private constructor, so callers read the fields
 * directly and use getRoot to hand the tree to the host. Use either inflate, which runs bind
 * itself, or bind alone on a view already inflated from this layout.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * Immutable holder whose fields are all non-null, because bind only constructs it after every
 * lookup has succeeded.
 */
public final class FragmentFilterDeviceInformationBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the passed view to ConstraintLayout, so
   * the layout's top element must be that type or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by an id from the fully named second resource class rather than this package's R, as
   * are textViewSubtitle and textViewTitle.
   */
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final TextView textViewFilterLifeImportanceFirstParagraph;

  @NonNull
  public final TextView textViewFilterLifeImportanceSecondParagraph;

  @NonNull
  public final TextView textViewFilterLifeImportanceTitle;

  @NonNull
  public final TextView textViewHowDoYouKnowMyFilterLifeTitle;

  @NonNull
  public final TextView textViewHowToKnowFilterLifeFifthParagraph;

  @NonNull
  public final TextView textViewHowToKnowFilterLifeFirstParagraph;

  @NonNull
  public final TextView textViewHowToKnowFilterLifeFourthParagraph;

  @NonNull
  public final TextView textViewHowToKnowFilterLifeSecondParagraph;

  @NonNull
  public final TextView textViewHowToKnowFilterLifeThirdParagraph;

  @NonNull
  public final TextView textViewHowWillIKnowWhenChangeText;

  @NonNull
  public final TextView textViewHowWillIKnowWhenChangeTitle;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind. It stores each reference as given with no checks,
   * relying on bind having already rejected nulls.
   */
  private FragmentFilterDeviceInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ConstraintLayout layoutHeader,
      @NonNull TextView textViewFilterLifeImportanceFirstParagraph,
      @NonNull TextView textViewFilterLifeImportanceSecondParagraph,
      @NonNull TextView textViewFilterLifeImportanceTitle,
      @NonNull TextView textViewHowDoYouKnowMyFilterLifeTitle,
      @NonNull TextView textViewHowToKnowFilterLifeFifthParagraph,
      @NonNull TextView textViewHowToKnowFilterLifeFirstParagraph,
      @NonNull TextView textViewHowToKnowFilterLifeFourthParagraph,
      @NonNull TextView textViewHowToKnowFilterLifeSecondParagraph,
      @NonNull TextView textViewHowToKnowFilterLifeThirdParagraph,
      @NonNull TextView textViewHowWillIKnowWhenChangeText,
      @NonNull TextView textViewHowWillIKnowWhenChangeTitle, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutHeader = layoutHeader;
    this.textViewFilterLifeImportanceFirstParagraph = textViewFilterLifeImportanceFirstParagraph;
    this.textViewFilterLifeImportanceSecondParagraph = textViewFilterLifeImportanceSecondParagraph;
    this.textViewFilterLifeImportanceTitle = textViewFilterLifeImportanceTitle;
    this.textViewHowDoYouKnowMyFilterLifeTitle = textViewHowDoYouKnowMyFilterLifeTitle;
    this.textViewHowToKnowFilterLifeFifthParagraph = textViewHowToKnowFilterLifeFifthParagraph;
    this.textViewHowToKnowFilterLifeFirstParagraph = textViewHowToKnowFilterLifeFirstParagraph;
    this.textViewHowToKnowFilterLifeFourthParagraph = textViewHowToKnowFilterLifeFourthParagraph;
    this.textViewHowToKnowFilterLifeSecondParagraph = textViewHowToKnowFilterLifeSecondParagraph;
    this.textViewHowToKnowFilterLifeThirdParagraph = textViewHowToKnowFilterLifeThirdParagraph;
    this.textViewHowWillIKnowWhenChangeText = textViewHowWillIKnowWhenChangeText;
    this.textViewHowWillIKnowWhenChangeTitle = textViewHowWillIKnowWhenChangeTitle;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, which is what the host uses as the fragment's content
    // view.
    return rootView;
  }

  @NonNull
  public static FragmentFilterDeviceInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // the root's own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDeviceInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's root rather than the
    // parent; attaching, if asked, happens separately below.
    View root = inflater.inflate(R.layout.fragment_filter_device_information, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view fails only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDeviceInformationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding exactly the lookup that
    // returned null. For example, if buttonClose is found but layoutHeader is absent, id is
    // R.id.layoutHeader and control jumps past the return to the throw.
    missingId: {
      // Ids come from two resource classes, this package's R and a second R named by full package.
      // Each id assignment uses the same class as its lookup, so the reported name matches the
      // view that was searched for.
      id = com.mmm.filtrete.R.id.buttonClose;
      // findViewById returns the generic type of the variable, so if the element with this id is
      // not an ImageButton the assignment throws ClassCastException instead of breaking out.
      ImageButton buttonClose = rootView.findViewById(com.mmm.filtrete.R.id.buttonClose);
      if (buttonClose == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first null, so only one missing view is
      // reported even if several are absent.
      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = rootView.findViewById(R.id.layoutHeader);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.textViewFilterLifeImportanceFirstParagraph;
      TextView textViewFilterLifeImportanceFirstParagraph = rootView.findViewById(R.id.textViewFilterLifeImportanceFirstParagraph);
      if (textViewFilterLifeImportanceFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewFilterLifeImportanceSecondParagraph;
      TextView textViewFilterLifeImportanceSecondParagraph = rootView.findViewById(R.id.textViewFilterLifeImportanceSecondParagraph);
      if (textViewFilterLifeImportanceSecondParagraph == null) {
        break missingId;
      }

      id = R.id.textViewFilterLifeImportanceTitle;
      TextView textViewFilterLifeImportanceTitle = rootView.findViewById(R.id.textViewFilterLifeImportanceTitle);
      if (textViewFilterLifeImportanceTitle == null) {
        break missingId;
      }

      id = R.id.textViewHowDoYouKnowMyFilterLifeTitle;
      TextView textViewHowDoYouKnowMyFilterLifeTitle = rootView.findViewById(R.id.textViewHowDoYouKnowMyFilterLifeTitle);
      if (textViewHowDoYouKnowMyFilterLifeTitle == null) {
        break missingId;
      }

      id = R.id.textViewHowToKnowFilterLifeFifthParagraph;
      TextView textViewHowToKnowFilterLifeFifthParagraph = rootView.findViewById(R.id.textViewHowToKnowFilterLifeFifthParagraph);
      if (textViewHowToKnowFilterLifeFifthParagraph == null) {
        break missingId;
      }

      id = R.id.textViewHowToKnowFilterLifeFirstParagraph;
      TextView textViewHowToKnowFilterLifeFirstParagraph = rootView.findViewById(R.id.textViewHowToKnowFilterLifeFirstParagraph);
      if (textViewHowToKnowFilterLifeFirstParagraph == null) {
        break missingId;
      }

      id = R.id.textViewHowToKnowFilterLifeFourthParagraph;
      TextView textViewHowToKnowFilterLifeFourthParagraph = rootView.findViewById(R.id.textViewHowToKnowFilterLifeFourthParagraph);
      if (textViewHowToKnowFilterLifeFourthParagraph == null) {
        break missingId;
      }

      id = R.id.textViewHowToKnowFilterLifeSecondParagraph;
      TextView textViewHowToKnowFilterLifeSecondParagraph = rootView.findViewById(R.id.textViewHowToKnowFilterLifeSecondParagraph);
      if (textViewHowToKnowFilterLifeSecondParagraph == null) {
        break missingId;
      }

      id = R.id.textViewHowToKnowFilterLifeThirdParagraph;
      TextView textViewHowToKnowFilterLifeThirdParagraph = rootView.findViewById(R.id.textViewHowToKnowFilterLifeThirdParagraph);
      if (textViewHowToKnowFilterLifeThirdParagraph == null) {
        break missingId;
      }

      id = R.id.textViewHowWillIKnowWhenChangeText;
      TextView textViewHowWillIKnowWhenChangeText = rootView.findViewById(R.id.textViewHowWillIKnowWhenChangeText);
      if (textViewHowWillIKnowWhenChangeText == null) {
        break missingId;
      }

      id = R.id.textViewHowWillIKnowWhenChangeTitle;
      TextView textViewHowWillIKnowWhenChangeTitle = rootView.findViewById(R.id.textViewHowWillIKnowWhenChangeTitle);
      if (textViewHowWillIKnowWhenChangeTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(com.mmm.filtrete.R.id.textViewSubtitle);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(com.mmm.filtrete.R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentFilterDeviceInformationBinding((ConstraintLayout) rootView, buttonClose,
          layoutHeader, textViewFilterLifeImportanceFirstParagraph,
          textViewFilterLifeImportanceSecondParagraph, textViewFilterLifeImportanceTitle,
          textViewHowDoYouKnowMyFilterLifeTitle, textViewHowToKnowFilterLifeFifthParagraph,
          textViewHowToKnowFilterLifeFirstParagraph, textViewHowToKnowFilterLifeFourthParagraph,
          textViewHowToKnowFilterLifeSecondParagraph, textViewHowToKnowFilterLifeThirdParagraph,
          textViewHowWillIKnowWhenChangeText, textViewHowWillIKnowWhenChangeTitle, textViewSubtitle,
          textViewTitle);
    }
    // getResourceName turns the int id into its full package:type/name string for the message. An
    // id unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers always get either a complete binding or an
    // exception, matching the @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
