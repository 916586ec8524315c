/*
 * Binds the property name screen. Its frame layout root holds a content area, an input field with
 * its container and warning text, a list of earlier properties, two buttons and a progress bar.
 * inflate builds the tree, and bind resolves nine children by id and then stores them with the
 * root through the private constructor. parentLayout is not a separate child: it is the root
 * itself, so it and getRoot() return the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityPropertyNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addNewProperty;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final Button nextButton;

  /**
   * Refers to the same object as rootView; bind sets it from the root rather than through an id
   * lookup.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final LinearLayout previousPropertiesContainer;

  @NonNull
  public final RecyclerView propertyList;

  @NonNull
  public final EditText propertyNameInput;

  @NonNull
  public final LinearLayout propertyNameInputContainer;

  @NonNull
  public final TextView propertyNameWarning;

  private ActivityPropertyNameBinding(@NonNull FrameLayout rootView,
      @NonNull Button addNewProperty, @NonNull ConstraintLayout content,
      @NonNull ProgressBar loadingProgressBar, @NonNull Button nextButton,
      @NonNull FrameLayout parentLayout, @NonNull LinearLayout previousPropertiesContainer,
      @NonNull RecyclerView propertyList, @NonNull EditText propertyNameInput,
      @NonNull LinearLayout propertyNameInputContainer, @NonNull TextView propertyNameWarning) {
    this.rootView = rootView;
    this.addNewProperty = addNewProperty;
    this.content = content;
    this.loadingProgressBar = loadingProgressBar;
    this.nextButton = nextButton;
    this.parentLayout = parentLayout;
    this.previousPropertiesContainer = previousPropertiesContainer;
    this.propertyList = propertyList;
    this.propertyNameInput = propertyNameInput;
    this.propertyNameInputContainer = propertyNameInputContainer;
    this.propertyNameWarning = propertyNameWarning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPropertyNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is returned without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPropertyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the returned root is this layout's root, then added to
    // parent only when asked. A null parent with a true attachToParent fails at addView.
    View root = inflater.inflate(R.layout.activity_property_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPropertyNameBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so whichever null triggers the break, id names that view. A
    // missing propertyList, for instance, leaves the input, input container and warning lookups
    // unrun.
    missingId: {
      id = com.mmm.filtrete.R.id.addNewProperty;
      Button addNewProperty = rootView.findViewById(id);
      if (addNewProperty == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, so this step cannot break out of the
      // block. A root that is not a FrameLayout throws ClassCastException here, before the
      // remaining lookups run.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = com.mmm.filtrete.R.id.previousPropertiesContainer;
      LinearLayout previousPropertiesContainer = rootView.findViewById(id);
      if (previousPropertiesContainer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.propertyList;
      RecyclerView propertyList = rootView.findViewById(id);
      if (propertyList == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.propertyNameInput;
      EditText propertyNameInput = rootView.findViewById(id);
      if (propertyNameInput == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.propertyNameInputContainer;
      LinearLayout propertyNameInputContainer = rootView.findViewById(id);
      if (propertyNameInputContainer == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.propertyNameWarning;
      TextView propertyNameWarning = rootView.findViewById(id);
      if (propertyNameWarning == null) {
        break missingId;
      }

      // The same root reference is passed twice, once as rootView and once as parentLayout.
      return new ActivityPropertyNameBinding((FrameLayout) rootView, addNewProperty, content,
          loadingProgressBar, nextButton, parentLayout, previousPropertiesContainer, propertyList,
          propertyNameInput, propertyNameInputContainer, propertyNameWarning);
    }
    // The message joins the fixed prefix with the "package:type/entry" name from getResourceName.
    // That call throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
