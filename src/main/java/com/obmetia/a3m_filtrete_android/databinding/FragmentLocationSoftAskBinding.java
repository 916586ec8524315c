/*
 * Binds the location soft ask screen under a ConstraintLayout root: cancel and continue buttons, a
 * location image, title, description and learn-more texts, and five Guideline views that position
 * them. inflate creates the tree and bind resolves all eleven views in declaration order. bind
 * either returns a complete instance or throws NullPointerException naming the first absent id.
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

public final class FragmentLocationSoftAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonContinue;

  /**
   * Guidelines are invisible helper views but are still required: a layout that drops one makes
   * bind throw even though nothing visible is missing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndMessage;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTopImage;

  @NonNull
  public final Guideline guidelineTopText;

  @NonNull
  public final ImageView imageViewLocationSymbol;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewLearnMore;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so the only route to an instance is bind, which has already checked every argument
   * for null.
   */
  private FragmentLocationSoftAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonContinue,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineEndMessage,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTopImage,
      @NonNull Guideline guidelineTopText, @NonNull ImageView imageViewLocationSymbol,
      @NonNull TextView textViewDescription, @NonNull TextView textViewLearnMore,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonContinue = buttonContinue;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndMessage = guidelineEndMessage;
    this.guidelineStart = guidelineStart;
    this.guidelineTopImage = guidelineTopImage;
    this.guidelineTopText = guidelineTopText;
    this.imageViewLocationSymbol = imageViewLocationSymbol;
    this.textViewDescription = textViewDescription;
    this.textViewLearnMore = textViewLearnMore;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationSoftAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSoftAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens separately below, so
    // inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_location_soft_ask, parent, false);
    // When true, the root is appended as the parent's last child after inflation; parent must then
    // be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationSoftAskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Both buttons are looked up as MaterialButton; if either id names a view of another class,
      // the implicit cast fails with ClassCastException rather than the missing-view error.
      id = com.mmm.filtrete.R.id.buttonCancel;
      MaterialButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonContinue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      // The five guidelines are checked in a row, so a missing guidelineStart is reported only if
      // guidelineEnd and guidelineEndMessage were found first.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineEndMessage;
      Guideline guidelineEndMessage = rootView.findViewById(id);
      if (guidelineEndMessage == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTopImage;
      Guideline guidelineTopImage = rootView.findViewById(id);
      if (guidelineTopImage == null) {
        break missingId;
      }

      id = R.id.guidelineTopText;
      Guideline guidelineTopText = rootView.findViewById(id);
      if (guidelineTopText == null) {
        break missingId;
      }

      id = R.id.imageViewLocationSymbol;
      ImageView imageViewLocationSymbol = rootView.findViewById(id);
      if (imageViewLocationSymbol == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewLearnMore;
      TextView textViewLearnMore = rootView.findViewById(id);
      if (textViewLearnMore == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share a type, so
      // swapping two Guideline or TextView arguments would compile but wire fields to the wrong
      // views.
      return new FragmentLocationSoftAskBinding((ConstraintLayout) rootView, buttonCancel,
          buttonContinue, guidelineEnd, guidelineEndMessage, guidelineStart, guidelineTopImage,
          guidelineTopText, imageViewLocationSymbol, textViewDescription, textViewLearnMore,
          textViewTitle);
    }
    // Reached only through a break, so id here is always one of the eleven ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
