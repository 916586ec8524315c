/*
 * Binds the DRS error layout: a ConstraintLayout with a try-again button, a header, a description
 * and an image. bind resolves the four views by ID and returns a holder with every field set, or
 * throws a NullPointerException naming the first ID not found. inflate creates the tree and feeds
 * its root to bind.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class LayoutErrorDrsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonTryAgain;

  @NonNull
  public final TextView drsErrorDescription;

  @NonNull
  public final TextView drsErrorHeader;

  @NonNull
  public final ImageView imageErrorDRS;

  private LayoutErrorDrsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonTryAgain, @NonNull TextView drsErrorDescription,
      @NonNull TextView drsErrorHeader, @NonNull ImageView imageErrorDRS) {
    this.rootView = rootView;
    this.buttonTryAgain = buttonTryAgain;
    this.drsErrorDescription = drsErrorDescription;
    this.drsErrorHeader = drsErrorHeader;
    this.imageErrorDRS = imageErrorDRS;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorDrsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorDrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation. The root joins parent only through the
    // addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_error_drs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorDrsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: button, description, header, image. When several views are
    // absent, only the first in this order is reported.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonTryAgain;
      Button buttonTryAgain = rootView.findViewById(id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.drsErrorDescription;
      TextView drsErrorDescription = rootView.findViewById(id);
      if (drsErrorDescription == null) {
        break missingId;
      }

      id = R.id.drsErrorHeader;
      TextView drsErrorHeader = rootView.findViewById(id);
      if (drsErrorHeader == null) {
        break missingId;
      }

      id = R.id.imageErrorDRS;
      ImageView imageErrorDRS = rootView.findViewById(id);
      if (imageErrorDRS == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four views are found. A wrong root
      // type therefore shows up as ClassCastException rather than as a missing ID.
      return new LayoutErrorDrsBinding((ConstraintLayout) rootView, buttonTryAgain,
          drsErrorDescription, drsErrorHeader, imageErrorDRS);
    }
    // getResourceName gives the ID's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
