/*
 * Inflates one screen layout and keeps typed references to its views, so callers reach widgets
 * through fields instead of repeated lookups. Both inflate overloads end in bind. bind walks the
 * view tree and hands the back and close sub-layouts to their own binding classes, then calls the
 * private constructor. If a view is missing from the tree, bind throws a NullPointerException
 * naming that view's resource, so no instance ever has an unset field. Callers must get an
 * instance from inflate or bind before reading any field, and the final fields are never
 * reassigned.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAddSrapComingSoonBinding implements ViewBinding {
  /**
   * Same object bind received, narrowed to ConstraintLayout; bind casts it, so a layout whose root
   * is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not the raw included view but a nested binding built from it, so the sub-layout's own children
   * are reached through this object.
   */
  @NonNull
  public final LayoutDv3BackBinding backLayout;

  @NonNull
  public final MaterialButton buttonLaunch;

  @NonNull
  public final MaterialButton buttonLearnMore;

  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewSrap;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so the only way to get an instance runs through bind's null checks.
   */
  private FragmentAddSrapComingSoonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutDv3BackBinding backLayout, @NonNull MaterialButton buttonLaunch,
      @NonNull MaterialButton buttonLearnMore, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageViewSrap, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.buttonLaunch = buttonLaunch;
    this.buttonLearnMore = buttonLearnMore;
    this.closeLayout = closeLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageViewSrap = imageViewSrap;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddSrapComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes that need a parent's layout params are not
    // applied, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddSrapComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params, and attaching
    // is always left to addView below. Passing true with a null parent therefore fails at addView
    // with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_srap_coming_soon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the close sub-layout is absent, id already holds its ID and the inner if is
   * skipped. Control leaves the labeled block without returning and reaches the throw with that
   * ID.
   */
  @NonNull
  public static FragmentAddSrapComingSoonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.backLayout;
      View backLayout = rootView.findViewById(id);
      // Unlike the plain views, the two sub-layouts use a positive check and nest the rest inside
      // it; failing that check falls out of the block the same way a break does.
      if (backLayout != null) {
        LayoutDv3BackBinding binding_backLayout = LayoutDv3BackBinding.bind(backLayout);
        id = R.id.buttonLaunch;
        MaterialButton buttonLaunch = rootView.findViewById(id);
        if (buttonLaunch == null) {
          break missingId;
        }

        id = com.mmm.filtrete.R.id.buttonLearnMore;
        MaterialButton buttonLearnMore = rootView.findViewById(id);
        if (buttonLearnMore == null) {
          break missingId;
        }

        id = com.mmm.filtrete.R.id.closeLayout;
        View closeLayout = rootView.findViewById(id);
        if (closeLayout != null) {
          LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);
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

          id = R.id.imageViewSrap;
          ImageView imageViewSrap = rootView.findViewById(id);
          if (imageViewSrap == null) {
            break missingId;
          }

          id = com.mmm.filtrete.R.id.textViewDescription;
          TextView textViewDescription = rootView.findViewById(id);
          if (textViewDescription == null) {
            break missingId;
          }

          id = com.mmm.filtrete.R.id.textViewTitle;
          TextView textViewTitle = rootView.findViewById(id);
          if (textViewTitle == null) {
            break missingId;
          }

          // Reached only when every lookup succeeded; the sub-layout bindings, not the raw views,
          // go to the constructor.
          return new FragmentAddSrapComingSoonBinding((ConstraintLayout) rootView, binding_backLayout,
              buttonLaunch, buttonLearnMore, binding_closeLayout, guidelineEnd, guidelineStart,
              imageViewSrap, textViewDescription, textViewTitle);
        }
      }
    }
    // id still holds the ID whose lookup failed, because each assignment happens right before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
