/*
 * Binds a layout of twelve children: a RecyclerView of networks, a title, an included close
 * layout, and a set of error-named views made of a Group, an image, a Lottie animation, two texts
 * and four guidelines. Both inflate methods end in bind, which looks up every child in field
 * order, wraps the close include in its own binding, and throws a NullPointerException naming the
 * first id it cannot find. Seven ids come from this module's R class and five from the second R
 * class imported by full name, and all are searched under the same root. The instance is built
 * only when every lookup succeeds.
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

public final class FragmentConfigureNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself. It references other views by id, so setting its
   * visibility applies to all of its referenced views at once.
   */
  @NonNull
  public final Group groupError;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineErrorEnd;

  @NonNull
  public final Guideline guidelineErrorStart;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageError;

  /**
   * This holds the nested binding for the included close layout, not the include's View.
   */
  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * Comes from the Lottie library and is required like every other child, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final LottieAnimationView lottieErrorProgress;

  @NonNull
  public final RecyclerView recyclerViewNetworks;

  @NonNull
  public final TextView textViewErrorHeader;

  @NonNull
  public final TextView textViewErrorMessage;

  @NonNull
  public final TextView textViewTitle;

  private FragmentConfigureNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupError, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineErrorEnd, @NonNull Guideline guidelineErrorStart,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageError,
      @NonNull LayoutDv3CloseBinding layoutClose, @NonNull LottieAnimationView lottieErrorProgress,
      @NonNull RecyclerView recyclerViewNetworks, @NonNull TextView textViewErrorHeader,
      @NonNull TextView textViewErrorMessage, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.groupError = groupError;
    this.guidelineEnd = guidelineEnd;
    this.guidelineErrorEnd = guidelineErrorEnd;
    this.guidelineErrorStart = guidelineErrorStart;
    this.guidelineStart = guidelineStart;
    this.imageError = imageError;
    this.layoutClose = layoutClose;
    this.lottieErrorProgress = lottieErrorProgress;
    this.recyclerViewNetworks = recyclerViewNetworks;
    this.textViewErrorHeader = textViewErrorHeader;
    this.textViewErrorMessage = textViewErrorMessage;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigureNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach give a detached root with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigureNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when asked. An attach request with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_configure_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigureNetworkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    // Lookups follow field order. For example, if groupError and all four guidelines are found but
    // imageError is not, id holds the imageError id, and the close include and everything after it
    // are never searched.
    missingId: {
      id = com.mmm.filtrete.R.id.groupError;
      Group groupError = rootView.findViewById(id);
      if (groupError == null) {
        break missingId;
      }

      // This id and the next four are read from this module's R class, as are lottieErrorProgress
      // and textViewErrorHeader below. The rest come from the fully qualified class.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineErrorEnd;
      Guideline guidelineErrorEnd = rootView.findViewById(id);
      if (guidelineErrorEnd == null) {
        break missingId;
      }

      id = R.id.guidelineErrorStart;
      Guideline guidelineErrorStart = rootView.findViewById(id);
      if (guidelineErrorStart == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageError;
      ImageView imageError = rootView.findViewById(id);
      if (imageError == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      // The nested bind looks up the close layout's own children. Anything it throws leaves this
      // method before the remaining six views are searched.
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      // Typed lookup: a view under this id that is not a LottieAnimationView throws
      // ClassCastException at the assignment instead of breaking out.
      id = R.id.lottieErrorProgress;
      LottieAnimationView lottieErrorProgress = rootView.findViewById(id);
      if (lottieErrorProgress == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewNetworks;
      RecyclerView recyclerViewNetworks = rootView.findViewById(id);
      if (recyclerViewNetworks == null) {
        break missingId;
      }

      id = R.id.textViewErrorHeader;
      TextView textViewErrorHeader = rootView.findViewById(id);
      if (textViewErrorHeader == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewErrorMessage;
      TextView textViewErrorMessage = rootView.findViewById(id);
      if (textViewErrorMessage == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Otherwise ClassCastException
      // is thrown after all twelve lookups succeeded.
      return new FragmentConfigureNetworkBinding((ConstraintLayout) rootView, groupError,
          guidelineEnd, guidelineErrorEnd, guidelineErrorStart, guidelineStart, imageError,
          binding_layoutClose, lottieErrorProgress, recyclerViewNetworks, textViewErrorHeader,
          textViewErrorMessage, textViewTitle);
    }
    // The message carries the resource name of whichever id was being searched when the block was
    // left, whichever R class it came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
