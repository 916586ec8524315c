/*
 * Binds the views of the fragment_property_zip_location layout to typed, non-null fields so that
 * callers can reach them without repeated lookups. Callers either use inflate, which builds the
 * view tree and then delegates to bind, or call bind directly on a tree they already hold. The
 * private constructor is reached only through bind. bind looks up each required view by id in a
 * fixed order and either returns a fully populated instance or throws for the first id it cannot
 * find. The included back layout is wrapped in its own binding, and the root must be a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPropertyZipLocationBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; the container field refers to this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSettings;

  /**
   * Not looked up by id: bind assigns the root itself here, so container and getRoot() are the
   * same object for every instance.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText editTextSearch;

  @NonNull
  public final Group groupNotFound;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageClear;

  @NonNull
  public final ImageView imageSearchNotFound;

  @NonNull
  public final TextInputLayout inputLayoutSearch;

  /**
   * Holds the binding of the included back layout rather than the raw view, so callers reach its
   * children through this object.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final ConstraintLayout layoutUseCurrentLocation;

  @NonNull
  public final LottieAnimationView lottieProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewLocationMessage;

  @NonNull
  public final TextView textViewLocationTitle;

  @NonNull
  public final TextView textViewNotFound;

  @NonNull
  public final View viewGreyBackground;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final View viewWhiteBackground;

  /**
   * Stores the views as given, with no checks of its own. The NonNull fields hold because bind
   * calls this only after every lookup has returned non-null.
   */
  private FragmentPropertyZipLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSettings, @NonNull ConstraintLayout container,
      @NonNull TextInputEditText editTextSearch, @NonNull Group groupNotFound,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageClear, @NonNull ImageView imageSearchNotFound,
      @NonNull TextInputLayout inputLayoutSearch, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull ConstraintLayout layoutUseCurrentLocation, @NonNull LottieAnimationView lottieProgress,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewLocationMessage,
      @NonNull TextView textViewLocationTitle, @NonNull TextView textViewNotFound,
      @NonNull View viewGreyBackground, @NonNull View viewSeparator,
      @NonNull View viewWhiteBackground) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.container = container;
    this.editTextSearch = editTextSearch;
    this.groupNotFound = groupNotFound;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageClear = imageClear;
    this.imageSearchNotFound = imageSearchNotFound;
    this.inputLayoutSearch = inputLayoutSearch;
    this.layoutBack = layoutBack;
    this.layoutUseCurrentLocation = layoutUseCurrentLocation;
    this.lottieProgress = lottieProgress;
    this.recyclerView = recyclerView;
    this.textViewLocationMessage = textViewLocationMessage;
    this.textViewLocationTitle = textViewLocationTitle;
    this.textViewNotFound = textViewNotFound;
    this.viewGreyBackground = viewGreyBackground;
    this.viewSeparator = viewSeparator;
    this.viewWhiteBackground = viewWhiteBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attach. With no parent, the
   * root-level layout_ attributes of the layout are not turned into layout params.
   */
  @NonNull
  public static FragmentPropertyZipLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPropertyZipLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent is used only to
    // build matching layout params, and attaching is done by hand below, so the returned root is
    // the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_property_zip_location, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPropertyZipLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.buttonSettings;
      MaterialButton buttonSettings = rootView.findViewById(id);
      if (buttonSettings == null) {
        break missingId;
      }

      // The cast comes after the buttonSettings lookup. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, but only once buttonSettings has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.editTextSearch;
      TextInputEditText editTextSearch = rootView.findViewById(id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.groupNotFound;
      Group groupNotFound = rootView.findViewById(id);
      if (groupNotFound == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageClear;
      ImageView imageClear = rootView.findViewById(id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.imageSearchNotFound;
      ImageView imageSearchNotFound = rootView.findViewById(id);
      if (imageSearchNotFound == null) {
        break missingId;
      }

      id = R.id.inputLayoutSearch;
      TextInputLayout inputLayoutSearch = rootView.findViewById(id);
      if (inputLayoutSearch == null) {
        break missingId;
      }

      // Found as a plain View and then handed to the nested binding's bind, so the field holds
      // that binding and not the view.
      id = R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = R.id.layoutUseCurrentLocation;
      ConstraintLayout layoutUseCurrentLocation = rootView.findViewById(id);
      if (layoutUseCurrentLocation == null) {
        break missingId;
      }

      id = R.id.lottieProgress;
      LottieAnimationView lottieProgress = rootView.findViewById(id);
      if (lottieProgress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewLocationMessage;
      TextView textViewLocationMessage = rootView.findViewById(id);
      if (textViewLocationMessage == null) {
        break missingId;
      }

      id = R.id.textViewLocationTitle;
      TextView textViewLocationTitle = rootView.findViewById(id);
      if (textViewLocationTitle == null) {
        break missingId;
      }

      id = R.id.textViewNotFound;
      TextView textViewNotFound = rootView.findViewById(id);
      if (textViewNotFound == null) {
        break missingId;
      }

      id = R.id.viewGreyBackground;
      View viewGreyBackground = rootView.findViewById(id);
      if (viewGreyBackground == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewWhiteBackground;
      View viewWhiteBackground = rootView.findViewById(id);
      if (viewWhiteBackground == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast again here and is also
      // passed as container, so both constructor slots receive the same object.
      return new FragmentPropertyZipLocationBinding((ConstraintLayout) rootView, buttonSettings,
          container, editTextSearch, groupNotFound, guidelineEnd, guidelineStart, imageClear,
          imageSearchNotFound, inputLayoutSearch, binding_layoutBack, layoutUseCurrentLocation,
          lottieProgress, recyclerView, textViewLocationMessage, textViewLocationTitle,
          textViewNotFound, viewGreyBackground, viewSeparator, viewWhiteBackground);
    }
    // Runs only after a break, with id still holding the last id assigned, which is the one whose
    // lookup failed. For example, if the layout lacks imageClear but has every view checked before
    // it, id is R.id.imageClear, and getResourceName yields a name of the form
    // package:id/imageClear that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
