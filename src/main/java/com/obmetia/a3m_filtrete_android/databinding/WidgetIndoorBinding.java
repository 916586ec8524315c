/*
 * Wraps the widget_indoor layout in a holder with a RelativeLayout root and twenty public view
 * fields. inflate builds the tree and passes its root to bind. bind resolves nineteen children by
 * ID in a fixed order and either returns a complete immutable holder or throws
 * NullPointerException naming the first ID not found. The twentieth field, layoutIndoorWidget, is
 * the root itself, so it and getRoot return the same object. One ID, textViewAirQualityValue,
 * comes from the other package's R class rather than the app's.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class WidgetIndoorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewFanBackground;

  @NonNull
  public final ImageView imageViewIndoorWidgetBackground;

  /**
   * A LinearLayout, unlike the two RelativeLayout layout fields. If the layout changes this view's
   * type, the typed findViewById result throws ClassCastException at its assignment in bind.
   */
  @NonNull
  public final LinearLayout layoutFan;

  @NonNull
  public final RelativeLayout layoutIndoorWidget;

  @NonNull
  public final RelativeLayout layoutIndoorWidgetContent;

  @NonNull
  public final TextView textViewAirQualityLabel;

  @NonNull
  public final TextView textViewAirQualityLevel;

  @NonNull
  public final TextView textViewAirQualityValue;

  @NonNull
  public final TextView textViewAirQualityWithDrawable;

  @NonNull
  public final TextView textViewDeviceRoom;

  @NonNull
  public final TextView textViewErrorMessageSubtitle;

  @NonNull
  public final TextView textViewErrorMessageTitle;

  @NonNull
  public final TextView textViewFanTimer;

  @NonNull
  public final TextView textViewFanWithDrawable;

  @NonNull
  public final TextView textViewHumidityWithDrawable;

  @NonNull
  public final TextView textViewLoading;

  @NonNull
  public final TextView textViewPm10WithDrawable;

  @NonNull
  public final TextView textViewPm1WithDrawable;

  @NonNull
  public final TextView textViewPm2Point5WithDrawable;

  @NonNull
  public final TextView textViewTemperatureWithDrawable;

  /**
   * Private, so bind is the only way in. It stores every reference as given and does no validation
   * of its own.
   */
  private WidgetIndoorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewFanBackground,
      @NonNull ImageView imageViewIndoorWidgetBackground, @NonNull LinearLayout layoutFan,
      @NonNull RelativeLayout layoutIndoorWidget,
      @NonNull RelativeLayout layoutIndoorWidgetContent,
      @NonNull TextView textViewAirQualityLabel, @NonNull TextView textViewAirQualityLevel,
      @NonNull TextView textViewAirQualityValue,
      @NonNull TextView textViewAirQualityWithDrawable, @NonNull TextView textViewDeviceRoom,
      @NonNull TextView textViewErrorMessageSubtitle,
      @NonNull TextView textViewErrorMessageTitle, @NonNull TextView textViewFanTimer,
      @NonNull TextView textViewFanWithDrawable,
      @NonNull TextView textViewHumidityWithDrawable, @NonNull TextView textViewLoading,
      @NonNull TextView textViewPm10WithDrawable, @NonNull TextView textViewPm1WithDrawable,
      @NonNull TextView textViewPm2Point5WithDrawable,
      @NonNull TextView textViewTemperatureWithDrawable) {
    this.rootView = rootView;
    this.imageViewFanBackground = imageViewFanBackground;
    this.imageViewIndoorWidgetBackground = imageViewIndoorWidgetBackground;
    this.layoutFan = layoutFan;
    this.layoutIndoorWidget = layoutIndoorWidget;
    this.layoutIndoorWidgetContent = layoutIndoorWidgetContent;
    this.textViewAirQualityLabel = textViewAirQualityLabel;
    this.textViewAirQualityLevel = textViewAirQualityLevel;
    this.textViewAirQualityValue = textViewAirQualityValue;
    this.textViewAirQualityWithDrawable = textViewAirQualityWithDrawable;
    this.textViewDeviceRoom = textViewDeviceRoom;
    this.textViewErrorMessageSubtitle = textViewErrorMessageSubtitle;
    this.textViewErrorMessageTitle = textViewErrorMessageTitle;
    this.textViewFanTimer = textViewFanTimer;
    this.textViewFanWithDrawable = textViewFanWithDrawable;
    this.textViewHumidityWithDrawable = textViewHumidityWithDrawable;
    this.textViewLoading = textViewLoading;
    this.textViewPm10WithDrawable = textViewPm10WithDrawable;
    this.textViewPm1WithDrawable = textViewPm1WithDrawable;
    this.textViewPm2Point5WithDrawable = textViewPm2Point5WithDrawable;
    this.textViewTemperatureWithDrawable = textViewTemperatureWithDrawable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIndoorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and leaves it detached. Use the
    // three-argument form when sizing must come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIndoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, which bind needs, rather than
    // the parent. Attaching is done below and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_indoor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIndoorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    // id is set before every lookup so that a break leaves it on the view that failed. For
    // example, if textViewFanTimer is the only missing view, the block exits at that check with id
    // equal to R.id.textViewFanTimer, and the seven later lookups are skipped.
    missingId: {
      id = R.id.imageViewFanBackground;
      ImageView imageViewFanBackground = rootView.findViewById(id);
      if (imageViewFanBackground == null) {
        break missingId;
      }

      id = R.id.imageViewIndoorWidgetBackground;
      ImageView imageViewIndoorWidgetBackground = rootView.findViewById(id);
      if (imageViewIndoorWidgetBackground == null) {
        break missingId;
      }

      id = R.id.layoutFan;
      LinearLayout layoutFan = rootView.findViewById(id);
      if (layoutFan == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated here. A root that is not a
      // RelativeLayout therefore throws ClassCastException at this line instead of reaching the
      // missing-ID message.
      RelativeLayout layoutIndoorWidget = (RelativeLayout) rootView;

      // Like every lookup here, findViewById checks rootView itself before its descendants, so the
      // first view carrying the ID in that traversal is the one bound.
      id = R.id.layoutIndoorWidgetContent;
      RelativeLayout layoutIndoorWidgetContent = rootView.findViewById(id);
      if (layoutIndoorWidgetContent == null) {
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

      // The only ID here taken from the other package's R class instead of the app's imported R.
      // The view in widget_indoor must carry that package's ID for this lookup to succeed.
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

      id = R.id.textViewDeviceRoom;
      TextView textViewDeviceRoom = rootView.findViewById(id);
      if (textViewDeviceRoom == null) {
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

      id = R.id.textViewFanTimer;
      TextView textViewFanTimer = rootView.findViewById(id);
      if (textViewFanTimer == null) {
        break missingId;
      }

      id = R.id.textViewFanWithDrawable;
      TextView textViewFanWithDrawable = rootView.findViewById(id);
      if (textViewFanWithDrawable == null) {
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

      id = R.id.textViewPm10WithDrawable;
      TextView textViewPm10WithDrawable = rootView.findViewById(id);
      if (textViewPm10WithDrawable == null) {
        break missingId;
      }

      id = R.id.textViewPm1WithDrawable;
      TextView textViewPm1WithDrawable = rootView.findViewById(id);
      if (textViewPm1WithDrawable == null) {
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

      // Reached only when all nineteen lookups succeed; the root is passed twice, as rootView and
      // as layoutIndoorWidget.
      return new WidgetIndoorBinding((RelativeLayout) rootView, imageViewFanBackground,
          imageViewIndoorWidgetBackground, layoutFan, layoutIndoorWidget, layoutIndoorWidgetContent,
          textViewAirQualityLabel, textViewAirQualityLevel, textViewAirQualityValue,
          textViewAirQualityWithDrawable, textViewDeviceRoom, textViewErrorMessageSubtitle,
          textViewErrorMessageTitle, textViewFanTimer, textViewFanWithDrawable,
          textViewHumidityWithDrawable, textViewLoading, textViewPm10WithDrawable,
          textViewPm1WithDrawable, textViewPm2Point5WithDrawable,
          textViewTemperatureWithDrawable);
    }
    // Turns the numeric ID into its package:type/name resource name for the message; in the
    // earlier example this names textViewFanTimer.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat gives the same text as + here, because getResourceName returns a name or
    // throws Resources.NotFoundException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
