/*
 * Gives typed access to the air overview layout: a logo, toolbar and shadow, four included
 * empty-state cards, two containers, a scroll view, and four sections that each have a list, a
 * label and a count text. Both inflate methods inflate fragment_my_air_wd and pass the tree to
 * bind. bind performs 22 lookups in the order the fields are declared and converts each included
 * card into its nested binding as soon as it is found. It builds the instance only when every
 * lookup has returned a view, so all fields of a constructed binding are non-null and final.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentMyAirWdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * The four include fields are nested bindings built from the included roots, so each card's
   * inner views are read through that binding's fields, not through this class.
   */
  @NonNull
  public final LayoutMyAirEmptyStateBinding includeNoDevicesCard;

  @NonNull
  public final LayoutEmptyFilterDeviceCardBinding includeNoFiltersCard;

  @NonNull
  public final LayoutEmptyIndoorDeviceCardBinding includeNoIndoorsCard;

  @NonNull
  public final LayoutWelcomeCardBinding includeOneDeviceCard;

  /**
   * Both containers are only held here; nothing in this class decides which of them is visible.
   */
  @NonNull
  public final ConstraintLayout layoutDevices;

  @NonNull
  public final FrameLayout layoutEmptyStates;

  @NonNull
  public final RecyclerView recyclerViewAirPurifier;

  @NonNull
  public final RecyclerView recyclerViewFilters;

  @NonNull
  public final RecyclerView recyclerViewIndoorAir;

  @NonNull
  public final RecyclerView recyclerViewOutdoorAir;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each of the four sections (air purifier, filters, indoor air, outdoor air) contributes a
   * RecyclerView, a label and a card-count TextView, stored as independent fields; no text,
   * adapter or count is set here.
   */
  @NonNull
  public final TextView textViewAirPurifierCardCount;

  @NonNull
  public final TextView textViewAirPurifierLabel;

  @NonNull
  public final TextView textViewFiltersCardCount;

  @NonNull
  public final TextView textViewFiltersLabel;

  @NonNull
  public final TextView textViewIndoorAirCardCount;

  @NonNull
  public final TextView textViewIndoorAirLabel;

  @NonNull
  public final TextView textViewOutdoorAirCardCount;

  @NonNull
  public final TextView textViewOutdoorAirLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as a plain View, so only View methods are available on viewShadow without a cast.
   */
  @NonNull
  public final View viewShadow;

  private FragmentMyAirWdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLogo, @NonNull LayoutMyAirEmptyStateBinding includeNoDevicesCard,
      @NonNull LayoutEmptyFilterDeviceCardBinding includeNoFiltersCard,
      @NonNull LayoutEmptyIndoorDeviceCardBinding includeNoIndoorsCard,
      @NonNull LayoutWelcomeCardBinding includeOneDeviceCard,
      @NonNull ConstraintLayout layoutDevices, @NonNull FrameLayout layoutEmptyStates,
      @NonNull RecyclerView recyclerViewAirPurifier, @NonNull RecyclerView recyclerViewFilters,
      @NonNull RecyclerView recyclerViewIndoorAir, @NonNull RecyclerView recyclerViewOutdoorAir,
      @NonNull ScrollView scrollView, @NonNull TextView textViewAirPurifierCardCount,
      @NonNull TextView textViewAirPurifierLabel, @NonNull TextView textViewFiltersCardCount,
      @NonNull TextView textViewFiltersLabel, @NonNull TextView textViewIndoorAirCardCount,
      @NonNull TextView textViewIndoorAirLabel, @NonNull TextView textViewOutdoorAirCardCount,
      @NonNull TextView textViewOutdoorAirLabel, @NonNull Toolbar toolbar,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.includeNoDevicesCard = includeNoDevicesCard;
    this.includeNoFiltersCard = includeNoFiltersCard;
    this.includeNoIndoorsCard = includeNoIndoorsCard;
    this.includeOneDeviceCard = includeOneDeviceCard;
    this.layoutDevices = layoutDevices;
    this.layoutEmptyStates = layoutEmptyStates;
    this.recyclerViewAirPurifier = recyclerViewAirPurifier;
    this.recyclerViewFilters = recyclerViewFilters;
    this.recyclerViewIndoorAir = recyclerViewIndoorAir;
    this.recyclerViewOutdoorAir = recyclerViewOutdoorAir;
    this.scrollView = scrollView;
    this.textViewAirPurifierCardCount = textViewAirPurifierCardCount;
    this.textViewAirPurifierLabel = textViewAirPurifierLabel;
    this.textViewFiltersCardCount = textViewFiltersCardCount;
    this.textViewFiltersLabel = textViewFiltersLabel;
    this.textViewIndoorAirCardCount = textViewIndoorAirCardCount;
    this.textViewIndoorAirLabel = textViewIndoorAirLabel;
    this.textViewOutdoorAirCardCount = textViewOutdoorAirCardCount;
    this.textViewOutdoorAirLabel = textViewOutdoorAirLabel;
    this.toolbar = toolbar;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAirWdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams, and the caller must
    // attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAirWdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attachToParent is always passed to the inflater as false;
    // the manual addView below does the attaching, and it throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_my_air_wd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAirWdBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A break leaves the block without reaching the return, so control falls to the throw with id
    // still holding the view that was not found. For example, if recyclerViewFilters is absent,
    // the eight earlier lookups succeed, id stays at recyclerViewFilters's id, and no later lookup
    // runs.
    missingId: {
      id = R.id.imageViewLogo;
      ImageView imageViewLogo = rootView.findViewById(R.id.imageViewLogo);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.includeNoDevicesCard;
      View includeNoDevicesCard = rootView.findViewById(com.mmm.filtrete.R.id.includeNoDevicesCard);
      if (includeNoDevicesCard == null) {
        break missingId;
      }
      // The nested bind runs right away, so a required view missing inside the empty-state card
      // throws before the remaining lookups of this layout.
      LayoutMyAirEmptyStateBinding binding_includeNoDevicesCard = LayoutMyAirEmptyStateBinding.bind(includeNoDevicesCard);

      id = com.mmm.filtrete.R.id.includeNoFiltersCard;
      View includeNoFiltersCard = rootView.findViewById(com.mmm.filtrete.R.id.includeNoFiltersCard);
      if (includeNoFiltersCard == null) {
        break missingId;
      }
      LayoutEmptyFilterDeviceCardBinding binding_includeNoFiltersCard = LayoutEmptyFilterDeviceCardBinding.bind(includeNoFiltersCard);

      id = com.mmm.filtrete.R.id.includeNoIndoorsCard;
      View includeNoIndoorsCard = rootView.findViewById(com.mmm.filtrete.R.id.includeNoIndoorsCard);
      if (includeNoIndoorsCard == null) {
        break missingId;
      }
      LayoutEmptyIndoorDeviceCardBinding binding_includeNoIndoorsCard = LayoutEmptyIndoorDeviceCardBinding.bind(includeNoIndoorsCard);

      id = com.mmm.filtrete.R.id.includeOneDeviceCard;
      View includeOneDeviceCard = rootView.findViewById(com.mmm.filtrete.R.id.includeOneDeviceCard);
      if (includeOneDeviceCard == null) {
        break missingId;
      }
      LayoutWelcomeCardBinding binding_includeOneDeviceCard = LayoutWelcomeCardBinding.bind(includeOneDeviceCard);

      id = com.mmm.filtrete.R.id.layoutDevices;
      ConstraintLayout layoutDevices = rootView.findViewById(com.mmm.filtrete.R.id.layoutDevices);
      if (layoutDevices == null) {
        break missingId;
      }

      id = R.id.layoutEmptyStates;
      FrameLayout layoutEmptyStates = rootView.findViewById(R.id.layoutEmptyStates);
      if (layoutEmptyStates == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewAirPurifier;
      RecyclerView recyclerViewAirPurifier = rootView.findViewById(com.mmm.filtrete.R.id.recyclerViewAirPurifier);
      if (recyclerViewAirPurifier == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewFilters;
      RecyclerView recyclerViewFilters = rootView.findViewById(com.mmm.filtrete.R.id.recyclerViewFilters);
      if (recyclerViewFilters == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewIndoorAir;
      RecyclerView recyclerViewIndoorAir = rootView.findViewById(com.mmm.filtrete.R.id.recyclerViewIndoorAir);
      if (recyclerViewIndoorAir == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewOutdoorAir;
      RecyclerView recyclerViewOutdoorAir = rootView.findViewById(com.mmm.filtrete.R.id.recyclerViewOutdoorAir);
      if (recyclerViewOutdoorAir == null) {
        break missingId;
      }

      // The constant here comes from a different R class than the layout; findViewById matches by
      // numeric value, so the view is found only if that value equals the id inside the inflated
      // tree.
      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(com.facebook.R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirPurifierCardCount;
      TextView textViewAirPurifierCardCount = rootView.findViewById(com.mmm.filtrete.R.id.textViewAirPurifierCardCount);
      if (textViewAirPurifierCardCount == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewAirPurifierLabel;
      TextView textViewAirPurifierLabel = rootView.findViewById(com.mmm.filtrete.R.id.textViewAirPurifierLabel);
      if (textViewAirPurifierLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFiltersCardCount;
      TextView textViewFiltersCardCount = rootView.findViewById(com.mmm.filtrete.R.id.textViewFiltersCardCount);
      if (textViewFiltersCardCount == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewFiltersLabel;
      TextView textViewFiltersLabel = rootView.findViewById(com.mmm.filtrete.R.id.textViewFiltersLabel);
      if (textViewFiltersLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewIndoorAirCardCount;
      TextView textViewIndoorAirCardCount = rootView.findViewById(com.mmm.filtrete.R.id.textViewIndoorAirCardCount);
      if (textViewIndoorAirCardCount == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewIndoorAirLabel;
      TextView textViewIndoorAirLabel = rootView.findViewById(com.mmm.filtrete.R.id.textViewIndoorAirLabel);
      if (textViewIndoorAirLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorAirCardCount;
      TextView textViewOutdoorAirCardCount = rootView.findViewById(com.mmm.filtrete.R.id.textViewOutdoorAirCardCount);
      if (textViewOutdoorAirCardCount == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewOutdoorAirLabel;
      TextView textViewOutdoorAirLabel = rootView.findViewById(com.mmm.filtrete.R.id.textViewOutdoorAirLabel);
      if (textViewOutdoorAirLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(com.mmm.filtrete.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.viewShadow;
      View viewShadow = rootView.findViewById(com.mmm.filtrete.R.id.viewShadow);
      if (viewShadow == null) {
        break missingId;
      }

      // The root is cast only after all 22 lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new FragmentMyAirWdBinding((ConstraintLayout) rootView, imageViewLogo,
          binding_includeNoDevicesCard, binding_includeNoFiltersCard, binding_includeNoIndoorsCard,
          binding_includeOneDeviceCard, layoutDevices, layoutEmptyStates, recyclerViewAirPurifier,
          recyclerViewFilters, recyclerViewIndoorAir, recyclerViewOutdoorAir, scrollView,
          textViewAirPurifierCardCount, textViewAirPurifierLabel, textViewFiltersCardCount,
          textViewFiltersLabel, textViewIndoorAirCardCount, textViewIndoorAirLabel,
          textViewOutdoorAirCardCount, textViewOutdoorAirLabel, toolbar, viewShadow);
    }
    // getResourceName throws Resources.NotFoundException for an id that is unknown to the app's
    // resources, and that exception replaces the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
