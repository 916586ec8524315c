/*
 * Binds the fragment_hvac_timer layout, whose children include a MaterialButton, two Guidelines,
 * two title texts and five included sub-layouts: back, close and three option rows sharing one
 * binding type. inflate creates the tree and calls bind. bind looks up each child by id in a fixed
 * order, wraps each included root in its own binding, and builds the instance only if all ten
 * lookups succeed. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentHvacTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  /**
   * Guidelines draw nothing but are still required, so a layout without this id makes bind fail.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final LayoutDv3CloseBinding layoutClose;

  /**
   * Each of the three option rows gets its own LayoutDv3GrayListItemBinding built from a different
   * root view. Their inner fields therefore refer to distinct views even though the field names
   * match.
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
   * Private and unchecked; only bind calls it, after every reference has been found non-null.
   */
  private FragmentHvacTimerBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the ConstraintLayout that bind cast from the view it received.
    return rootView;
  }

  @NonNull
  public static FragmentHvacTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attaching, so the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHvacTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root; when attaching is
    // requested, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hvac_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view is detected only here, after the root may already be in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHvacTimerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so on a break it names the view not found. For example, if
    // layoutSecondOption is absent, the bindings for back, close and the first option have already
    // been built and are discarded, and the exception names layoutSecondOption.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonContinue;
      MaterialButton buttonContinue = rootView.findViewById(com.mmm.filtrete.R.id.buttonContinue);
      if (buttonContinue == null) {
        break missingId;
      }

      // Guideline ids come from this package's R while most others come from the fully named R
      // class. Each assignment to id uses the same class as the lookup that follows.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.layoutBack;
      View layoutBack = rootView.findViewById(com.mmm.filtrete.R.id.layoutBack);
      if (layoutBack == null) {
        break missingId;
      }
      // Each included root is wrapped right after its null check, so the nested bind runs before
      // later lookups. Any exception it raises passes through unchanged rather than becoming the
      // missing-id message.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      id = com.mmm.filtrete.R.id.layoutClose;
      View layoutClose = rootView.findViewById(com.mmm.filtrete.R.id.layoutClose);
      if (layoutClose == null) {
        break missingId;
      }
      LayoutDv3CloseBinding binding_layoutClose = LayoutDv3CloseBinding.bind(layoutClose);

      id = com.mmm.filtrete.R.id.layoutFirstOption;
      View layoutFirstOption = rootView.findViewById(com.mmm.filtrete.R.id.layoutFirstOption);
      if (layoutFirstOption == null) {
        break missingId;
      }
      // All three option rows go through the same binding type, so that type's bind must succeed
      // on each row's root.
      LayoutDv3GrayListItemBinding binding_layoutFirstOption = LayoutDv3GrayListItemBinding.bind(layoutFirstOption);

      id = com.mmm.filtrete.R.id.layoutSecondOption;
      View layoutSecondOption = rootView.findViewById(com.mmm.filtrete.R.id.layoutSecondOption);
      if (layoutSecondOption == null) {
        break missingId;
      }
      LayoutDv3GrayListItemBinding binding_layoutSecondOption = LayoutDv3GrayListItemBinding.bind(layoutSecondOption);

      id = com.mmm.filtrete.R.id.layoutThirdOption;
      View layoutThirdOption = rootView.findViewById(com.mmm.filtrete.R.id.layoutThirdOption);
      if (layoutThirdOption == null) {
        break missingId;
      }
      LayoutDv3GrayListItemBinding binding_layoutThirdOption = LayoutDv3GrayListItemBinding.bind(layoutThirdOption);

      id = com.mmm.filtrete.R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(com.mmm.filtrete.R.id.textViewSubtitle);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(com.mmm.filtrete.R.id.textViewTitle);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentHvacTimerBinding((ConstraintLayout) rootView, buttonContinue, guidelineEnd,
          guidelineStart, binding_layoutBack, binding_layoutClose, binding_layoutFirstOption,
          binding_layoutSecondOption, binding_layoutThirdOption, textViewSubtitle, textViewTitle);
    }
    // Converts the failing int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
