/*
 * Inflates one screen layout and exposes its buttons, labels, rows, separators, toolbar and an
 * included loading sub-layout as typed final fields. Both inflate forms delegate to bind. bind
 * checks each view in a fixed order and builds the instance only after all of them are found, so
 * every field of a returned object is non-null. The included sub-layout is wrapped in its own
 * binding object rather than stored as a plain view. A missing view aborts binding with a
 * NullPointerException that names its resource, so no partial instance escapes.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAirPurifierSettingsBinding implements ViewBinding {
  /**
   * Holds the view bind was given; bind's cast fixes its type, so a root of another type fails
   * during binding with ClassCastException rather than later.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonRemove;

  @NonNull
  public final ConstraintLayout containerDeviceManagement;

  @NonNull
  public final ImageView imageViewMore;

  /**
   * A binding for an included sub-layout, built from the found view; reach that sub-layout's
   * children through it.
   */
  @NonNull
  public final LayoutDv3FullscreenBlueProgressBinding layoutLoading;

  @NonNull
  public final TextView textViewDeviceId;

  @NonNull
  public final TextView textViewDeviceIdLabel;

  @NonNull
  public final TextView textViewFaqs;

  @NonNull
  public final TextView textViewHeaderAbout;

  @NonNull
  public final TextView textViewHeaderHelp;

  @NonNull
  public final TextView textViewManageDevice;

  @NonNull
  public final TextView textViewProperty;

  @NonNull
  public final TextView textViewPropertyName;

  @NonNull
  public final TextView textViewRoom;

  @NonNull
  public final TextView textViewRoomName;

  @NonNull
  public final TextView textViewTitleDv3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewDeviceId;

  @NonNull
  public final LinearLayout viewProperty;

  @NonNull
  public final LinearLayout viewRooom;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSeparatorProperty;

  @NonNull
  public final View viewSeparatorRoom;

  private FragmentAirPurifierSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonRemove,
      @NonNull ConstraintLayout containerDeviceManagement, @NonNull ImageView imageViewMore,
      @NonNull LayoutDv3FullscreenBlueProgressBinding layoutLoading,
      @NonNull TextView textViewDeviceId, @NonNull TextView textViewDeviceIdLabel,
      @NonNull TextView textViewFaqs, @NonNull TextView textViewHeaderAbout,
      @NonNull TextView textViewHeaderHelp, @NonNull TextView textViewManageDevice,
      @NonNull TextView textViewProperty, @NonNull TextView textViewPropertyName,
      @NonNull TextView textViewRoom, @NonNull TextView textViewRoomName,
      @NonNull TextView textViewTitleDv3, @NonNull Toolbar toolbar,
      @NonNull LinearLayout viewDeviceId, @NonNull LinearLayout viewProperty,
      @NonNull LinearLayout viewRooom, @NonNull View viewSeparatorProperty,
      @NonNull View viewSeparatorRoom) {
    this.rootView = rootView;
    this.buttonRemove = buttonRemove;
    this.containerDeviceManagement = containerDeviceManagement;
    this.imageViewMore = imageViewMore;
    this.layoutLoading = layoutLoading;
    this.textViewDeviceId = textViewDeviceId;
    this.textViewDeviceIdLabel = textViewDeviceIdLabel;
    this.textViewFaqs = textViewFaqs;
    this.textViewHeaderAbout = textViewHeaderAbout;
    this.textViewHeaderHelp = textViewHeaderHelp;
    this.textViewManageDevice = textViewManageDevice;
    this.textViewProperty = textViewProperty;
    this.textViewPropertyName = textViewPropertyName;
    this.textViewRoom = textViewRoom;
    this.textViewRoomName = textViewRoomName;
    this.textViewTitleDv3 = textViewTitleDv3;
    this.toolbar = toolbar;
    this.viewDeviceId = viewDeviceId;
    this.viewProperty = viewProperty;
    this.viewRooom = viewRooom;
    this.viewSeparatorProperty = viewSeparatorProperty;
    this.viewSeparatorRoom = viewSeparatorRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than looking it up, so it is the object passed to bind and
    // contains every view held in the fields.
    return rootView;
  }

  @NonNull
  public static FragmentAirPurifierSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is inflated without parent-derived layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirPurifierSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent argument only shapes layout params. The next step
    // attaches, and if attachToParent is true the parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_air_purifier_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while the root
    // may already sit in the parent.
    return bind(root);
  }

  /**
   * Lookups are on rootView, whose findViewById also searches its descendants, so views nested
   * inside the rows and container are found from the root.
   */
  @NonNull
  public static FragmentAirPurifierSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed check breaks out of this block and skips the return, so the only way past the
    // block is the error path below.
    missingId: {
      // id is set before each lookup so that it names the failing view when a break fires.
      // Dropping one of these assignments would report the previous view instead.
      id = com.mmm.filtrete.R.id.buttonRemove;
      MaterialButton buttonRemove = rootView.findViewById(id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.containerDeviceManagement;
      ConstraintLayout containerDeviceManagement = rootView.findViewById(id);
      if (containerDeviceManagement == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewMore;
      ImageView imageViewMore = rootView.findViewById(id);
      if (imageViewMore == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      // The included sub-layout's root must exist before it can be wrapped; the nested binding's
      // bind receives it only after this check.
      if (layoutLoading == null) {
        break missingId;
      }
      // The nested binding replaces the raw view in the constructor arguments; the raw
      // layoutLoading variable is not stored.
      LayoutDv3FullscreenBlueProgressBinding binding_layoutLoading = LayoutDv3FullscreenBlueProgressBinding.bind(layoutLoading);

      id = com.mmm.filtrete.R.id.textViewDeviceId;
      TextView textViewDeviceId = rootView.findViewById(id);
      if (textViewDeviceId == null) {
        break missingId;
      }

      id = R.id.textViewDeviceIdLabel;
      TextView textViewDeviceIdLabel = rootView.findViewById(id);
      if (textViewDeviceIdLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFaqs;
      TextView textViewFaqs = rootView.findViewById(id);
      if (textViewFaqs == null) {
        break missingId;
      }

      id = R.id.textViewHeaderAbout;
      TextView textViewHeaderAbout = rootView.findViewById(id);
      if (textViewHeaderAbout == null) {
        break missingId;
      }

      id = R.id.textViewHeaderHelp;
      TextView textViewHeaderHelp = rootView.findViewById(id);
      if (textViewHeaderHelp == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewManageDevice;
      TextView textViewManageDevice = rootView.findViewById(id);
      if (textViewManageDevice == null) {
        break missingId;
      }

      id = R.id.textViewProperty;
      TextView textViewProperty = rootView.findViewById(id);
      if (textViewProperty == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPropertyName;
      TextView textViewPropertyName = rootView.findViewById(id);
      if (textViewPropertyName == null) {
        break missingId;
      }

      id = R.id.textViewRoom;
      TextView textViewRoom = rootView.findViewById(id);
      if (textViewRoom == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRoomName;
      TextView textViewRoomName = rootView.findViewById(id);
      if (textViewRoomName == null) {
        break missingId;
      }

      id = R.id.textViewTitleDv3;
      TextView textViewTitleDv3 = rootView.findViewById(id);
      if (textViewTitleDv3 == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewDeviceId;
      LinearLayout viewDeviceId = rootView.findViewById(id);
      if (viewDeviceId == null) {
        break missingId;
      }

      id = R.id.viewProperty;
      LinearLayout viewProperty = rootView.findViewById(id);
      if (viewProperty == null) {
        break missingId;
      }

      id = R.id.viewRooom;
      LinearLayout viewRooom = rootView.findViewById(id);
      if (viewRooom == null) {
        break missingId;
      }

      id = R.id.viewSeparatorProperty;
      View viewSeparatorProperty = rootView.findViewById(id);
      if (viewSeparatorProperty == null) {
        break missingId;
      }

      id = R.id.viewSeparatorRoom;
      View viewSeparatorRoom = rootView.findViewById(id);
      if (viewSeparatorRoom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several parameters share the
      // type TextView or LinearLayout, so a swapped pair would compile and bind the wrong widget
      // to a field.
      return new FragmentAirPurifierSettingsBinding((ConstraintLayout) rootView, buttonRemove,
          containerDeviceManagement, imageViewMore, binding_layoutLoading, textViewDeviceId,
          textViewDeviceIdLabel, textViewFaqs, textViewHeaderAbout, textViewHeaderHelp,
          textViewManageDevice, textViewProperty, textViewPropertyName, textViewRoom, textViewRoomName,
          textViewTitleDv3, toolbar, viewDeviceId, viewProperty, viewRooom, viewSeparatorProperty,
          viewSeparatorRoom);
    }
    // Example: if textViewRoom is absent, every earlier check passes and id holds textViewRoom's
    // ID at the break. getResourceName turns that number into its package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
