/*
 * Connects the views of the activity_works_with_assistant layout to typed fields, including two
 * included sub-layouts that are kept as their own binding objects. inflate builds the layout and
 * passes it to bind. bind searches the tree for each child by id in a fixed order, hands the two
 * included containers to LayoutDv3CloseBinding.bind and
 * LayoutDv3FullscreenWhiteProgressBinding.bind, and only then builds an instance. A missing id
 * stops the search and raises an exception naming it.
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

/**
 * bind is the only way in because the constructor is private, so all nine public fields are set
 * whenever an instance exists.
 */
public final class ActivityWorksWithAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonWorksWithAssistant;

  /**
   * Holds the nested binding built from the included container view, not the container view
   * itself.
   */
  @NonNull
  public final LayoutDv3CloseBinding closeLayout;

  /**
   * A ConstraintLayout Guideline, which only positions other views and draws nothing.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageViewWorksWithAssistant;

  /**
   * Like closeLayout, this is the nested binding for an included container, built in bind after
   * its own null check.
   */
  @NonNull
  public final LayoutDv3FullscreenWhiteProgressBinding layoutLoading;

  @NonNull
  public final TextView textViewWorksWithAssistantDescription;

  @NonNull
  public final TextView textViewWorksWithAssistantDescriptionDetail;

  @NonNull
  public final TextView textViewWorksWithAssistantDescriptionUnlink;

  @NonNull
  public final TextView textViewWorksWithAssistantTitle;

  private ActivityWorksWithAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonWorksWithAssistant, @NonNull LayoutDv3CloseBinding closeLayout,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageViewWorksWithAssistant,
      @NonNull LayoutDv3FullscreenWhiteProgressBinding layoutLoading,
      @NonNull TextView textViewWorksWithAssistantDescription,
      @NonNull TextView textViewWorksWithAssistantDescriptionDetail,
      @NonNull TextView textViewWorksWithAssistantDescriptionUnlink,
      @NonNull TextView textViewWorksWithAssistantTitle) {
    this.rootView = rootView;
    this.buttonWorksWithAssistant = buttonWorksWithAssistant;
    this.closeLayout = closeLayout;
    this.guidelineStart = guidelineStart;
    this.imageViewWorksWithAssistant = imageViewWorksWithAssistant;
    this.layoutLoading = layoutLoading;
    this.textViewWorksWithAssistantDescription = textViewWorksWithAssistantDescription;
    this.textViewWorksWithAssistantDescriptionDetail = textViewWorksWithAssistantDescriptionDetail;
    this.textViewWorksWithAssistantDescriptionUnlink = textViewWorksWithAssistantDescriptionUnlink;
    this.textViewWorksWithAssistantTitle = textViewWorksWithAssistantTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorksWithAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same pattern as the other inflate helpers: parent only supplies layout params, and
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityWorksWithAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_works_with_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for which id gets reported. The first absent view wins, and nothing after
   * it is looked up or wrapped.
   */
  @NonNull
  public static ActivityWorksWithAssistantBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.buttonWorksWithAssistant;
      MaterialButton buttonWorksWithAssistant = rootView.findViewById(id);
      if (buttonWorksWithAssistant == null) {
        break missingId;
      }

      // The container is fetched as a plain View because only its binding is kept; its id comes
      // from a different R class than most lookups here.
      id = com.mmm.filtrete.R.id.closeLayout;
      View closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above has passed, so it is never handed a
      // null container.
      LayoutDv3CloseBinding binding_closeLayout = LayoutDv3CloseBinding.bind(closeLayout);

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageViewWorksWithAssistant;
      ImageView imageViewWorksWithAssistant = rootView.findViewById(id);
      if (imageViewWorksWithAssistant == null) {
        break missingId;
      }

      // Same treatment as closeLayout: a null check on the plain View, then wrapping it in its
      // binding class.
      id = com.mmm.filtrete.R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutDv3FullscreenWhiteProgressBinding binding_layoutLoading = LayoutDv3FullscreenWhiteProgressBinding.bind(layoutLoading);

      id = R.id.textViewWorksWithAssistantDescription;
      TextView textViewWorksWithAssistantDescription = rootView.findViewById(id);
      if (textViewWorksWithAssistantDescription == null) {
        break missingId;
      }

      id = R.id.textViewWorksWithAssistantDescriptionDetail;
      TextView textViewWorksWithAssistantDescriptionDetail = rootView.findViewById(id);
      if (textViewWorksWithAssistantDescriptionDetail == null) {
        break missingId;
      }

      id = R.id.textViewWorksWithAssistantDescriptionUnlink;
      TextView textViewWorksWithAssistantDescriptionUnlink = rootView.findViewById(id);
      if (textViewWorksWithAssistantDescriptionUnlink == null) {
        break missingId;
      }

      id = R.id.textViewWorksWithAssistantTitle;
      TextView textViewWorksWithAssistantTitle = rootView.findViewById(id);
      if (textViewWorksWithAssistantTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws, even after all children and
      // nested bindings were built.
      return new ActivityWorksWithAssistantBinding((ConstraintLayout) rootView,
          buttonWorksWithAssistant, binding_closeLayout, guidelineStart, imageViewWorksWithAssistant,
          binding_layoutLoading, textViewWorksWithAssistantDescription,
          textViewWorksWithAssistantDescriptionDetail, textViewWorksWithAssistantDescriptionUnlink,
          textViewWorksWithAssistantTitle);
    }
    // Converts the id left in place by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
