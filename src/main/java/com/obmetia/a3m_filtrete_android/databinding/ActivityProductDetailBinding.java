/*
 * Binds activity_product_detail, whose root is a NestedScrollView, to seventeen typed fields: a
 * card, a RecyclerView, two image views, nine text views, a ConstraintLayout and three plain
 * views. inflate builds the tree and calls bind. bind finds each view by id in field order and
 * passes them by position to the private constructor. Any absent view stops the sequence and
 * throws NullPointerException naming that view's resource, so a binding that is returned has every
 * field non-null.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Must be a RecyclerView in the layout; otherwise the implicit cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView horizontalScrollView;

  @NonNull
  public final ImageView imageViewBluetooth;

  @NonNull
  public final TextView mprLabel;

  @NonNull
  public final TextView productDescriptionBottom;

  /**
   * Typed as plain View, so any view type with this id satisfies the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View productDetailContainerTop;

  /**
   * Must be a ConstraintLayout in the layout; the lookup's implicit cast enforces this.
   */
  @NonNull
  public final ConstraintLayout productDetailContent;

  @NonNull
  public final TextView productDetailMpr;

  @NonNull
  public final TextView productDetailName;

  @NonNull
  public final TextView productDetailSize;

  @NonNull
  public final ImageView productDetailThumbnail;

  @NonNull
  public final TextView productDetailsBottom;

  @NonNull
  public final TextView productDetailsLabel;

  @NonNull
  public final TextView productPerfomanceLabel;

  /**
   * Like separatorTop, this is a plain View, so only its presence is checked.
   */
  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final TextView sizeLabel;

  /**
   * Parameters arrive in field order. Nine of them share the type TextView, so swapping two of
   * those arguments in bind would still compile and would quietly attach the wrong views to
   * fields.
   */
  private ActivityProductDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardView, @NonNull RecyclerView horizontalScrollView,
      @NonNull ImageView imageViewBluetooth, @NonNull TextView mprLabel,
      @NonNull TextView productDescriptionBottom, @NonNull View productDetailContainerTop,
      @NonNull ConstraintLayout productDetailContent, @NonNull TextView productDetailMpr,
      @NonNull TextView productDetailName, @NonNull TextView productDetailSize,
      @NonNull ImageView productDetailThumbnail, @NonNull TextView productDetailsBottom,
      @NonNull TextView productDetailsLabel, @NonNull TextView productPerfomanceLabel,
      @NonNull View separatorBottom, @NonNull View separatorTop, @NonNull TextView sizeLabel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.horizontalScrollView = horizontalScrollView;
    this.imageViewBluetooth = imageViewBluetooth;
    this.mprLabel = mprLabel;
    this.productDescriptionBottom = productDescriptionBottom;
    this.productDetailContainerTop = productDetailContainerTop;
    this.productDetailContent = productDetailContent;
    this.productDetailMpr = productDetailMpr;
    this.productDetailName = productDetailName;
    this.productDetailSize = productDetailSize;
    this.productDetailThumbnail = productDetailThumbnail;
    this.productDetailsBottom = productDetailsBottom;
    this.productDetailsLabel = productDetailsLabel;
    this.productPerfomanceLabel = productPerfomanceLabel;
    this.separatorBottom = separatorBottom;
    this.separatorTop = separatorTop;
    this.sizeLabel = sizeLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The return type is narrowed to NestedScrollView, so callers can use scrolling methods on the
    // root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only supplies layout params, and the branch
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Seventeen lookups follow, each setting id before searching so the throw below can name
    // whichever one failed first.
    missingId: {
      id = com.mmm.filtrete.R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.horizontalScrollView;
      RecyclerView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageViewBluetooth;
      ImageView imageViewBluetooth = rootView.findViewById(id);
      if (imageViewBluetooth == null) {
        break missingId;
      }

      id = R.id.mprLabel;
      TextView mprLabel = rootView.findViewById(id);
      if (mprLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDescriptionBottom;
      TextView productDescriptionBottom = rootView.findViewById(id);
      if (productDescriptionBottom == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailContainerTop;
      // Stored as View, so no narrowing cast applies here and only absence can fail this step.
      View productDetailContainerTop = rootView.findViewById(id);
      if (productDetailContainerTop == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailContent;
      ConstraintLayout productDetailContent = rootView.findViewById(id);
      if (productDetailContent == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailMpr;
      TextView productDetailMpr = rootView.findViewById(id);
      if (productDetailMpr == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailName;
      TextView productDetailName = rootView.findViewById(id);
      if (productDetailName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailSize;
      TextView productDetailSize = rootView.findViewById(id);
      if (productDetailSize == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailThumbnail;
      ImageView productDetailThumbnail = rootView.findViewById(id);
      if (productDetailThumbnail == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.productDetailsBottom;
      TextView productDetailsBottom = rootView.findViewById(id);
      if (productDetailsBottom == null) {
        break missingId;
      }

      id = R.id.productDetailsLabel;
      TextView productDetailsLabel = rootView.findViewById(id);
      if (productDetailsLabel == null) {
        break missingId;
      }

      id = R.id.productPerfomanceLabel;
      TextView productPerfomanceLabel = rootView.findViewById(id);
      if (productPerfomanceLabel == null) {
        break missingId;
      }

      id = R.id.separatorBottom;
      View separatorBottom = rootView.findViewById(id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = R.id.separatorTop;
      View separatorTop = rootView.findViewById(id);
      if (separatorTop == null) {
        break missingId;
      }

      id = R.id.sizeLabel;
      TextView sizeLabel = rootView.findViewById(id);
      if (sizeLabel == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; the cast to
      // NestedScrollView requires the layout's root to be that type, or ClassCastException is
      // thrown.
      return new ActivityProductDetailBinding((NestedScrollView) rootView, cardView,
          horizontalScrollView, imageViewBluetooth, mprLabel, productDescriptionBottom,
          productDetailContainerTop, productDetailContent, productDetailMpr, productDetailName,
          productDetailSize, productDetailThumbnail, productDetailsBottom, productDetailsLabel,
          productPerfomanceLabel, separatorBottom, separatorTop, sizeLabel);
    }
    // For example, if every view up to sizeLabel is present but sizeLabel is absent, sixteen
    // lookups succeed, id equals sizeLabel's id, and the message names it. An earlier absence
    // hides later ones, so supplying one missing view can reveal the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
