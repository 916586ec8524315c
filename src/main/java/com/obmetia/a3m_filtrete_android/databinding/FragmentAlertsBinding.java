/*
 * Binds a layout made of a loading-state include, two RecyclerViews and three TextViews for an
 * empty message and two section titles. The inflate methods build the tree, and bind walks it by
 * id in field order, stopping at the first absent view and reporting its resource name in a
 * NullPointerException. The included loading layout is not stored as a View but wrapped in its own
 * LayoutMainLoadingStateBinding, so binding this class also binds that one. Every field is final
 * and set only in the private constructor, so an instance never changes after bind returns it.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included layout rather than the include's View itself.
   * Callers reach the loading-state views through this object.
   */
  @NonNull
  public final LayoutMainLoadingStateBinding includeLoadingStateContainer;

  @NonNull
  public final RecyclerView recyclerViewAlerts;

  @NonNull
  public final RecyclerView recyclerViewNewAlerts;

  @NonNull
  public final TextView textViewEmptyText;

  @NonNull
  public final TextView textViewNewSectionTitle;

  @NonNull
  public final TextView textViewRecentSectionTitle;

  private FragmentAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMainLoadingStateBinding includeLoadingStateContainer,
      @NonNull RecyclerView recyclerViewAlerts, @NonNull RecyclerView recyclerViewNewAlerts,
      @NonNull TextView textViewEmptyText, @NonNull TextView textViewNewSectionTitle,
      @NonNull TextView textViewRecentSectionTitle) {
    this.rootView = rootView;
    this.includeLoadingStateContainer = includeLoadingStateContainer;
    this.recyclerViewAlerts = recyclerViewAlerts;
    this.recyclerViewNewAlerts = recyclerViewNewAlerts;
    this.textViewEmptyText = textViewEmptyText;
    this.textViewNewSectionTitle = textViewNewSectionTitle;
    this.textViewRecentSectionTitle = textViewRecentSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // The overload with no parent inflates a detached root whose layout parameters come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the parent is added to by hand
    // on the next line and so must not be null.
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id set.
    int id;
    // The include is checked first and the section title last. For example, if both lists exist
    // but the empty-state text does not, id ends as the textViewEmptyText id, and neither section
    // title is searched.
    missingId: {
      id = com.mmm.filtrete.R.id.includeLoadingStateContainer;
      View includeLoadingStateContainer = rootView.findViewById(id);
      if (includeLoadingStateContainer == null) {
        break missingId;
      }
      // The include is resolved in two steps: its root is found by id above, then the nested bind
      // looks up its own children. Anything that call throws propagates out of this method before
      // the lists and texts below are searched.
      LayoutMainLoadingStateBinding binding_includeLoadingStateContainer = LayoutMainLoadingStateBinding.bind(includeLoadingStateContainer);

      id = com.mmm.filtrete.R.id.recyclerViewAlerts;
      RecyclerView recyclerViewAlerts = rootView.findViewById(id);
      if (recyclerViewAlerts == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.recyclerViewNewAlerts;
      RecyclerView recyclerViewNewAlerts = rootView.findViewById(id);
      if (recyclerViewNewAlerts == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewEmptyText;
      TextView textViewEmptyText = rootView.findViewById(id);
      if (textViewEmptyText == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewNewSectionTitle;
      TextView textViewNewSectionTitle = rootView.findViewById(id);
      if (textViewNewSectionTitle == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewRecentSectionTitle;
      TextView textViewRecentSectionTitle = rootView.findViewById(id);
      if (textViewRecentSectionTitle == null) {
        break missingId;
      }

      // The cast means the layout's root must be a ConstraintLayout. Otherwise a
      // ClassCastException is thrown even after every child was found.
      return new FragmentAlertsBinding((ConstraintLayout) rootView,
          binding_includeLoadingStateContainer, recyclerViewAlerts, recyclerViewNewAlerts,
          textViewEmptyText, textViewNewSectionTitle, textViewRecentSectionTitle);
    }
    // The reported name is the one for the id of the first lookup that returned null, turned into
    // readable form by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
