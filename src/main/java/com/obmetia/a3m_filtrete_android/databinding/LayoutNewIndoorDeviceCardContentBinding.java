/*
 * Binds a ConstraintLayout-rooted card body made of an air icon ImageView and two TextViews, one
 * for message details and one for message info. Both inflate methods inflate the content layout
 * without attaching and pass the root to bind. bind requires all three children and throws a
 * NullPointerException naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutNewIndoorDeviceCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewAirIcon;

  /**
   * Filled only by bind, and never null once an instance exists, because bind throws instead of
   * passing a missing view.
   */
  @NonNull
  public final TextView textViewMessageDetails;

  @NonNull
  public final TextView textViewMessageInfo;

  private LayoutNewIndoorDeviceCardContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewAirIcon, @NonNull TextView textViewMessageDetails,
      @NonNull TextView textViewMessageInfo) {
    this.rootView = rootView;
    this.imageViewAirIcon = imageViewAirIcon;
    this.textViewMessageDetails = textViewMessageDetails;
    this.textViewMessageInfo = textViewMessageInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewIndoorDeviceCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewIndoorDeviceCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always returns the layout's own root. Adding it to parent afterwards
    // keeps bind working on the content view and not on the container.
    View root = inflater.inflate(R.layout.layout_new_indoor_device_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewIndoorDeviceCardContentBinding bind(@NonNull View rootView) {
    int id;
    // Checks run icon, details, info. For example, if only textViewMessageInfo is absent, the
    // first two lookups pass, id is left at the info id and the exception names that view.
    missingId: {
      id = R.id.imageViewAirIcon;
      ImageView imageViewAirIcon = rootView.findViewById(id);
      if (imageViewAirIcon == null) {
        break missingId;
      }

      id = R.id.textViewMessageDetails;
      TextView textViewMessageDetails = rootView.findViewById(id);
      if (textViewMessageDetails == null) {
        break missingId;
      }

      id = R.id.textViewMessageInfo;
      TextView textViewMessageInfo = rootView.findViewById(id);
      if (textViewMessageInfo == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, not the
      // missing-view exception.
      return new LayoutNewIndoorDeviceCardContentBinding((ConstraintLayout) rootView,
          imageViewAirIcon, textViewMessageDetails, textViewMessageInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
