/*
 * Gives typed access to the home settings layout, which is rooted at a LinearLayout. It holds five
 * toggle switches, a save button, a number-of-filters row with its text, a scroll view and a
 * toolbar. Both inflate methods inflate fragment_my_home and pass the tree to bind. bind resolves
 * ten children by id in declaration order and takes layoutRoot directly from the root, so the
 * first absent view ends the process with an exception and a returned binding has no null fields.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentMyHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout containerNumberOfFilters;

  /**
   * Refers to the same LinearLayout object that getRoot returns; the two are two names for one
   * view.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The five switches are only exposed here; reading or restoring their checked state and reacting
   * to buttonSave are left to the caller.
   */
  @NonNull
  public final SwitchCompat switchMyHomeAllergies;

  @NonNull
  public final SwitchCompat switchMyHomeCats;

  @NonNull
  public final SwitchCompat switchMyHomeDogs;

  @NonNull
  public final SwitchCompat switchMyHomeRespiratoryConditions;

  @NonNull
  public final SwitchCompat switchMyHomeSmokers;

  @NonNull
  public final TextView textViewNumberOfFilters;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMyHomeBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSave,
      @NonNull LinearLayout containerNumberOfFilters, @NonNull LinearLayout layoutRoot,
      @NonNull ScrollView scrollView, @NonNull SwitchCompat switchMyHomeAllergies,
      @NonNull SwitchCompat switchMyHomeCats, @NonNull SwitchCompat switchMyHomeDogs,
      @NonNull SwitchCompat switchMyHomeRespiratoryConditions,
      @NonNull SwitchCompat switchMyHomeSmokers, @NonNull TextView textViewNumberOfFilters,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.containerNumberOfFilters = containerNumberOfFilters;
    this.layoutRoot = layoutRoot;
    this.scrollView = scrollView;
    this.switchMyHomeAllergies = switchMyHomeAllergies;
    this.switchMyHomeCats = switchMyHomeCats;
    this.switchMyHomeDogs = switchMyHomeDogs;
    this.switchMyHomeRespiratoryConditions = switchMyHomeRespiratoryConditions;
    this.switchMyHomeSmokers = switchMyHomeSmokers;
    this.textViewNumberOfFilters = textViewNumberOfFilters;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView instead of by the inflater; passing true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyHomeBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.buttonSave;
      Button buttonSave = rootView.findViewById(com.mmm.filtrete.R.id.buttonSave);
      if (buttonSave == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.containerNumberOfFilters;
      LinearLayout containerNumberOfFilters = rootView.findViewById(com.mmm.filtrete.R.id.containerNumberOfFilters);
      if (containerNumberOfFilters == null) {
        break missingId;
      }

      // No lookup and no id update here: the root itself is used as layoutRoot, so this step
      // cannot fail for a missing view, only with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = com.facebook.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(com.facebook.R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchMyHomeAllergies;
      SwitchCompat switchMyHomeAllergies = rootView.findViewById(com.mmm.filtrete.R.id.switchMyHomeAllergies);
      if (switchMyHomeAllergies == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchMyHomeCats;
      SwitchCompat switchMyHomeCats = rootView.findViewById(com.mmm.filtrete.R.id.switchMyHomeCats);
      if (switchMyHomeCats == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchMyHomeDogs;
      SwitchCompat switchMyHomeDogs = rootView.findViewById(com.mmm.filtrete.R.id.switchMyHomeDogs);
      if (switchMyHomeDogs == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchMyHomeRespiratoryConditions;
      SwitchCompat switchMyHomeRespiratoryConditions = rootView.findViewById(com.mmm.filtrete.R.id.switchMyHomeRespiratoryConditions);
      if (switchMyHomeRespiratoryConditions == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.switchMyHomeSmokers;
      SwitchCompat switchMyHomeSmokers = rootView.findViewById(com.mmm.filtrete.R.id.switchMyHomeSmokers);
      if (switchMyHomeSmokers == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewNumberOfFilters;
      TextView textViewNumberOfFilters = rootView.findViewById(com.mmm.filtrete.R.id.textViewNumberOfFilters);
      if (textViewNumberOfFilters == null) {
        break missingId;
      }

      // Last lookup: if only the toolbar is absent, nine views resolve first, and the throw below
      // reports "<package>:id/toolbar".
      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(com.mmm.filtrete.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The second cast repeats the one done for layoutRoot, so a root of the wrong type has
      // already failed earlier.
      return new FragmentMyHomeBinding((LinearLayout) rootView, buttonSave, containerNumberOfFilters,
          layoutRoot, scrollView, switchMyHomeAllergies, switchMyHomeCats, switchMyHomeDogs,
          switchMyHomeRespiratoryConditions, switchMyHomeSmokers, textViewNumberOfFilters, toolbar);
    }
    // getResourceName gives the "package:type/name" form of the id left by the failed lookup; an
    // id that is unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
