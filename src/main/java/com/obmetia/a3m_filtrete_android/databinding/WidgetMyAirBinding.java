/*
 * Holds a direct reference to each view in the widget_my_air layout, so callers can read and
 * update those views without looking them up again. Callers get an instance in one of two ways:
 * through either inflate method, both of which end in bind, or by passing an already inflated root
 * to bind. bind looks up each child by ID in a fixed order and stops at the first one it cannot
 * find, throwing an exception named after that ID. The private constructor runs only when every
 * lookup succeeds, so a built instance never holds a null field. The root RelativeLayout also
 * serves as layoutWidgetRoot, so both fields refer to the same object.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * Every field is final and set once by the constructor. Views are never queried again, so if the
 * view tree is replaced, a new binding has to be built with bind.
 */
public final class WidgetMyAirBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root for this field and for layoutWidgetRoot,
   * so the two are always identical.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutWidgetRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewFilterSize;

  @NonNull
  public final TextView textViewFilterSizeLabel;

  @NonNull
  public final TextView textViewFilterStatusOrUnit;

  @NonNull
  public final TextView textViewFilterValue;

  @NonNull
  public final TextView textViewIndoorLabel;

  @NonNull
  public final TextView textViewIndoorStatus;

  @NonNull
  public final TextView textViewIndoorUnit;

  @NonNull
  public final TextView textViewIndoorValue;

  @NonNull
  public final TextView textViewNoFilterData;

  @NonNull
  public final TextView textViewNoIndoorData;

  @NonNull
  public final TextView textViewNoOutdoorData;

  @NonNull
  public final TextView textViewOutdoorLabel;

  @NonNull
  public final TextView textViewOutdoorStatus;

  @NonNull
  public final TextView textViewOutdoorUnit;

  @NonNull
  public final TextView textViewOutdoorValue;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final ViewFlipper viewFlipperFilterSectionContent;

  @NonNull
  public final ViewFlipper viewFlipperIndoorSectionContent;

  @NonNull
  public final ViewFlipper viewFlipperOutdoorSectionContent;

  @NonNull
  public final ViewFlipper viewFlipperWidgetContent;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. Most parameters share the TextView type, so swapping two arguments in
   * bind's call would still compile; the call must list them in exactly this order.
   */
  private WidgetMyAirBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutWidgetRoot, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewFilterSize, @NonNull TextView textViewFilterSizeLabel,
      @NonNull TextView textViewFilterStatusOrUnit, @NonNull TextView textViewFilterValue,
      @NonNull TextView textViewIndoorLabel, @NonNull TextView textViewIndoorStatus,
      @NonNull TextView textViewIndoorUnit, @NonNull TextView textViewIndoorValue,
      @NonNull TextView textViewNoFilterData, @NonNull TextView textViewNoIndoorData,
      @NonNull TextView textViewNoOutdoorData, @NonNull TextView textViewOutdoorLabel,
      @NonNull TextView textViewOutdoorStatus, @NonNull TextView textViewOutdoorUnit,
      @NonNull TextView textViewOutdoorValue, @NonNull TextView textViewTitle,
      @NonNull ViewFlipper viewFlipperFilterSectionContent,
      @NonNull ViewFlipper viewFlipperIndoorSectionContent,
      @NonNull ViewFlipper viewFlipperOutdoorSectionContent,
      @NonNull ViewFlipper viewFlipperWidgetContent) {
    this.rootView = rootView;
    this.layoutWidgetRoot = layoutWidgetRoot;
    this.progressBar = progressBar;
    this.textViewFilterSize = textViewFilterSize;
    this.textViewFilterSizeLabel = textViewFilterSizeLabel;
    this.textViewFilterStatusOrUnit = textViewFilterStatusOrUnit;
    this.textViewFilterValue = textViewFilterValue;
    this.textViewIndoorLabel = textViewIndoorLabel;
    this.textViewIndoorStatus = textViewIndoorStatus;
    this.textViewIndoorUnit = textViewIndoorUnit;
    this.textViewIndoorValue = textViewIndoorValue;
    this.textViewNoFilterData = textViewNoFilterData;
    this.textViewNoIndoorData = textViewNoIndoorData;
    this.textViewNoOutdoorData = textViewNoOutdoorData;
    this.textViewOutdoorLabel = textViewOutdoorLabel;
    this.textViewOutdoorStatus = textViewOutdoorStatus;
    this.textViewOutdoorUnit = textViewOutdoorUnit;
    this.textViewOutdoorValue = textViewOutdoorValue;
    this.textViewTitle = textViewTitle;
    this.viewFlipperFilterSectionContent = viewFlipperFilterSectionContent;
    this.viewFlipperIndoorSectionContent = viewFlipperIndoorSectionContent;
    this.viewFlipperOutdoorSectionContent = viewFlipperOutdoorSectionContent;
    this.viewFlipperWidgetContent = viewFlipperWidgetContent;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the top of the inflated widget_my_air
   * tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from any container.
   */
  @NonNull
  public static WidgetMyAirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMyAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes become LayoutParams suited to it.
    // Attaching stays false because inflate with attach set to true would return the parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.widget_my_air, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout at the top of widget_my_air; the cast below throws
   * ClassCastException for any other view type. findViewById searches rootView and all its
   * descendants, so nested children are found too.
   */
  @NonNull
  public static WidgetMyAirBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return. Control therefore
    // reaches the throw below only while id holds the first missing ID. For example, if
    // textViewFilterSize is found but textViewFilterSizeLabel is not, the block exits with id
    // equal to R.id.textViewFilterSizeLabel.
    missingId: {
      // The root itself serves as layoutWidgetRoot, so it is cast rather than looked up. Because
      // this cast comes first, a root of the wrong type fails before any ID lookup runs.
      RelativeLayout layoutWidgetRoot = (RelativeLayout) rootView;

      // This ID and the ones for textViewOutdoorValue and textViewTitle are read from
      // com.mmm.filtrete.R, while the other IDs come from the package's own R class.
      id = com.mmm.filtrete.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewFilterSize;
      TextView textViewFilterSize = rootView.findViewById(id);
      if (textViewFilterSize == null) {
        break missingId;
      }

      id = R.id.textViewFilterSizeLabel;
      TextView textViewFilterSizeLabel = rootView.findViewById(id);
      if (textViewFilterSizeLabel == null) {
        break missingId;
      }

      id = R.id.textViewFilterStatusOrUnit;
      TextView textViewFilterStatusOrUnit = rootView.findViewById(id);
      if (textViewFilterStatusOrUnit == null) {
        break missingId;
      }

      id = R.id.textViewFilterValue;
      TextView textViewFilterValue = rootView.findViewById(id);
      if (textViewFilterValue == null) {
        break missingId;
      }

      id = R.id.textViewIndoorLabel;
      TextView textViewIndoorLabel = rootView.findViewById(id);
      if (textViewIndoorLabel == null) {
        break missingId;
      }

      id = R.id.textViewIndoorStatus;
      TextView textViewIndoorStatus = rootView.findViewById(id);
      if (textViewIndoorStatus == null) {
        break missingId;
      }

      id = R.id.textViewIndoorUnit;
      TextView textViewIndoorUnit = rootView.findViewById(id);
      if (textViewIndoorUnit == null) {
        break missingId;
      }

      id = R.id.textViewIndoorValue;
      TextView textViewIndoorValue = rootView.findViewById(id);
      if (textViewIndoorValue == null) {
        break missingId;
      }

      id = R.id.textViewNoFilterData;
      TextView textViewNoFilterData = rootView.findViewById(id);
      if (textViewNoFilterData == null) {
        break missingId;
      }

      id = R.id.textViewNoIndoorData;
      TextView textViewNoIndoorData = rootView.findViewById(id);
      if (textViewNoIndoorData == null) {
        break missingId;
      }

      id = R.id.textViewNoOutdoorData;
      TextView textViewNoOutdoorData = rootView.findViewById(id);
      if (textViewNoOutdoorData == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorLabel;
      TextView textViewOutdoorLabel = rootView.findViewById(id);
      if (textViewOutdoorLabel == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorStatus;
      TextView textViewOutdoorStatus = rootView.findViewById(id);
      if (textViewOutdoorStatus == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorUnit;
      TextView textViewOutdoorUnit = rootView.findViewById(id);
      if (textViewOutdoorUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorValue;
      TextView textViewOutdoorValue = rootView.findViewById(id);
      if (textViewOutdoorValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewFlipperFilterSectionContent;
      ViewFlipper viewFlipperFilterSectionContent = rootView.findViewById(id);
      if (viewFlipperFilterSectionContent == null) {
        break missingId;
      }

      id = R.id.viewFlipperIndoorSectionContent;
      ViewFlipper viewFlipperIndoorSectionContent = rootView.findViewById(id);
      if (viewFlipperIndoorSectionContent == null) {
        break missingId;
      }

      id = R.id.viewFlipperOutdoorSectionContent;
      ViewFlipper viewFlipperOutdoorSectionContent = rootView.findViewById(id);
      if (viewFlipperOutdoorSectionContent == null) {
        break missingId;
      }

      id = R.id.viewFlipperWidgetContent;
      ViewFlipper viewFlipperWidgetContent = rootView.findViewById(id);
      if (viewFlipperWidgetContent == null) {
        break missingId;
      }

      // Reached only after all 21 lookups have returned non-null views. rootView is cast again
      // here for the root field, which yields the same object already held in layoutWidgetRoot.
      return new WidgetMyAirBinding((RelativeLayout) rootView, layoutWidgetRoot, progressBar,
          textViewFilterSize, textViewFilterSizeLabel, textViewFilterStatusOrUnit,
          textViewFilterValue, textViewIndoorLabel, textViewIndoorStatus, textViewIndoorUnit,
          textViewIndoorValue, textViewNoFilterData, textViewNoIndoorData, textViewNoOutdoorData,
          textViewOutdoorLabel, textViewOutdoorStatus, textViewOutdoorUnit, textViewOutdoorValue,
          textViewTitle, viewFlipperFilterSectionContent, viewFlipperIndoorSectionContent,
          viewFlipperOutdoorSectionContent, viewFlipperWidgetContent);
    }
    // getResourceName turns the integer ID into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
