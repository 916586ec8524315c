/*
 * Gives typed access to the views of the fragment_edit_room layout: a back layout, a room-name
 * input and its TextInputLayout, a submit button, a scroll view, titles and a full-screen progress
 * layout. Both inflate overloads lead into bind. bind looks up each required view under the root,
 * wraps the two included layouts in their own bindings, and only then calls the private
 * constructor. Any absent view stops bind with a NullPointerException naming the first missing id
 * in lookup order.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutDv3BackBinding backLayout;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonSubmit;

  /**
   * Same object as the root view: bind assigns it by casting rootView, not by an id lookup, so it
   * can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Binding object returned by LayoutDv3FullscreenBlueProgressBinding.bind for the found include
   * view.
   */
  @NonNull
  public final LayoutDv3FullscreenBlueProgressBinding loadingProgressBar;

  @NonNull
  public final TextInputEditText roomNameInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout textInputLayoutRoomName;

  @NonNull
  public final TextView textViewRoomTitle;

  @NonNull
  public final TextView textViewRoomTitleToolbar;

  private FragmentEditRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonSubmit, @NonNull ConstraintLayout container,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LayoutDv3FullscreenBlueProgressBinding loadingProgressBar,
      @NonNull TextInputEditText roomNameInput, @NonNull ScrollView scrollView,
      @NonNull TextInputLayout textInputLayoutRoomName, @NonNull TextView textViewRoomTitle,
      @NonNull TextView textViewRoomTitleToolbar) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierToolbar = barrierToolbar;
    this.buttonSubmit = buttonSubmit;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.loadingProgressBar = loadingProgressBar;
    this.roomNameInput = roomNameInput;
    this.scrollView = scrollView;
    this.textInputLayoutRoomName = textInputLayoutRoomName;
    this.textViewRoomTitle = textViewRoomTitle;
    this.textViewRoomTitleToolbar = textViewRoomTitleToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time. A true attachToParent instead adds the root
    // afterwards with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRoomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.backLayout;
      // Lookup order decides which id is named when several views are missing; backLayout is
      // checked first.
      View backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }
      // A missing include has already been caught by the null check above under its own id, before
      // its binding is built.
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = com.mmm.filtrete.R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.buttonSubmit;
      MaterialButton buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // No lookup is needed because container is the root itself. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = com.mmm.filtrete.R.id.loadingProgressBar;
      View loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }
      LayoutDv3FullscreenBlueProgressBinding binding_loadingProgressBar = LayoutDv3FullscreenBlueProgressBinding.bind(loadingProgressBar);

      id = com.mmm.filtrete.R.id.roomNameInput;
      TextInputEditText roomNameInput = rootView.findViewById(id);
      if (roomNameInput == null) {
        break missingId;
      }

      // This id comes from yet another R class than its neighbours; findViewById only compares the
      // integer value.
      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textInputLayoutRoomName;
      TextInputLayout textInputLayoutRoomName = rootView.findViewById(id);
      if (textInputLayoutRoomName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRoomTitle;
      TextView textViewRoomTitle = rootView.findViewById(id);
      if (textViewRoomTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRoomTitleToolbar;
      TextView textViewRoomTitleToolbar = rootView.findViewById(id);
      if (textViewRoomTitleToolbar == null) {
        break missingId;
      }

      // rootView and container are passed as the same ConstraintLayout object.
      return new FragmentEditRoomBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierToolbar, buttonSubmit, container, guidelineEnd, guidelineStart,
          binding_loadingProgressBar, roomNameInput, scrollView, textInputLayoutRoomName,
          textViewRoomTitle, textViewRoomTitleToolbar);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, the name
    // ends in id/roomNameInput when that field is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
