/*
 * Binds the dialog_rename_filter_content layout to a ConstraintLayout root that holds an editable
 * name field and a description text. inflate builds the layout and passes it to bind. bind looks
 * up the two children in turn and returns an instance only when both exist; otherwise it throws
 * with the missing id's resource name.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class DialogRenameFilterContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Callers read and write the entered name through this field; the binding itself neither sets
   * nor checks its text.
   */
  @NonNull
  public final EditText editTextName;

  @NonNull
  public final TextView textViewDescription;

  private DialogRenameFilterContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextName, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.editTextName = editTextName;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameFilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameFilterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As elsewhere, parent supplies only layout params, and attaching happens by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rename_filter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameFilterContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Checked first, so when both children are missing the exception names editTextName, not the
      // description.
      id = R.id.editTextName;
      EditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // This id comes from a different R class than editTextName's, so the layout must use that
      // class's value for the description view.
      id = com.mmm.filtrete.R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws even though both children
      // were found.
      return new DialogRenameFilterContentBinding((ConstraintLayout) rootView, editTextName,
          textViewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
