/*
 * Binds the views of the fragment_rap_filter_information layout: a ConstraintLayout root holding a
 * toolbar, a title and five numbered steps, each with an image, a header text, a body text and a
 * plain view. inflate builds the tree and passes it to bind, and bind is the only caller of the
 * private constructor. bind looks up the views grouped by kind (all five images, then the bodies,
 * then the headers, the title, the toolbar and finally the step views). The first id that is
 * missing in that order is the one named in the exception. The root is reachable only through
 * getRoot.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentRapFilterInformationBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; no public field aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of five numbered fields per kind. Adding a step means changing the field, the
   * constructor parameter, the lookup and the constructor argument, all in matching positions.
   */
  @NonNull
  public final ImageView imageViewStep1;

  @NonNull
  public final ImageView imageViewStep2;

  @NonNull
  public final ImageView imageViewStep3;

  @NonNull
  public final ImageView imageViewStep4;

  @NonNull
  public final ImageView imageViewStep5;

  @NonNull
  public final TextView textViewBodyStep1;

  @NonNull
  public final TextView textViewBodyStep2;

  @NonNull
  public final TextView textViewBodyStep3;

  @NonNull
  public final TextView textViewBodyStep4;

  @NonNull
  public final TextView textViewBodyStep5;

  @NonNull
  public final TextView textViewHeaderStep1;

  @NonNull
  public final TextView textViewHeaderStep2;

  @NonNull
  public final TextView textViewHeaderStep3;

  @NonNull
  public final TextView textViewHeaderStep4;

  @NonNull
  public final TextView textViewHeaderStep5;

  @NonNull
  public final TextView textViewTitleDv3;

  /**
   * This is the androidx.appcompat Toolbar. The inferred lookup type means that a platform
   * android.widget.Toolbar under this id would throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStep1;

  @NonNull
  public final View viewStep2;

  @NonNull
  public final View viewStep3;

  @NonNull
  public final View viewStep4;

  @NonNull
  public final View viewStep5;

  /**
   * Arguments are matched by position only. Swapping two TextViews compiles without error but
   * binds each field to the wrong view.
   */
  private FragmentRapFilterInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewStep1, @NonNull ImageView imageViewStep2,
      @NonNull ImageView imageViewStep3, @NonNull ImageView imageViewStep4,
      @NonNull ImageView imageViewStep5, @NonNull TextView textViewBodyStep1,
      @NonNull TextView textViewBodyStep2, @NonNull TextView textViewBodyStep3,
      @NonNull TextView textViewBodyStep4, @NonNull TextView textViewBodyStep5,
      @NonNull TextView textViewHeaderStep1, @NonNull TextView textViewHeaderStep2,
      @NonNull TextView textViewHeaderStep3, @NonNull TextView textViewHeaderStep4,
      @NonNull TextView textViewHeaderStep5, @NonNull TextView textViewTitleDv3,
      @NonNull Toolbar toolbar, @NonNull View viewStep1, @NonNull View viewStep2,
      @NonNull View viewStep3, @NonNull View viewStep4, @NonNull View viewStep5) {
    this.rootView = rootView;
    this.imageViewStep1 = imageViewStep1;
    this.imageViewStep2 = imageViewStep2;
    this.imageViewStep3 = imageViewStep3;
    this.imageViewStep4 = imageViewStep4;
    this.imageViewStep5 = imageViewStep5;
    this.textViewBodyStep1 = textViewBodyStep1;
    this.textViewBodyStep2 = textViewBodyStep2;
    this.textViewBodyStep3 = textViewBodyStep3;
    this.textViewBodyStep4 = textViewBodyStep4;
    this.textViewBodyStep5 = textViewBodyStep5;
    this.textViewHeaderStep1 = textViewHeaderStep1;
    this.textViewHeaderStep2 = textViewHeaderStep2;
    this.textViewHeaderStep3 = textViewHeaderStep3;
    this.textViewHeaderStep4 = textViewHeaderStep4;
    this.textViewHeaderStep5 = textViewHeaderStep5;
    this.textViewTitleDv3 = textViewTitleDv3;
    this.toolbar = toolbar;
    this.viewStep1 = viewStep1;
    this.viewStep2 = viewStep2;
    this.viewStep3 = viewStep3;
    this.viewStep4 = viewStep4;
    this.viewStep5 = viewStep5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRapFilterInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRapFilterInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view is returned; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_rap_filter_information, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRapFilterInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be named in the exception.
    int id;
    missingId: {
      // Lookup order decides which id the exception names. For example, if both imageViewStep4 and
      // textViewBodyStep1 are missing, the message names imageViewStep4, because all images are
      // checked before any body text.
      id = R.id.imageViewStep1;
      ImageView imageViewStep1 = rootView.findViewById(id);
      if (imageViewStep1 == null) {
        break missingId;
      }

      id = R.id.imageViewStep2;
      ImageView imageViewStep2 = rootView.findViewById(id);
      if (imageViewStep2 == null) {
        break missingId;
      }

      id = R.id.imageViewStep3;
      ImageView imageViewStep3 = rootView.findViewById(id);
      if (imageViewStep3 == null) {
        break missingId;
      }

      id = R.id.imageViewStep4;
      ImageView imageViewStep4 = rootView.findViewById(id);
      if (imageViewStep4 == null) {
        break missingId;
      }

      id = R.id.imageViewStep5;
      ImageView imageViewStep5 = rootView.findViewById(id);
      if (imageViewStep5 == null) {
        break missingId;
      }

      id = R.id.textViewBodyStep1;
      TextView textViewBodyStep1 = rootView.findViewById(id);
      if (textViewBodyStep1 == null) {
        break missingId;
      }

      id = R.id.textViewBodyStep2;
      TextView textViewBodyStep2 = rootView.findViewById(id);
      if (textViewBodyStep2 == null) {
        break missingId;
      }

      id = R.id.textViewBodyStep3;
      TextView textViewBodyStep3 = rootView.findViewById(id);
      if (textViewBodyStep3 == null) {
        break missingId;
      }

      id = R.id.textViewBodyStep4;
      TextView textViewBodyStep4 = rootView.findViewById(id);
      if (textViewBodyStep4 == null) {
        break missingId;
      }

      id = R.id.textViewBodyStep5;
      TextView textViewBodyStep5 = rootView.findViewById(id);
      if (textViewBodyStep5 == null) {
        break missingId;
      }

      id = R.id.textViewHeaderStep1;
      TextView textViewHeaderStep1 = rootView.findViewById(id);
      if (textViewHeaderStep1 == null) {
        break missingId;
      }

      id = R.id.textViewHeaderStep2;
      TextView textViewHeaderStep2 = rootView.findViewById(id);
      if (textViewHeaderStep2 == null) {
        break missingId;
      }

      id = R.id.textViewHeaderStep3;
      TextView textViewHeaderStep3 = rootView.findViewById(id);
      if (textViewHeaderStep3 == null) {
        break missingId;
      }

      id = R.id.textViewHeaderStep4;
      TextView textViewHeaderStep4 = rootView.findViewById(id);
      if (textViewHeaderStep4 == null) {
        break missingId;
      }

      id = R.id.textViewHeaderStep5;
      TextView textViewHeaderStep5 = rootView.findViewById(id);
      if (textViewHeaderStep5 == null) {
        break missingId;
      }

      id = R.id.textViewTitleDv3;
      TextView textViewTitleDv3 = rootView.findViewById(id);
      if (textViewTitleDv3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // These lookups target plain View, so any view type under these ids is accepted and only
      // absence fails.
      id = R.id.viewStep1;
      View viewStep1 = rootView.findViewById(id);
      if (viewStep1 == null) {
        break missingId;
      }

      id = R.id.viewStep2;
      View viewStep2 = rootView.findViewById(id);
      if (viewStep2 == null) {
        break missingId;
      }

      id = R.id.viewStep3;
      View viewStep3 = rootView.findViewById(id);
      if (viewStep3 == null) {
        break missingId;
      }

      id = R.id.viewStep4;
      View viewStep4 = rootView.findViewById(id);
      if (viewStep4 == null) {
        break missingId;
      }

      id = R.id.viewStep5;
      View viewStep5 = rootView.findViewById(id);
      if (viewStep5 == null) {
        break missingId;
      }

      // The root is cast only here, with no earlier cast. A root that is not a ConstraintLayout
      // passes all 22 lookups and then fails with ClassCastException at this point.
      return new FragmentRapFilterInformationBinding((ConstraintLayout) rootView, imageViewStep1,
          imageViewStep2, imageViewStep3, imageViewStep4, imageViewStep5, textViewBodyStep1,
          textViewBodyStep2, textViewBodyStep3, textViewBodyStep4, textViewBodyStep5,
          textViewHeaderStep1, textViewHeaderStep2, textViewHeaderStep3, textViewHeaderStep4,
          textViewHeaderStep5, textViewTitleDv3, toolbar, viewStep1, viewStep2, viewStep3,
          viewStep4, viewStep5);
    }
    // id holds the failing lookup's id. For example, if only viewStep5, the last one checked, is
    // missing, every other lookup succeeds first, and the message ends with the resource name of
    // viewStep5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
