/*
 * Binds the pollutant list item layout to four typed child views: a chevron icon, a quality icon
 * and two quality text views under a ConstraintLayout root. Both inflate overloads end in bind,
 * which looks the children up in a fixed order and stops at the first one absent, throwing a
 * NullPointerException with that view's resource name.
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

public final class LayoutPollutantListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewChevronIcon;

  @NonNull
  public final ImageView imageViewQuality;

  @NonNull
  public final TextView textViewQuality;

  @NonNull
  public final TextView textViewQualityRange;

  private LayoutPollutantListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewChevronIcon, @NonNull ImageView imageViewQuality,
      @NonNull TextView textViewQuality, @NonNull TextView textViewQualityRange) {
    this.rootView = rootView;
    this.imageViewChevronIcon = imageViewChevronIcon;
    this.imageViewQuality = imageViewQuality;
    this.textViewQuality = textViewQuality;
    this.textViewQualityRange = textViewQualityRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollutantListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params from the root's layout attributes, and
    // the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollutantListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws in addView; false returns the tree detached
    // for the caller to add.
    View root = inflater.inflate(R.layout.layout_pollutant_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollutantListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls to the error path below,
    // carrying the ID that was last assigned.
    missingId: {
      id = com.mmm.filtrete.R.id.imageViewChevronIcon;
      ImageView imageViewChevronIcon = rootView.findViewById(id);
      if (imageViewChevronIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewQuality;
      ImageView imageViewQuality = rootView.findViewById(id);
      if (imageViewQuality == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewQuality;
      TextView textViewQuality = rootView.findViewById(id);
      if (textViewQuality == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewQualityRange;
      TextView textViewQualityRange = rootView.findViewById(id);
      if (textViewQualityRange == null) {
        break missingId;
      }

      return new LayoutPollutantListItemBinding((ConstraintLayout) rootView, imageViewChevronIcon,
          imageViewQuality, textViewQuality, textViewQualityRange);
    }
    // Lookup order decides which ID is reported: if both text views were missing, only
    // textViewQuality is named because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
