/*
 * Turns one inflated layout with a single text input, one submit button, two title text views and
 * two included header sub-layouts into typed view references. inflate creates the view tree, and
 * bind checks each required ID in a fixed order, wraps the includes in their own bindings, and
 * constructs the object. The root ConstraintLayout is exposed both through getRoot() and through
 * the container field.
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

public final class FragmentAddRoomBinding implements ViewBinding {
  /**
   * Same instance as container; bind stores the cast root in both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutDv3BackBinding backLayout;

  @NonNull
  public final Barrier barrierToolbar;

  @NonNull
  public final MaterialButton buttonSubmit;

  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * bind finds this input by its own ID, separately from textInputLayoutRoomName, so both IDs must
   * be present in the layout.
   */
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

  /**
   * Stores references only; callers cannot construct it directly, so every instance has passed the
   * checks in bind.
   */
  private FragmentAddRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull Barrier barrierToolbar,
      @NonNull MaterialButton buttonSubmit, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull TextInputEditText roomNameInput,
      @NonNull ScrollView scrollView, @NonNull TextInputLayout textInputLayoutRoomName,
      @NonNull TextView textViewRoomTitle, @NonNull TextView textViewRoomTitleToolbar) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.barrierToolbar = barrierToolbar;
    this.buttonSubmit = buttonSubmit;
    this.closeLayout = closeLayout;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.roomNameInput = roomNameInput;
    this.scrollView = scrollView;
    this.textInputLayoutRoomName = textInputLayoutRoomName;
    this.textViewRoomTitle = textViewRoomTitle;
    this.textViewRoomTitleToolbar = textViewRoomTitleToolbar;
  }

  /**
   * Returns the outermost view that a caller displays or attaches.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached with no parent, for callers that add getRoot() themselves.
   */
  @NonNull
  public static FragmentAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView on null throws
   * NullPointerException before any binding happens.
   */
  @NonNull
  public static FragmentAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes before binding, so if bind throws, the view stays inside parent.
    return bind(root);
  }

  /**
   * Besides the NullPointerException for an absent view, a root that is not a ConstraintLayout
   * throws ClassCastException at the container cast.
   */
  @NonNull
  public static FragmentAddRoomBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // The label lets any failed lookup skip straight to the error path. id keeps the last value
    // assigned, which is the ID that failed.
    missingId: {
      id = R.id.backLayout;
      View backLayout = rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }
      // Built right after the null check, so the nested binding never receives null and sees only
      // the included sub-tree.
      LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);

      id = R.id.barrierToolbar;
      Barrier barrierToolbar = rootView.findViewById(id);
      if (barrierToolbar == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      MaterialButton buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.closeLayout;
      View closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);

      // No lookup here: container is the root itself, so no ID check guards it.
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

      id = R.id.roomNameInput;
      TextInputEditText roomNameInput = rootView.findViewById(id);
      if (roomNameInput == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textInputLayoutRoomName;
      TextInputLayout textInputLayoutRoomName = rootView.findViewById(id);
      if (textInputLayoutRoomName == null) {
        break missingId;
      }

      id = R.id.textViewRoomTitle;
      TextView textViewRoomTitle = rootView.findViewById(id);
      if (textViewRoomTitle == null) {
        break missingId;
      }

      id = R.id.textViewRoomTitleToolbar;
      TextView textViewRoomTitleToolbar = rootView.findViewById(id);
      if (textViewRoomTitleToolbar == null) {
        break missingId;
      }

      // Reached only after all eleven ID lookups succeed, so every argument is non-null.
      return new FragmentAddRoomBinding((ConstraintLayout) rootView, binding_backLayout,
          barrierToolbar, buttonSubmit, binding_closeLayout, container, guidelineEnd, guidelineStart,
          roomNameInput, scrollView, textInputLayoutRoomName, textViewRoomTitle,
          textViewRoomTitleToolbar);
    }
    // For example, if buttonSubmit is absent, id was last set to R.id.buttonSubmit, and the
    // message ends in ":id/buttonSubmit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
