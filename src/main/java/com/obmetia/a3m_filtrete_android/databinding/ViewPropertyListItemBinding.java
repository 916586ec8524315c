/*
 * Holds the views of one property list row under a LinearLayout root: a divider, the location and
 * property names, and a selectItem text. inflate creates the row without attaching it and
 * optionally adds it to parent before calling bind. bind checks the four ids in order and returns
 * a binding only when all are present. Otherwise it throws with the resource name of the first
 * missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ViewPropertyListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a plain View, so callers get only the base View methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView propertyName;

  @NonNull
  public final TextView selectItem;

  private ViewPropertyListItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView locationName, @NonNull TextView propertyName,
      @NonNull TextView selectItem) {
    this.rootView = rootView;
    this.divider = divider;
    this.locationName = locationName;
    this.propertyName = propertyName;
    this.selectItem = selectItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPropertyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPropertyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; with attachToRoot false, the returned value is the
    // row's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.view_property_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPropertyListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If a row layout dropped propertyName, divider and locationName would still resolve first,
    // and the error would then name propertyName.
    missingId: {
      id = com.mmm.filtrete.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.locationName;
      TextView locationName = rootView.findViewById(id);
      if (locationName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.propertyName;
      TextView propertyName = rootView.findViewById(id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.selectItem;
      TextView selectItem = rootView.findViewById(id);
      if (selectItem == null) {
        break missingId;
      }

      // The row root must be a LinearLayout; this cast runs only after all four lookups succeed.
      return new ViewPropertyListItemBinding((LinearLayout) rootView, divider, locationName,
          propertyName, selectItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
