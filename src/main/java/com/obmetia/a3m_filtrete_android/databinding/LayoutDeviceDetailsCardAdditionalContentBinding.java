/*
 * Gives typed access to a details card section: text views for two particle sections, humidity and
 * temperature, plus the barriers, group, dividers and nested layouts that arrange them. The
 * inflate overloads create the tree from its layout resource and pass the root to bind. bind looks
 * up all twenty-one children in a fixed order and stops at the first absent one, throwing with its
 * resource name. Otherwise it hands the children, with the root cast to ConstraintLayout, to the
 * private constructor.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

/**
 * Instances are fixed view holders: every field is final, set once in the constructor and non-null
 * once bind has returned, so callers read them without checks.
 */
public final class LayoutDeviceDetailsCardAdditionalContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are ConstraintLayout helpers that sit at the outer edge of the views they reference;
   * exposing them lets code read or change those referenced ids at runtime.
   */
  @NonNull
  public final Barrier barrierFirstSectionBottom;

  @NonNull
  public final Barrier barrierFirstSectionTop;

  @NonNull
  public final Barrier barrierSecondSectionTop;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references, so toggling
   * this one field shows or hides that whole set.
   */
  @NonNull
  public final Group groupParticles;

  /**
   * Nested ConstraintLayouts inside the root; bind finds them, like every other field, by
   * searching rootView's whole subtree.
   */
  @NonNull
  public final ConstraintLayout layoutHumidity;

  @NonNull
  public final ConstraintLayout layoutTemperature;

  @NonNull
  public final TextView textViewFirstSectionParticlesLabel;

  @NonNull
  public final TextView textViewFirstSectionParticlesStatus;

  @NonNull
  public final TextView textViewFirstSectionParticlesUnit;

  @NonNull
  public final TextView textViewFirstSectionParticlesValue;

  @NonNull
  public final TextView textViewHumidityLabel;

  @NonNull
  public final TextView textViewHumidityValue;

  @NonNull
  public final TextView textViewSecondSectionParticlesLabel;

  @NonNull
  public final TextView textViewSecondSectionParticlesStatus;

  @NonNull
  public final TextView textViewSecondSectionParticlesUnit;

  @NonNull
  public final TextView textViewSecondSectionParticlesValue;

  @NonNull
  public final TextView textViewTemperatureLabel;

  @NonNull
  public final TextView textViewTemperatureMeasureUnit;

  @NonNull
  public final TextView textViewTemperatureValue;

  /**
   * Typed as plain View, so any widget class with this id is accepted without a cast.
   */
  @NonNull
  public final View viewParticlesDivider;

  @NonNull
  public final View viewVerticalDivider;

  /**
   * Parameter order must match the argument order in bind's single call, since most parameters
   * share the TextView type and a swap would still compile.
   */
  private LayoutDeviceDetailsCardAdditionalContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierFirstSectionBottom, @NonNull Barrier barrierFirstSectionTop,
      @NonNull Barrier barrierSecondSectionTop, @NonNull Group groupParticles,
      @NonNull ConstraintLayout layoutHumidity, @NonNull ConstraintLayout layoutTemperature,
      @NonNull TextView textViewFirstSectionParticlesLabel,
      @NonNull TextView textViewFirstSectionParticlesStatus,
      @NonNull TextView textViewFirstSectionParticlesUnit,
      @NonNull TextView textViewFirstSectionParticlesValue,
      @NonNull TextView textViewHumidityLabel, @NonNull TextView textViewHumidityValue,
      @NonNull TextView textViewSecondSectionParticlesLabel,
      @NonNull TextView textViewSecondSectionParticlesStatus,
      @NonNull TextView textViewSecondSectionParticlesUnit,
      @NonNull TextView textViewSecondSectionParticlesValue,
      @NonNull TextView textViewTemperatureLabel, @NonNull TextView textViewTemperatureMeasureUnit,
      @NonNull TextView textViewTemperatureValue, @NonNull View viewParticlesDivider,
      @NonNull View viewVerticalDivider) {
    this.rootView = rootView;
    this.barrierFirstSectionBottom = barrierFirstSectionBottom;
    this.barrierFirstSectionTop = barrierFirstSectionTop;
    this.barrierSecondSectionTop = barrierSecondSectionTop;
    this.groupParticles = groupParticles;
    this.layoutHumidity = layoutHumidity;
    this.layoutTemperature = layoutTemperature;
    this.textViewFirstSectionParticlesLabel = textViewFirstSectionParticlesLabel;
    this.textViewFirstSectionParticlesStatus = textViewFirstSectionParticlesStatus;
    this.textViewFirstSectionParticlesUnit = textViewFirstSectionParticlesUnit;
    this.textViewFirstSectionParticlesValue = textViewFirstSectionParticlesValue;
    this.textViewHumidityLabel = textViewHumidityLabel;
    this.textViewHumidityValue = textViewHumidityValue;
    this.textViewSecondSectionParticlesLabel = textViewSecondSectionParticlesLabel;
    this.textViewSecondSectionParticlesStatus = textViewSecondSectionParticlesStatus;
    this.textViewSecondSectionParticlesUnit = textViewSecondSectionParticlesUnit;
    this.textViewSecondSectionParticlesValue = textViewSecondSectionParticlesValue;
    this.textViewTemperatureLabel = textViewTemperatureLabel;
    this.textViewTemperatureMeasureUnit = textViewTemperatureMeasureUnit;
    this.textViewTemperatureValue = textViewTemperatureValue;
    this.viewParticlesDivider = viewParticlesDivider;
    this.viewVerticalDivider = viewVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns ConstraintLayout instead of ViewBinding's View, so callers can use layout methods on
    // the root without casting.
    return rootView;
  }

  @NonNull
  public static LayoutDeviceDetailsCardAdditionalContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDetailsCardAdditionalContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself, and the parent, when
    // given, only supplies its layout params.
    View root = inflater.inflate(R.layout.layout_device_details_card_additional_content, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only once the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceDetailsCardAdditionalContentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Lookups run in field order and stop at the first null, so if both textViewHumidityValue and
    // viewVerticalDivider are absent, only the humidity id is reported.
    missingId: {
      id = R.id.barrierFirstSectionBottom;
      Barrier barrierFirstSectionBottom = (Barrier) rootView.findViewById(id);
      if (barrierFirstSectionBottom == null) {
        break missingId;
      }

      id = R.id.barrierFirstSectionTop;
      Barrier barrierFirstSectionTop = (Barrier) rootView.findViewById(id);
      if (barrierFirstSectionTop == null) {
        break missingId;
      }

      id = R.id.barrierSecondSectionTop;
      Barrier barrierSecondSectionTop = (Barrier) rootView.findViewById(id);
      if (barrierSecondSectionTop == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.groupParticles;
      // A view with this id but of another class makes the cast throw ClassCastException instead
      // of reaching the null check; the other typed lookups behave the same way.
      Group groupParticles = (Group) rootView.findViewById(id);
      if (groupParticles == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutHumidity;
      ConstraintLayout layoutHumidity = (ConstraintLayout) rootView.findViewById(id);
      if (layoutHumidity == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutTemperature;
      ConstraintLayout layoutTemperature = (ConstraintLayout) rootView.findViewById(id);
      if (layoutTemperature == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFirstSectionParticlesLabel;
      TextView textViewFirstSectionParticlesLabel = (TextView) rootView.findViewById(id);
      if (textViewFirstSectionParticlesLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFirstSectionParticlesStatus;
      TextView textViewFirstSectionParticlesStatus = (TextView) rootView.findViewById(id);
      if (textViewFirstSectionParticlesStatus == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFirstSectionParticlesUnit;
      TextView textViewFirstSectionParticlesUnit = (TextView) rootView.findViewById(id);
      if (textViewFirstSectionParticlesUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFirstSectionParticlesValue;
      TextView textViewFirstSectionParticlesValue = (TextView) rootView.findViewById(id);
      if (textViewFirstSectionParticlesValue == null) {
        break missingId;
      }

      id = R.id.textViewHumidityLabel;
      TextView textViewHumidityLabel = (TextView) rootView.findViewById(id);
      if (textViewHumidityLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewHumidityValue;
      TextView textViewHumidityValue = (TextView) rootView.findViewById(id);
      if (textViewHumidityValue == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSecondSectionParticlesLabel;
      TextView textViewSecondSectionParticlesLabel = (TextView) rootView.findViewById(id);
      if (textViewSecondSectionParticlesLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSecondSectionParticlesStatus;
      TextView textViewSecondSectionParticlesStatus = (TextView) rootView.findViewById(id);
      if (textViewSecondSectionParticlesStatus == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSecondSectionParticlesUnit;
      TextView textViewSecondSectionParticlesUnit = (TextView) rootView.findViewById(id);
      if (textViewSecondSectionParticlesUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewSecondSectionParticlesValue;
      TextView textViewSecondSectionParticlesValue = (TextView) rootView.findViewById(id);
      if (textViewSecondSectionParticlesValue == null) {
        break missingId;
      }

      id = R.id.textViewTemperatureLabel;
      TextView textViewTemperatureLabel = (TextView) rootView.findViewById(id);
      if (textViewTemperatureLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTemperatureMeasureUnit;
      TextView textViewTemperatureMeasureUnit = (TextView) rootView.findViewById(id);
      if (textViewTemperatureMeasureUnit == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTemperatureValue;
      TextView textViewTemperatureValue = (TextView) rootView.findViewById(id);
      if (textViewTemperatureValue == null) {
        break missingId;
      }

      id = R.id.viewParticlesDivider;
      // No cast here, so only absence can fail this step.
      View viewParticlesDivider = rootView.findViewById(id);
      if (viewParticlesDivider == null) {
        break missingId;
      }

      id = R.id.viewVerticalDivider;
      View viewVerticalDivider = rootView.findViewById(id);
      if (viewVerticalDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new LayoutDeviceDetailsCardAdditionalContentBinding((ConstraintLayout) rootView,
          barrierFirstSectionBottom, barrierFirstSectionTop, barrierSecondSectionTop, groupParticles,
          layoutHumidity, layoutTemperature, textViewFirstSectionParticlesLabel,
          textViewFirstSectionParticlesStatus, textViewFirstSectionParticlesUnit,
          textViewFirstSectionParticlesValue, textViewHumidityLabel, textViewHumidityValue,
          textViewSecondSectionParticlesLabel, textViewSecondSectionParticlesStatus,
          textViewSecondSectionParticlesUnit, textViewSecondSectionParticlesValue,
          textViewTemperatureLabel, textViewTemperatureMeasureUnit, textViewTemperatureValue,
          viewParticlesDivider, viewVerticalDivider);
    }
    // Example: if textViewTemperatureValue is absent, id still holds that view's id when the block
    // is left, and getResourceName yields its package:id/name form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
