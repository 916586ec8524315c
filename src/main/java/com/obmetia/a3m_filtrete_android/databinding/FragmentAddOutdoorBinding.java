/*
 * Binds the add-outdoor screen: a search field with a clear icon, a share-location button, a
 * location banner, an error panel, a Lottie progress animation, a RecyclerView and a nested
 * back-button layout under a ConstraintLayout root. Callers reach it through inflate, which
 * inflates the layout and passes its root to bind, or call bind on an existing root. bind checks
 * fourteen views in field order, wrapping the back layout with LayoutDv3BackBinding.bind, and
 * stops at the first missing one with a NullPointerException carrying its resource name. All
 * fields are final and set once, so a binding stays tied to the single view tree it was built
 * from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddOutdoorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonShareLocation;

  /**
   * editTextSearch and inputLayoutSearch are held separately as an edit text and a text-input
   * layout; bind requires both.
   */
  @NonNull
  public final TextInputEditText editTextSearch;

  @NonNull
  public final ImageView imageClear;

  @NonNull
  public final ImageView imageViewPin;

  @NonNull
  public final TextInputLayout inputLayoutSearch;

  /**
   * A nested binding for the back-button include rather than a View, so the include's own children
   * are reached through it.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final LinearLayout layoutLocationSoftAskBanner;

  /**
   * Typed as LottieAnimationView, so the view with this ID must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewLocationSoftAskBannerTitle;

  @NonNull
  public final TextView textViewOutdoorErrorMessage;

  /**
   * viewSeparator and viewWhiteBackground are typed only as View, so bind checks that they exist
   * but places no constraint on their class.
   */
  @NonNull
  public final View viewSeparator;

  @NonNull
  public final View viewWhiteBackground;

  /**
   * Takes fourteen views plus the root; several parameters share a type, so the order here must
   * match the call in bind exactly.
   */
  private FragmentAddOutdoorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonShareLocation, @NonNull TextInputEditText editTextSearch,
      @NonNull ImageView imageClear, @NonNull ImageView imageViewPin,
      @NonNull TextInputLayout inputLayoutSearch, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LinearLayout layoutError, @NonNull LinearLayout layoutLocationSoftAskBanner,
      @NonNull LottieAnimationView lottieProgress, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewLocationSoftAskBannerTitle,
      @NonNull TextView textViewOutdoorErrorMessage, @NonNull View viewSeparator,
      @NonNull View viewWhiteBackground) {
    this.rootView = rootView;
    this.buttonShareLocation = buttonShareLocation;
    this.editTextSearch = editTextSearch;
    this.imageClear = imageClear;
    this.imageViewPin = imageViewPin;
    this.inputLayoutSearch = inputLayoutSearch;
    this.layoutBack = layoutBack;
    this.layoutError = layoutError;
    this.layoutLocationSoftAskBanner = layoutLocationSoftAskBanner;
    this.lottieProgress = lottieProgress;
    this.recyclerView = recyclerView;
    this.textViewLocationSoftAskBannerTitle = textViewLocationSoftAskBannerTitle;
    this.textViewOutdoorErrorMessage = textViewOutdoorErrorMessage;
    this.viewSeparator = viewSeparator;
    this.viewWhiteBackground = viewWhiteBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddOutdoorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddOutdoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; attaching happens below and only on request,
    // so attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_add_outdoor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddOutdoorBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the first missing ID in
    // field order.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonShareLocation;
      // findViewById is generic, so this assignment casts to MaterialButton; a view with this ID
      // of another type throws ClassCastException rather than taking the missing-view path.
      MaterialButton buttonShareLocation = rootView.findViewById(id);
      if (buttonShareLocation == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.editTextSearch;
      TextInputEditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.imageClear;
      ImageView imageClear = rootView.findViewById(id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.imageViewPin;
      ImageView imageViewPin = rootView.findViewById(id);
      if (imageViewPin == null) {
        break missingId;
      }

      id = R.id.inputLayoutSearch;
      TextInputLayout inputLayoutSearch = rootView.findViewById(id);
      if (inputLayoutSearch == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBack;
      // The include is found as a plain View first, so the missing-ID check covers its root before
      // the nested bind runs.
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // Called only with a non-null view; any exception from the nested bind for the include's
      // children propagates out of this method unchanged.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutError;
      LinearLayout layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutLocationSoftAskBanner;
      LinearLayout layoutLocationSoftAskBanner = rootView.findViewById(id);
      if (layoutLocationSoftAskBanner == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.lottieProgress;
      LottieAnimationView lottieProgress = rootView.findViewById(id);
      if (lottieProgress == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewLocationSoftAskBannerTitle;
      TextView textViewLocationSoftAskBannerTitle = rootView.findViewById(id);
      if (textViewLocationSoftAskBannerTitle == null) {
        break missingId;
      }

      id = R.id.textViewOutdoorErrorMessage;
      TextView textViewOutdoorErrorMessage = rootView.findViewById(id);
      if (textViewOutdoorErrorMessage == null) {
        break missingId;
      }

      // Both plain View lookups succeed for any view class, so only absence can break out here.
      id = com.mmm.filtrete.R.id.viewSeparator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewWhiteBackground;
      View viewWhiteBackground = rootView.findViewById(id);
      if (viewWhiteBackground == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Pairs such as the two ImageViews,
      // two LinearLayouts, two TextViews and two Views share types, so a swap would still compile
      // but bind the wrong views. A root that is not a ConstraintLayout fails the cast here.
      return new FragmentAddOutdoorBinding((ConstraintLayout) rootView, buttonShareLocation,
          editTextSearch, imageClear, imageViewPin, inputLayoutSearch, binding_layoutBack,
          layoutError, layoutLocationSoftAskBanner, lottieProgress, recyclerView,
          textViewLocationSoftAskBannerTitle, textViewOutdoorErrorMessage, viewSeparator,
          viewWhiteBackground);
    }
    // getResourceName turns the stored id into a readable resource name, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
