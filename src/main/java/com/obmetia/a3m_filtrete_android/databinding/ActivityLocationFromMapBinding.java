/*
 * Binds the activity_location_from_map layout, whose root is a FrameLayout, to typed fields for a
 * clear image button, a next button and an address input. inflate creates the tree and passes its
 * root to bind. bind finds each view by id in field order, then returns a fully populated binding
 * or throws NullPointerException naming the first absent view.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityLocationFromMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText placeAddress;

  private ActivityLocationFromMapBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton clearButton, @NonNull Button nextButton,
      @NonNull EditText placeAddress) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.nextButton = nextButton;
    this.placeAddress = placeAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationFromMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationFromMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view;
    // adding happens only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location_from_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationFromMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run clearButton, then nextButton, then placeAddress; a missing one leaves the block
    // early and skips the constructor, so no partial binding is ever created.
    missingId: {
      id = com.mmm.filtrete.R.id.clearButton;
      ImageButton clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.placeAddress;
      EditText placeAddress = rootView.findViewById(id);
      if (placeAddress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout, the type getRoot promises; any other
      // root type throws ClassCastException.
      return new ActivityLocationFromMapBinding((FrameLayout) rootView, clearButton, nextButton,
          placeAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id left over from the failed lookup into a readable name,
    // and that name is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
