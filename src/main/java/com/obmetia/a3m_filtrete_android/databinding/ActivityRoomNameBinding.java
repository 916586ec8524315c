/*
 * Binds the room name screen. Its constraint layout root holds a content container, a title, a
 * text view of earlier room names, a name input, a warning container, a save button and a progress
 * bar. inflate builds the tree, and bind resolves all seven children by id in field order before
 * the private constructor stores them. A missing child ends the lookup with a NullPointerException
 * naming its id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityRoomNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView previousRoomNames;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText roomNameInput;

  /**
   * Typed as a LinearLayout container, not as text, so any warning message lives in child views
   * this binding does not expose.
   */
  @NonNull
  public final LinearLayout roomNameWarning;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textViewWhichRoomTitle;

  private ActivityRoomNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView previousRoomNames,
      @NonNull ProgressBar progressBar, @NonNull EditText roomNameInput,
      @NonNull LinearLayout roomNameWarning, @NonNull Button saveButton,
      @NonNull TextView textViewWhichRoomTitle) {
    this.rootView = rootView;
    this.content = content;
    this.previousRoomNames = previousRoomNames;
    this.progressBar = progressBar;
    this.roomNameInput = roomNameInput;
    this.roomNameWarning = roomNameWarning;
    this.saveButton = saveButton;
    this.textViewWhichRoomTitle = textViewWhichRoomTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller is responsible for placing the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only on request, keeping the returned view
    // as this layout's root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_room_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomNameBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id naming the absent view. If roomNameInput
    // is missing, for example, the warning, button and title lookups are skipped and its id is
    // reported.
    missingId: {
      id = com.mmm.filtrete.R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.previousRoomNames;
      TextView previousRoomNames = rootView.findViewById(id);
      if (previousRoomNames == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.roomNameInput;
      EditText roomNameInput = rootView.findViewById(id);
      if (roomNameInput == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.roomNameWarning;
      LinearLayout roomNameWarning = rootView.findViewById(id);
      if (roomNameWarning == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewWhichRoomTitle;
      TextView textViewWhichRoomTitle = rootView.findViewById(id);
      if (textViewWhichRoomTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another layout class throws
      // ClassCastException here.
      return new ActivityRoomNameBinding((ConstraintLayout) rootView, content, previousRoomNames,
          progressBar, roomNameInput, roomNameWarning, saveButton, textViewWhichRoomTitle);
    }
    // getResourceName gives a "package:type/entry" name, so a missing save button produces a
    // message ending in "id/saveButton". The call throws Resources.NotFoundException for an id
    // with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
