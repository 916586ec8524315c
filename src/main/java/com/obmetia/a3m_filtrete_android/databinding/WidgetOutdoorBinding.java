/*
 * Holds a direct reference to each view in the widget_outdoor layout. The two inflate methods end
 * in bind, and bind can also be called on its own with an existing root. The root RelativeLayout
 * is stored both as rootView and as layoutOutdoorWidget, while layoutOutdoorWidgetContent is a
 * separate nested RelativeLayout found by ID. bind runs 14 ID lookups in a fixed order and builds
 * the instance only if all of them succeed. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * Every field is final and set once by the constructor. The references stay tied to the view tree
 * that was bound, so a re-inflated layout needs a new binding.
 */
public final class WidgetOutdoorBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root for this field and for
   * layoutOutdoorWidget, so the two are always identical.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewOutdoorWidgetBackground;

  @NonNull
  public final RelativeLayout layoutOutdoorWidget;

  @NonNull
  public final RelativeLayout layoutOutdoorWidgetContent;

  @NonNull
  public final TextView textViewAirQualityLabel;

  @NonNull
  public final TextView textViewAirQualityLevel;

  @NonNull
  public final TextView textViewAirQualityValue;

  @NonNull
  public final TextView textViewAirQualityWithDrawable;

  @NonNull
  public final TextView textViewErrorMessageSubtitle;

  @NonNull
  public final TextView textViewErrorMessageTitle;

  @NonNull
  public final TextView textViewHumidityWithDrawable;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewPm10WithDrawable;

  @NonNull
  public final TextView textViewPm2Point5WithDrawable;

  @NonNull
  public final TextView textViewTemperatureWithDrawable;

  /**
   * The constructor is private, so only bind creates instances, after checking each view for null.
   * Eleven parameters are TextViews, so an argument swapped in bind's call would still compile;
   * the order there must match this list.
   */
  private WidgetOutdoorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewOutdoorWidgetBackground,
      @NonNull RelativeLayout layoutOutdoorWidget,
      @NonNull RelativeLayout layoutOutdoorWidgetContent,
      @NonNull TextView textViewAirQualityLabel, @NonNull TextView textViewAirQualityLevel,
      @NonNull TextView textViewAirQualityValue, @NonNull TextView textViewAirQualityWithDrawable,
      @NonNull TextView textViewErrorMessageSubtitle, @NonNull TextView textViewErrorMessageTitle,
      @NonNull TextView textViewHumidityWithDrawable, @NonNull TextView textViewLoading,
      @NonNull TextView textViewLocation, @NonNull TextView textViewPm10WithDrawable,
      @NonNull TextView textViewPm2Point5WithDrawable,
      @NonNull TextView textViewTemperatureWithDrawable) {
    this.rootView = rootView;
    this.imageViewOutdoorWidgetBackground = imageViewOutdoorWidgetBackground;
    this.layoutOutdoorWidget = layoutOutdoorWidget;
    this.layoutOutdoorWidgetContent = layoutOutdoorWidgetContent;
    this.textViewAirQualityLabel = textViewAirQualityLabel;
    this.textViewAirQualityLevel = textViewAirQualityLevel;
    this.textViewAirQualityValue = textViewAirQualityValue;
    this.textViewAirQualityWithDrawable = textViewAirQualityWithDrawable;
    this.textViewErrorMessageSubtitle = textViewErrorMessageSubtitle;
    this.textViewErrorMessageTitle = textViewErrorMessageTitle;
    this.textViewHumidityWithDrawable = textViewHumidityWithDrawable;
    this.textViewLoading = textViewLoading;
    this.textViewLocation = textViewLocation;
    this.textViewPm10WithDrawable = textViewPm10WithDrawable;
    this.textViewPm2Point5WithDrawable = textViewPm2Point5WithDrawable;
    this.textViewTemperatureWithDrawable = textViewTemperatureWithDrawable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is neither given parent LayoutParams
   * nor attached anywhere.
   */
  @NonNull
  public static WidgetOutdoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout attributes. Attaching stays false
    // because inflate with attach set to true would return the parent, not the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.widget_outdoor, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout at the top of widget_outdoor; otherwise the cast below
   * throws ClassCastException. findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static WidgetOutdoorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, leaving id set to that view's ID for the
    // message below. For example, if textViewLoading is missing, every lookup before it has
    // passed, and the message names R.id.textViewLoading.
    missingId: {
      id = R.id.imageViewOutdoorWidgetBackground;
      ImageView imageViewOutdoorWidgetBackground = rootView.findViewById(id);
      if (imageViewOutdoorWidgetBackground == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. Because this comes after the image view
      // lookup, a missing background image is reported before a root of the wrong type is
      // detected.
      RelativeLayout layoutOutdoorWidget = (RelativeLayout) rootView;

      id = R.id.layoutOutdoorWidgetContent;
      RelativeLayout layoutOutdoorWidgetContent = rootView.findViewById(id);
      if (layoutOutdoorWidgetContent == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityLabel;
      TextView textViewAirQualityLabel = rootView.findViewById(id);
      if (textViewAirQualityLabel == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityLevel;
      TextView textViewAirQualityLevel = rootView.findViewById(id);
      if (textViewAirQualityLevel == null) {
        break missingId;
      }

      // This ID is read from com.mmm.filtrete.R, while the other IDs in this method come from the
      // package's own R class.
      id = com.mmm.filtrete.R.id.textViewAirQualityValue;
      TextView textViewAirQualityValue = rootView.findViewById(id);
      if (textViewAirQualityValue == null) {
        break missingId;
      }

      id = R.id.textViewAirQualityWithDrawable;
      TextView textViewAirQualityWithDrawable = rootView.findViewById(id);
      if (textViewAirQualityWithDrawable == null) {
        break missingId;
      }

      id = R.id.textViewErrorMessageSubtitle;
      TextView textViewErrorMessageSubtitle = rootView.findViewById(id);
      if (textViewErrorMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewErrorMessageTitle;
      TextView textViewErrorMessageTitle = rootView.findViewById(id);
      if (textViewErrorMessageTitle == null) {
        break missingId;
      }

      id = R.id.textViewHumidityWithDrawable;
      TextView textViewHumidityWithDrawable = rootView.findViewById(id);
      if (textViewHumidityWithDrawable == null) {
        break missingId;
      }

      id = R.id.textViewLoading;
      TextView textViewLoading = rootView.findViewById(id);
      if (textViewLoading == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = rootView.findViewById(id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewPm10WithDrawable;
      TextView textViewPm10WithDrawable = rootView.findViewById(id);
      if (textViewPm10WithDrawable == null) {
        break missingId;
      }

      id = R.id.textViewPm2Point5WithDrawable;
      TextView textViewPm2Point5WithDrawable = rootView.findViewById(id);
      if (textViewPm2Point5WithDrawable == null) {
        break missingId;
      }

      id = R.id.textViewTemperatureWithDrawable;
      TextView textViewTemperatureWithDrawable = rootView.findViewById(id);
      if (textViewTemperatureWithDrawable == null) {
        break missingId;
      }

      // Reached only after all 14 lookups have returned non-null views. The second cast of
      // rootView yields the same object already held in layoutOutdoorWidget.
      return new WidgetOutdoorBinding((RelativeLayout) rootView, imageViewOutdoorWidgetBackground,
          layoutOutdoorWidget, layoutOutdoorWidgetContent, textViewAirQualityLabel,
          textViewAirQualityLevel, textViewAirQualityValue, textViewAirQualityWithDrawable,
          textViewErrorMessageSubtitle, textViewErrorMessageTitle, textViewHumidityWithDrawable,
          textViewLoading, textViewLocation, textViewPm10WithDrawable,
          textViewPm2Point5WithDrawable, textViewTemperatureWithDrawable);
    }
    // getResourceName converts the numeric ID into its full resource name. It throws
    // Resources.NotFoundException if the ID does not belong to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means no caller ever holds a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
