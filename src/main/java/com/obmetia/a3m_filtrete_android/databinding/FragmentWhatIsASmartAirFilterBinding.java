/*
 * Binds the fragment_what_is_a_smart_air_filter layout. It holds three guidelines, an included
 * back-button layout wrapped in its own LayoutDv3BackBinding, and four title and description
 * TextView pairs for the about, filter, replacement and tips sections. inflate creates the view
 * tree and hands its root to bind. bind looks up each view once, in a fixed order, and either
 * returns a fully populated binding or throws naming the first absent id. All fields are final, so
 * one binding always points at the views of the single tree it was built from.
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

public final class FragmentWhatIsASmartAirFilterBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTitleEnd;

  /**
   * Nested binding for the included layout rather than a raw view, so the include's own child
   * views are reached through this object.
   */
  @NonNull
  public final LayoutDv3BackBinding layoutBack;

  @NonNull
  public final TextView textViewDescriptionAbout;

  @NonNull
  public final TextView textViewDescriptionFilter;

  @NonNull
  public final TextView textViewDescriptionReplacement;

  @NonNull
  public final TextView textViewDescriptionTips;

  @NonNull
  public final TextView textViewTitleAbout;

  @NonNull
  public final TextView textViewTitleFilter;

  @NonNull
  public final TextView textViewTitleReplacement;

  @NonNull
  public final TextView textViewTitleTips;

  private FragmentWhatIsASmartAirFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTitleEnd, @NonNull LayoutDv3BackBinding layoutBack,
      @NonNull TextView textViewDescriptionAbout, @NonNull TextView textViewDescriptionFilter,
      @NonNull TextView textViewDescriptionReplacement, @NonNull TextView textViewDescriptionTips,
      @NonNull TextView textViewTitleAbout, @NonNull TextView textViewTitleFilter,
      @NonNull TextView textViewTitleReplacement, @NonNull TextView textViewTitleTips) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTitleEnd = guidelineTitleEnd;
    this.layoutBack = layoutBack;
    this.textViewDescriptionAbout = textViewDescriptionAbout;
    this.textViewDescriptionFilter = textViewDescriptionFilter;
    this.textViewDescriptionReplacement = textViewDescriptionReplacement;
    this.textViewDescriptionTips = textViewDescriptionTips;
    this.textViewTitleAbout = textViewTitleAbout;
    this.textViewTitleFilter = textViewTitleFilter;
    this.textViewTitleReplacement = textViewTitleReplacement;
    this.textViewTitleTips = textViewTitleTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatIsASmartAirFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatIsASmartAirFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the parent only supplies layout
    // parameters and attaching is done by addView. A true attachToParent with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_what_is_a_smart_air_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatIsASmartAirFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it set to the view that was not found.
    missingId: {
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

      id = R.id.guidelineTitleEnd;
      Guideline guidelineTitleEnd = rootView.findViewById(id);
      if (guidelineTitleEnd == null) {
        break missingId;
      }

      // The include's root is found by this id from the com.mmm.filtrete resource class and only
      // then wrapped. If it is missing, the break happens before LayoutDv3BackBinding.bind ever
      // runs.
      id = com.mmm.filtrete.R.id.layoutBack;
      View layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }
      // Any exception thrown while binding the included layout's children leaves this method
      // directly, not through the missing-view message at the end.
      LayoutDv3BackBinding binding_layoutBack = LayoutDv3BackBinding.bind(layoutBack);

      // The four descriptions and four titles follow in order. For example, if textViewTitleAbout
      // and textViewTitleTips are both absent, id stays at R.id.textViewTitleAbout and only that
      // one is named.
      id = R.id.textViewDescriptionAbout;
      TextView textViewDescriptionAbout = rootView.findViewById(id);
      if (textViewDescriptionAbout == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionFilter;
      TextView textViewDescriptionFilter = rootView.findViewById(id);
      if (textViewDescriptionFilter == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionReplacement;
      TextView textViewDescriptionReplacement = rootView.findViewById(id);
      if (textViewDescriptionReplacement == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionTips;
      TextView textViewDescriptionTips = rootView.findViewById(id);
      if (textViewDescriptionTips == null) {
        break missingId;
      }

      id = R.id.textViewTitleAbout;
      TextView textViewTitleAbout = rootView.findViewById(id);
      if (textViewTitleAbout == null) {
        break missingId;
      }

      id = R.id.textViewTitleFilter;
      TextView textViewTitleFilter = rootView.findViewById(id);
      if (textViewTitleFilter == null) {
        break missingId;
      }

      id = R.id.textViewTitleReplacement;
      TextView textViewTitleReplacement = rootView.findViewById(id);
      if (textViewTitleReplacement == null) {
        break missingId;
      }

      id = R.id.textViewTitleTips;
      TextView textViewTitleTips = rootView.findViewById(id);
      if (textViewTitleTips == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentWhatIsASmartAirFilterBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTitleEnd, binding_layoutBack, textViewDescriptionAbout,
          textViewDescriptionFilter, textViewDescriptionReplacement, textViewDescriptionTips,
          textViewTitleAbout, textViewTitleFilter, textViewTitleReplacement, textViewTitleTips);
    }
    // Converts the failing id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
