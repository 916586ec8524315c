/*
 * Binds the views of the fragment_rap_timer layout to typed final fields, so callers can reach
 * them without repeated lookups. Control enters through either inflate overload, which inflates
 * the layout and hands its root to bind; bind can also be called on a view that was inflated
 * elsewhere. bind finds every required child by id in a fixed order and wraps the back, close and
 * three option sub-layouts in their own binding objects. It then either returns a fully filled
 * instance or throws, naming the first id it could not find. After construction the object only
 * holds these references.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind through the private constructor, so a caller never sees a partly
 * filled binding.
 */
public final class FragmentRapTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * The three option fields share one binding type, but each wraps a different included view found
   * under its own id.
   */
  @NonNull
  public final LayoutDv3GrayListItemBinding layoutFirstOption;

  @NonNull
  public final LayoutDv3GrayListItemBinding layoutSecondOption;

  @NonNull
  public final LayoutDv3GrayListItemBinding layoutThirdOption;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The constructor only stores references; every null and type check has already happened in
   * bind.
   */
  private FragmentRapTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonContinue, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull LayoutDv3CloseBinding layoutClose,
      @NonNull LayoutDv3GrayListItemBinding layoutFirstOption,
      @NonNull LayoutDv3GrayListItemBinding layoutSecondOption,
      @NonNull LayoutDv3GrayListItemBinding layoutThirdOption, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutBack = layoutBack;
    this.layoutClose = layoutClose;
    this.layoutFirstOption = layoutFirstOption;
    this.layoutSecondOption = layoutSecondOption;
    this.layoutThirdOption = layoutThirdOption;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRapTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRapTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching LayoutParams for the root.
    // attachToRoot stays false so that inflate returns the layout's own root instead of the
    // parent, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_rap_timer, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null: a null parent here throws
      // NullPointerException despite the @Nullable mark.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRapTimerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the failing id; only the final return leaves normally. If both buttonContinue and
    // textViewTitle are absent, the message names buttonContinue, because it is checked first.
    missingId: {
      // Ids are read from two different R classes, so each id must exist in the class referenced
      // on its line.
      id = com.mmm.filtrete.R.id.buttonContinue;
      MaterialButton buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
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

      id = com.mmm.filtrete.R.id.layoutBack;
      // An included layout is found as a plain View and then handed to its own binding's bind; an
      // exception from that nested bind passes straight out of this method.
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.layoutFirstOption;
      View layoutFirstOption = rootView.findViewById(id);
      if (layoutFirstOption == null) {
        break missingId;
      }
      LayoutDv3GrayListItemBinding binding_layoutFirstOption = LayoutDv3GrayListItemBinding.bind(layoutFirstOption);

      id = com.mmm.filtrete.R.id.layoutSecondOption;
      View layoutSecondOption = rootView.findViewById(id);
      if (layoutSecondOption == null) {
        break missingId;
      }
      LayoutDv3GrayListItemBinding binding_layoutSecondOption = LayoutDv3GrayListItemBinding.bind(layoutSecondOption);

      id = com.mmm.filtrete.R.id.layoutThirdOption;
      View layoutThirdOption = rootView.findViewById(id);
      if (layoutThirdOption == null) {
        break missingId;
      }
      LayoutDv3GrayListItemBinding binding_layoutThirdOption = LayoutDv3GrayListItemBinding.bind(layoutThirdOption);

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, otherwise a ClassCastException is thrown
      // even though every lookup succeeded.
      return new FragmentRapTimerBinding((ConstraintLayout) rootView, buttonContinue, guidelineEnd,
          guidelineStart, binding_layoutBack, binding_layoutClose, binding_layoutFirstOption,
          binding_layoutSecondOption, binding_layoutThirdOption, textViewSubtitle, textViewTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
