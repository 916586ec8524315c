/*
 * Exposes a new-device detail layout: a ConstraintLayout root with two guidelines, a wave image
 * and two texts. inflate creates the tree from the layout resource and passes the root to bind.
 * bind finds the five children in order and builds the binding, or throws an exception carrying
 * the resource name of the first missing id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutDeviceNewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible ConstraintLayout helpers that other views align to; exposing them
   * lets their position be read or moved at runtime.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Typed as AppCompatImageView, so a view with this id must be that class or a subclass for
   * bind's cast to pass.
   */
  @NonNull
  public final AppCompatImageView imageViewWave;

  @NonNull
  public final TextView textViewNewDeviceInfo;

  @NonNull
  public final TextView textViewNewDeviceTitle;

  /**
   * Arguments follow field order; the two Guideline and the two TextView parameters can be swapped
   * without a compile error, so callers must keep the order.
   */
  private LayoutDeviceNewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull AppCompatImageView imageViewWave, @NonNull TextView textViewNewDeviceInfo,
      @NonNull TextView textViewNewDeviceTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewWave = imageViewWave;
    this.textViewNewDeviceInfo = textViewNewDeviceInfo;
    this.textViewNewDeviceTitle = textViewNewDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceNewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceNewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself; a given parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.layout_device_new_detail, parent, false);
    // parent may be null only when this flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceNewDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The first failed lookup wins: with guidelineStart and imageViewWave both absent, id is
      // left at guidelineStart.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageViewWave;
      AppCompatImageView imageViewWave = (AppCompatImageView) rootView.findViewById(id);
      if (imageViewWave == null) {
        break missingId;
      }

      id = R.id.textViewNewDeviceInfo;
      TextView textViewNewDeviceInfo = (TextView) rootView.findViewById(id);
      if (textViewNewDeviceInfo == null) {
        break missingId;
      }

      id = R.id.textViewNewDeviceTitle;
      TextView textViewNewDeviceTitle = (TextView) rootView.findViewById(id);
      if (textViewNewDeviceTitle == null) {
        break missingId;
      }

      return new LayoutDeviceNewDetailBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imageViewWave, textViewNewDeviceInfo, textViewNewDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
