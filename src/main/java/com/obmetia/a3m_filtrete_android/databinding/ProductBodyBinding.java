/*
 * Binds the product_body layout. Unlike the other bindings here, it is inflated straight into a
 * required parent and bound against that parent. inflate attaches the layout's contents to parent
 * and then calls bind(parent), so getRoot returns the caller's parent, not a view created here.
 * bind finds the body, icon frame, icon and name views by id in that order and throws, naming the
 * first one missing.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class ProductBodyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View body;

  @NonNull
  public final FrameLayout cardViewFilterIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView filterName;

  private ProductBodyBinding(@NonNull View rootView, @NonNull View body,
      @NonNull FrameLayout cardViewFilterIcon, @NonNull ImageView filterIcon,
      @NonNull TextView filterName) {
    this.rootView = rootView;
    this.body = body;
    this.cardViewFilterIcon = cardViewFilterIcon;
    this.filterIcon = filterIcon;
    this.filterName = filterName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check makes a null parent fail
    // with a message naming the argument before inflation uses it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. This is why bind can find them by searching from parent.
    inflater.inflate(R.layout.product_body, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mmm.filtrete.R.id.body;
      View body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.cardViewFilterIcon;
      FrameLayout cardViewFilterIcon = rootView.findViewById(id);
      if (cardViewFilterIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.filterIcon;
      ImageView filterIcon = rootView.findViewById(id);
      if (filterIcon == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.filterName;
      TextView filterName = rootView.findViewById(id);
      if (filterName == null) {
        break missingId;
      }

      // rootView is stored without a cast, since it is whatever parent was passed in or whatever
      // view was given to bind.
      return new ProductBodyBinding(rootView, body, cardViewFilterIcon, filterIcon, filterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
