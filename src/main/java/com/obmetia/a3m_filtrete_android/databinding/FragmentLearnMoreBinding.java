/*
 * Binds the learn more screen to typed fields: a ConstraintLayout root holding a toolbar, a title,
 * a nested scroll view and a question list. inflate builds the tree and forwards the root to bind.
 * bind checks the four required views in declaration order and throws on the first one absent, so
 * a returned instance has no null fields.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentLearnMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewQuestions;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewTitleDv3;

  @NonNull
  public final Toolbar toolbar;

  private FragmentLearnMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewQuestions, @NonNull NestedScrollView scrollView,
      @NonNull TextView textViewTitleDv3, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerViewQuestions = recyclerViewQuestions;
    this.scrollView = scrollView;
    this.textViewTitleDv3 = textViewTitleDv3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws at addView, so callers that attach
    // must supply a container.
    View root = inflater.inflate(R.layout.fragment_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checked first, so a layout missing both the question list and the toolbar reports
      // recyclerViewQuestions.
      id = R.id.recyclerViewQuestions;
      RecyclerView recyclerViewQuestions = rootView.findViewById(id);
      if (recyclerViewQuestions == null) {
        break missingId;
      }

      // Assigned as NestedScrollView, and findViewById's generic result is cast on assignment. A
      // view of another type carrying this id therefore fails with ClassCastException, not the
      // missing-view error.
      id = com.facebook.R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewTitleDv3;
      TextView textViewTitleDv3 = rootView.findViewById(id);
      if (textViewTitleDv3 == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Returning inside the block skips the error code below; the root cast requires a
      // ConstraintLayout.
      return new FragmentLearnMoreBinding((ConstraintLayout) rootView, recyclerViewQuestions,
          scrollView, textViewTitleDv3, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
