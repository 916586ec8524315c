/*
 * Holds typed references to the views of the offline outdoor bottom sheet layout, so callers reach
 * them as fields instead of by repeated lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_offline_outdoor_bottom_sheet and hands it to bind. bind can also be called
 * directly on a tree that is already inflated; it resolves each required id and fails fast with
 * the resource name of the missing id. The root view is exposed both through getRoot and through
 * the public root field, and both hold the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentOfflineOutdoorBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewOffline;

  /**
   * Same object as rootView and getRoot(), set from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewIntro;

  @NonNull
  public final TextView textViewTitle;

  private FragmentOfflineOutdoorBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewOffline,
      @NonNull ConstraintLayout root, @NonNull TextView textViewIntro,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewOffline = imageViewOffline;
    this.root = root;
    this.textViewIntro = textViewIntro;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineOutdoorBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached, and the inflater has no
    // parent from which to build layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineOutdoorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when requested, the view is added afterwards, so parent must
    // be non-null whenever attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_offline_outdoor_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineOutdoorBottomSheetBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonClose;
      // findViewById searches rootView and all of its descendants, so a child with this id at any
      // depth satisfies the check.
      ImageButton buttonClose = rootView.findViewById(R.id.buttonClose);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageViewOffline;
      ImageView imageViewOffline = rootView.findViewById(R.id.imageViewOffline);
      if (imageViewOffline == null) {
        break missingId;
      }

      // The root needs no lookup; if rootView is not a ConstraintLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textViewIntro;
      TextView textViewIntro = rootView.findViewById(R.id.textViewIntro);
      if (textViewIntro == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      return new FragmentOfflineOutdoorBottomSheetBinding((ConstraintLayout) rootView, buttonClose,
          guidelineEnd, guidelineStart, imageViewOffline, root, textViewIntro, textViewTitle);
    }
    // Reached only by a break, so id still holds the failing lookup; for example, a missing intro
    // text gives a message ending in the package name followed by :id/textViewIntro.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
