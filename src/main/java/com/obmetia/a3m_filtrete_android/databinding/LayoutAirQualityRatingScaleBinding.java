/*
 * Holds typed references to a rating-scale layout with five quality levels named Good, Fair, Poor,
 * Very Poor and Severe. Each level has a barrier, an icon image, a label text view and a range
 * text view, for twenty child views in all. inflate builds the layout detached, may add it to a
 * parent, and passes the root to bind, which outside callers can also call directly. bind either
 * returns a fully populated binding or throws a NullPointerException naming the first missing id.
 * The object only holds references, so state such as text or visibility lives in the views
 * themselves.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutAirQualityRatingScaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five barriers, one per level, are ConstraintLayout helpers rather than visible views, but
   * bind requires them in the same way, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Barrier barrierFair;

  @NonNull
  public final Barrier barrierGood;

  @NonNull
  public final Barrier barrierPoor;

  @NonNull
  public final Barrier barrierSevere;

  @NonNull
  public final Barrier barrierVeryPoor;

  /**
   * The fields for each level share its name, so the views for level X are barrierX,
   * imageViewXQuality, textViewXQuality and textViewXQualityRange; for example, Poor uses
   * barrierPoor, imageViewPoorQuality, textViewPoorQuality and textViewPoorQualityRange.
   */
  @NonNull
  public final ImageView imageViewFairQuality;

  @NonNull
  public final ImageView imageViewGoodQuality;

  @NonNull
  public final ImageView imageViewPoorQuality;

  @NonNull
  public final ImageView imageViewSevereQuality;

  @NonNull
  public final ImageView imageViewVeryPoorQuality;

  /**
   * For each level, the text view with Range in its name and the one without are separate views
   * with separate ids, and bind requires both.
   */
  @NonNull
  public final TextView textViewFairQuality;

  @NonNull
  public final TextView textViewFairQualityRange;

  @NonNull
  public final TextView textViewGoodQuality;

  @NonNull
  public final TextView textViewGoodQualityRange;

  @NonNull
  public final TextView textViewPoorQuality;

  @NonNull
  public final TextView textViewPoorQualityRange;

  @NonNull
  public final TextView textViewSevereQuality;

  @NonNull
  public final TextView textViewSevereQualityRange;

  @NonNull
  public final TextView textViewVeryPoorQuality;

  @NonNull
  public final TextView textViewVeryPoorQualityRange;

  /**
   * The constructor takes all twenty views in the order they are declared and looked up; it is
   * private, so bind is the only way to get an instance.
   */
  private LayoutAirQualityRatingScaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierFair, @NonNull Barrier barrierGood, @NonNull Barrier barrierPoor,
      @NonNull Barrier barrierSevere, @NonNull Barrier barrierVeryPoor,
      @NonNull ImageView imageViewFairQuality, @NonNull ImageView imageViewGoodQuality,
      @NonNull ImageView imageViewPoorQuality, @NonNull ImageView imageViewSevereQuality,
      @NonNull ImageView imageViewVeryPoorQuality, @NonNull TextView textViewFairQuality,
      @NonNull TextView textViewFairQualityRange, @NonNull TextView textViewGoodQuality,
      @NonNull TextView textViewGoodQualityRange, @NonNull TextView textViewPoorQuality,
      @NonNull TextView textViewPoorQualityRange, @NonNull TextView textViewSevereQuality,
      @NonNull TextView textViewSevereQualityRange, @NonNull TextView textViewVeryPoorQuality,
      @NonNull TextView textViewVeryPoorQualityRange) {
    this.rootView = rootView;
    this.barrierFair = barrierFair;
    this.barrierGood = barrierGood;
    this.barrierPoor = barrierPoor;
    this.barrierSevere = barrierSevere;
    this.barrierVeryPoor = barrierVeryPoor;
    this.imageViewFairQuality = imageViewFairQuality;
    this.imageViewGoodQuality = imageViewGoodQuality;
    this.imageViewPoorQuality = imageViewPoorQuality;
    this.imageViewSevereQuality = imageViewSevereQuality;
    this.imageViewVeryPoorQuality = imageViewVeryPoorQuality;
    this.textViewFairQuality = textViewFairQuality;
    this.textViewFairQualityRange = textViewFairQualityRange;
    this.textViewGoodQuality = textViewGoodQuality;
    this.textViewGoodQualityRange = textViewGoodQualityRange;
    this.textViewPoorQuality = textViewPoorQuality;
    this.textViewPoorQualityRange = textViewPoorQualityRange;
    this.textViewSevereQuality = textViewSevereQuality;
    this.textViewSevereQualityRange = textViewSevereQualityRange;
    this.textViewVeryPoorQuality = textViewVeryPoorQuality;
    this.textViewVeryPoorQualityRange = textViewVeryPoorQualityRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAirQualityRatingScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated without a container's layout parameters and is left
    // unattached, so the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAirQualityRatingScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters here; addView does the attaching, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_air_quality_rating_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAirQualityRatingScaleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups go by type: barriers first, then images, then text views, and each group runs in
    // alphabetical order of level names. If two views are missing, only the one that comes first
    // in this order is named in the exception.
    missingId: {
      id = R.id.barrierFair;
      Barrier barrierFair = rootView.findViewById(id);
      if (barrierFair == null) {
        break missingId;
      }

      id = R.id.barrierGood;
      Barrier barrierGood = rootView.findViewById(id);
      if (barrierGood == null) {
        break missingId;
      }

      id = R.id.barrierPoor;
      Barrier barrierPoor = rootView.findViewById(id);
      if (barrierPoor == null) {
        break missingId;
      }

      id = R.id.barrierSevere;
      Barrier barrierSevere = rootView.findViewById(id);
      if (barrierSevere == null) {
        break missingId;
      }

      id = R.id.barrierVeryPoor;
      Barrier barrierVeryPoor = rootView.findViewById(id);
      if (barrierVeryPoor == null) {
        break missingId;
      }

      id = R.id.imageViewFairQuality;
      ImageView imageViewFairQuality = rootView.findViewById(id);
      if (imageViewFairQuality == null) {
        break missingId;
      }

      id = R.id.imageViewGoodQuality;
      ImageView imageViewGoodQuality = rootView.findViewById(id);
      if (imageViewGoodQuality == null) {
        break missingId;
      }

      id = R.id.imageViewPoorQuality;
      ImageView imageViewPoorQuality = rootView.findViewById(id);
      if (imageViewPoorQuality == null) {
        break missingId;
      }

      id = R.id.imageViewSevereQuality;
      ImageView imageViewSevereQuality = rootView.findViewById(id);
      if (imageViewSevereQuality == null) {
        break missingId;
      }

      id = R.id.imageViewVeryPoorQuality;
      ImageView imageViewVeryPoorQuality = rootView.findViewById(id);
      if (imageViewVeryPoorQuality == null) {
        break missingId;
      }

      // The text views are searched last, so a layout that lacks both a text view and an image
      // reports the missing image.
      id = R.id.textViewFairQuality;
      TextView textViewFairQuality = rootView.findViewById(id);
      if (textViewFairQuality == null) {
        break missingId;
      }

      id = R.id.textViewFairQualityRange;
      TextView textViewFairQualityRange = rootView.findViewById(id);
      if (textViewFairQualityRange == null) {
        break missingId;
      }

      id = R.id.textViewGoodQuality;
      TextView textViewGoodQuality = rootView.findViewById(id);
      if (textViewGoodQuality == null) {
        break missingId;
      }

      id = R.id.textViewGoodQualityRange;
      TextView textViewGoodQualityRange = rootView.findViewById(id);
      if (textViewGoodQualityRange == null) {
        break missingId;
      }

      id = R.id.textViewPoorQuality;
      TextView textViewPoorQuality = rootView.findViewById(id);
      if (textViewPoorQuality == null) {
        break missingId;
      }

      id = R.id.textViewPoorQualityRange;
      TextView textViewPoorQualityRange = rootView.findViewById(id);
      if (textViewPoorQualityRange == null) {
        break missingId;
      }

      id = R.id.textViewSevereQuality;
      TextView textViewSevereQuality = rootView.findViewById(id);
      if (textViewSevereQuality == null) {
        break missingId;
      }

      id = R.id.textViewSevereQualityRange;
      TextView textViewSevereQualityRange = rootView.findViewById(id);
      if (textViewSevereQualityRange == null) {
        break missingId;
      }

      id = R.id.textViewVeryPoorQuality;
      TextView textViewVeryPoorQuality = rootView.findViewById(id);
      if (textViewVeryPoorQuality == null) {
        break missingId;
      }

      id = R.id.textViewVeryPoorQualityRange;
      TextView textViewVeryPoorQualityRange = rootView.findViewById(id);
      if (textViewVeryPoorQualityRange == null) {
        break missingId;
      }

      // All twenty references are non-null at this point, and the cast requires the root to be a
      // ConstraintLayout; any other root type throws ClassCastException instead of the
      // missing-view error.
      return new LayoutAirQualityRatingScaleBinding((ConstraintLayout) rootView, barrierFair,
          barrierGood, barrierPoor, barrierSevere, barrierVeryPoor, imageViewFairQuality,
          imageViewGoodQuality, imageViewPoorQuality, imageViewSevereQuality,
          imageViewVeryPoorQuality, textViewFairQuality, textViewFairQualityRange,
          textViewGoodQuality, textViewGoodQualityRange, textViewPoorQuality,
          textViewPoorQualityRange, textViewSevereQuality, textViewSevereQualityRange,
          textViewVeryPoorQuality, textViewVeryPoorQualityRange);
    }
    // getResourceName turns the numeric id held in id into its full resource name, so the message
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
