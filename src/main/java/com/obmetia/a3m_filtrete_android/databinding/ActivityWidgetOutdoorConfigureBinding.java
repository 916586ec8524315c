/*
 * Connects the views of the activity_widget_outdoor_configure layout to typed fields so screen
 * code can reach them without its own lookups. Callers either call inflate, which builds the
 * layout and hands the result to bind, or call bind directly on a view tree they already hold.
 * bind looks up thirteen child views by id in a fixed order and builds an instance only once every
 * one is found; the first missing one ends the search with an exception. The instance then holds
 * the root and those children for the rest of its life.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * is set whenever one exists.
 */
public final class ActivityWidgetOutdoorConfigureBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ConstraintLayout because bind casts the view it receives to that
   * type; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRequestPermission;

  @NonNull
  public final ConstraintLayout layoutConfigPage;

  @NonNull
  public final ConstraintLayout layoutCurrentLocation;

  @NonNull
  public final ProgressBar progressBarOutdoorDevices;

  @NonNull
  public final RadioButton radioButtonLocationName;

  @NonNull
  public final RecyclerView recyclerViewWidgetOutdoorDevices;

  @NonNull
  public final TextView textViewCurrentLocationTitle;

  @NonNull
  public final TextView textViewGeneralErrorMessage;

  @NonNull
  public final TextView textViewLocationPermissionError;

  @NonNull
  public final TextView textViewOutdoorDevicesErrorMessage;

  @NonNull
  public final TextView textViewOutdoorDevicesTitle;

  @NonNull
  public final TextView textViewRequestPermissionInfoText;

  @NonNull
  public final Toolbar toolbarWidgetConfigPage;

  /**
   * Only stores references; every null check has already happened in bind before this runs.
   */
  private ActivityWidgetOutdoorConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonRequestPermission, @NonNull ConstraintLayout layoutConfigPage,
      @NonNull ConstraintLayout layoutCurrentLocation, @NonNull ProgressBar progressBarOutdoorDevices,
      @NonNull RadioButton radioButtonLocationName,
      @NonNull RecyclerView recyclerViewWidgetOutdoorDevices,
      @NonNull TextView textViewCurrentLocationTitle,
      @NonNull TextView textViewGeneralErrorMessage,
      @NonNull TextView textViewLocationPermissionError,
      @NonNull TextView textViewOutdoorDevicesErrorMessage,
      @NonNull TextView textViewOutdoorDevicesTitle,
      @NonNull TextView textViewRequestPermissionInfoText, @NonNull Toolbar toolbarWidgetConfigPage) {
    this.rootView = rootView;
    this.buttonRequestPermission = buttonRequestPermission;
    this.layoutConfigPage = layoutConfigPage;
    this.layoutCurrentLocation = layoutCurrentLocation;
    this.progressBarOutdoorDevices = progressBarOutdoorDevices;
    this.radioButtonLocationName = radioButtonLocationName;
    this.recyclerViewWidgetOutdoorDevices = recyclerViewWidgetOutdoorDevices;
    this.textViewCurrentLocationTitle = textViewCurrentLocationTitle;
    this.textViewGeneralErrorMessage = textViewGeneralErrorMessage;
    this.textViewLocationPermissionError = textViewLocationPermissionError;
    this.textViewOutdoorDevicesErrorMessage = textViewOutdoorDevicesErrorMessage;
    this.textViewOutdoorDevicesTitle = textViewOutdoorDevicesTitle;
    this.textViewRequestPermissionInfoText = textViewRequestPermissionInfoText;
    this.toolbarWidgetConfigPage = toolbarWidgetConfigPage;
  }

  /**
   * Returns the exact view passed to bind, which for the inflate helpers is the freshly inflated
   * layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static ActivityWidgetOutdoorConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetOutdoorConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the view detached; any attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_widget_outdoor_configure, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first failure. For example, if the progress bar is absent, id still holds
   * R.id.progressBarOutdoorDevices at the break, the later nine views are never searched, and the
   * exception names that id. findViewById also casts to the field's type, so a view with the right
   * id but the wrong class throws ClassCastException.
   */
  @NonNull
  public static ActivityWidgetOutdoorConfigureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.buttonRequestPermission;
      Button buttonRequestPermission = rootView.findViewById(id);
      if (buttonRequestPermission == null) {
        break missingId;
      }

      id = R.id.layoutConfigPage;
      ConstraintLayout layoutConfigPage = rootView.findViewById(id);
      if (layoutConfigPage == null) {
        break missingId;
      }

      id = R.id.layoutCurrentLocation;
      ConstraintLayout layoutCurrentLocation = rootView.findViewById(id);
      if (layoutCurrentLocation == null) {
        break missingId;
      }

      id = R.id.progressBarOutdoorDevices;
      ProgressBar progressBarOutdoorDevices = rootView.findViewById(id);
      if (progressBarOutdoorDevices == null) {
        break missingId;
      }

      // This id is read from a different R class than the surrounding lookups, so the layout's
      // radio button must carry that class's id value or the lookup returns null.
      id = com.mmm.filtrete.R.id.radioButtonLocationName;
      RadioButton radioButtonLocationName = rootView.findViewById(id);
      if (radioButtonLocationName == null) {
        break missingId;
      }

      id = R.id.recyclerViewWidgetOutdoorDevices;
      RecyclerView recyclerViewWidgetOutdoorDevices = rootView.findViewById(id);
      if (recyclerViewWidgetOutdoorDevices == null) {
        break missingId;
      }

      id = R.id.textViewCurrentLocationTitle;
      TextView textViewCurrentLocationTitle = rootView.findViewById(id);
      if (textViewCurrentLocationTitle == null) {
        break missingId;
      }

      id = R.id.textViewGeneralErrorMessage;
      TextView textViewGeneralErrorMessage = rootView.findViewById(id);
      if (textViewGeneralErrorMessage == null) {
        break missingId;
      }

      id = R.id.textViewLocationPermissionError;
      TextView textViewLocationPermissionError = rootView.findViewById(id);
      if (textViewLocationPermissionError == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorDevicesErrorMessage;
      TextView textViewOutdoorDevicesErrorMessage = rootView.findViewById(id);
      if (textViewOutdoorDevicesErrorMessage == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorDevicesTitle;
      TextView textViewOutdoorDevicesTitle = rootView.findViewById(id);
      if (textViewOutdoorDevicesTitle == null) {
        break missingId;
      }

      id = R.id.textViewRequestPermissionInfoText;
      TextView textViewRequestPermissionInfoText = rootView.findViewById(id);
      if (textViewRequestPermissionInfoText == null) {
        break missingId;
      }

      id = R.id.toolbarWidgetConfigPage;
      Toolbar toolbarWidgetConfigPage = rootView.findViewById(id);
      if (toolbarWidgetConfigPage == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityWidgetOutdoorConfigureBinding((ConstraintLayout) rootView,
          buttonRequestPermission, layoutConfigPage, layoutCurrentLocation,
          progressBarOutdoorDevices, radioButtonLocationName, recyclerViewWidgetOutdoorDevices,
          textViewCurrentLocationTitle, textViewGeneralErrorMessage,
          textViewLocationPermissionError, textViewOutdoorDevicesErrorMessage,
          textViewOutdoorDevicesTitle, textViewRequestPermissionInfoText, toolbarWidgetConfigPage);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
