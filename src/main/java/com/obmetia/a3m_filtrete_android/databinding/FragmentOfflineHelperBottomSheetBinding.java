/*
 * Binds a bottom-sheet layout to typed fields. The layout holds call-support, FAQ and close
 * buttons, an image, a header row, a scroll view, a tab strip, a ViewPager2, three text views and
 * two guidelines. inflate builds the tree from one layout resource and calls bind, which finds
 * each child by id in a fixed order and throws naming the first one absent. The root is both the
 * private rootView behind getRoot and the public root field.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obmetia.a3m_filtrete_android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentOfflineHelperBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCallSupport;

  /**
   * This field is declared as ImageButton while the other two buttons are MaterialButton. bind
   * casts the lookup to this type, so the view with this id must be compatible.
   */
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonFaq;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * Same object as rootView. It is exposed publicly, while rootView is reached only through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewFooter;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentOfflineHelperBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCallSupport, @NonNull ImageButton buttonClose,
      @NonNull MaterialButton buttonFaq, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutHeader, @NonNull ConstraintLayout root,
      @NonNull NestedScrollView scroll, @NonNull TabLayout tabLayout,
      @NonNull TextView textViewFooter, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonCallSupport = buttonCallSupport;
    this.buttonClose = buttonClose;
    this.buttonFaq = buttonFaq;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageView = imageView;
    this.layoutHeader = layoutHeader;
    this.root = root;
    this.scroll = scroll;
    this.tabLayout = tabLayout;
    this.textViewFooter = textViewFooter;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineHelperBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineHelperBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the inflater returns the layout root. parent, when given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_offline_helper_bottom_sheet, parent, false);
    // Attaching is done by hand, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineHelperBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block with id holding the failed resource. Only
    // a fully successful run reaches the return inside.
    missingId: {
      id = R.id.buttonCallSupport;
      // The lookup result is cast to the declared type. A view with this id but another class
      // throws ClassCastException instead of the missing-view message.
      MaterialButton buttonCallSupport = rootView.findViewById(id);
      if (buttonCallSupport == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonFaq;
      MaterialButton buttonFaq = rootView.findViewById(id);
      if (buttonFaq == null) {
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

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      // root is not looked up, so it can never be the missing view. The cast sits between lookups:
      // a non-ConstraintLayout root throws ClassCastException only after buttonCallSupport through
      // layoutHeader were all found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textViewFooter;
      TextView textViewFooter = rootView.findViewById(id);
      if (textViewFooter == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private rootView and once as the public root
      // field.
      return new FragmentOfflineHelperBottomSheetBinding((ConstraintLayout) rootView,
          buttonCallSupport, buttonClose, buttonFaq, guidelineEnd, guidelineStart, imageView,
          layoutHeader, root, scroll, tabLayout, textViewFooter, textViewSubtitle, textViewTitle,
          viewPager);
    }
    // getRoot's package:type/entry name for the failing id goes into the message. For example, a
    // layout lacking both tabLayout and viewPager reports only tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
