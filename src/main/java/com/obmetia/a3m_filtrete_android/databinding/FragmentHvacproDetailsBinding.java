/*
 * Binds the fragment_hvacpro_details layout, rooted in a LinearLayout, which shows a toolbar, a
 * button, one included sub-layout and a set of header, label and value text views. inflate creates
 * the tree and hands its root to bind. bind fetches all thirteen children by id in field order,
 * wraps the included layoutBetaIcon in its own binding, and constructs the instance only when none
 * is missing. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.obmetia.a3m_filtrete_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obmetia.a3m_filtrete_android.R;

public final class FragmentHvacproDetailsBinding implements ViewBinding {
  /**
   * Unlike the other roots in these bindings this is a LinearLayout. getRoot and the cast in bind
   * both use that type, so changing the layout's top element means changing both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUnenroll;

  /**
   * Holds the included layout's binding rather than its raw View, so that layout's children are
   * reached through this field's own fields.
   */
  @NonNull
  public final ProfileFiltreteProBetaBinding layoutBetaIcon;

  @NonNull
  public final TextView textViewCompanyInfoHeader;

  @NonNull
  public final TextView textViewCompanyLabel;

  @NonNull
  public final TextView textViewCompanyName;

  @NonNull
  public final TextView textViewPhoneNumber;

  @NonNull
  public final TextView textViewPhoneNumberLabel;

  @NonNull
  public final TextView textViewProfessionalEmail;

  @NonNull
  public final TextView textViewProfessionalEmailLabel;

  @NonNull
  public final TextView textViewProfessionalName;

  @NonNull
  public final TextView textViewProfessionalNameLabel;

  @NonNull
  public final TextView textViewYourHvacProHeader;

  /**
   * An androidx.appcompat Toolbar, so the element with this id must be that class or a subclass;
   * otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and unchecked; bind is the only caller and passes only non-null references.
   */
  private FragmentHvacproDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonUnenroll, @NonNull ProfileFiltreteProBetaBinding layoutBetaIcon,
      @NonNull TextView textViewCompanyInfoHeader, @NonNull TextView textViewCompanyLabel,
      @NonNull TextView textViewCompanyName, @NonNull TextView textViewPhoneNumber,
      @NonNull TextView textViewPhoneNumberLabel, @NonNull TextView textViewProfessionalEmail,
      @NonNull TextView textViewProfessionalEmailLabel,
      @NonNull TextView textViewProfessionalName,
      @NonNull TextView textViewProfessionalNameLabel,
      @NonNull TextView textViewYourHvacProHeader, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonUnenroll = buttonUnenroll;
    this.layoutBetaIcon = layoutBetaIcon;
    this.textViewCompanyInfoHeader = textViewCompanyInfoHeader;
    this.textViewCompanyLabel = textViewCompanyLabel;
    this.textViewCompanyName = textViewCompanyName;
    this.textViewPhoneNumber = textViewPhoneNumber;
    this.textViewPhoneNumberLabel = textViewPhoneNumberLabel;
    this.textViewProfessionalEmail = textViewProfessionalEmail;
    this.textViewProfessionalEmailLabel = textViewProfessionalEmailLabel;
    this.textViewProfessionalName = textViewProfessionalName;
    this.textViewProfessionalNameLabel = textViewProfessionalNameLabel;
    this.textViewYourHvacProHeader = textViewYourHvacProHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root passed to bind, for the host to use as the fragment's view.
    return rootView;
  }

  @NonNull
  public static FragmentHvacproDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHvacproDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_hvacpro_details, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHvacproDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If textViewPhoneNumber is absent, the five earlier lookups succeed, id has just been set to
    // the phone number id, the break skips the constructor, and the message names that resource.
    missingId: {
      id = com.mmm.filtrete.R.id.buttonUnenroll;
      Button buttonUnenroll = rootView.findViewById(com.mmm.filtrete.R.id.buttonUnenroll);
      if (buttonUnenroll == null) {
        break missingId;
      }

      id = R.id.layoutBetaIcon;
      // The included root is found as a plain View and given to its binding class's bind only
      // after the null check. A failure inside that call is not reported through id.
      View layoutBetaIcon = rootView.findViewById(R.id.layoutBetaIcon);
      if (layoutBetaIcon == null) {
        break missingId;
      }
      ProfileFiltreteProBetaBinding binding_layoutBetaIcon = ProfileFiltreteProBetaBinding.bind(layoutBetaIcon);

      id = R.id.textViewCompanyInfoHeader;
      TextView textViewCompanyInfoHeader = rootView.findViewById(R.id.textViewCompanyInfoHeader);
      if (textViewCompanyInfoHeader == null) {
        break missingId;
      }

      id = R.id.textViewCompanyLabel;
      TextView textViewCompanyLabel = rootView.findViewById(R.id.textViewCompanyLabel);
      if (textViewCompanyLabel == null) {
        break missingId;
      }

      // Ids alternate between this package's R and the fully named R class; each assignment to id
      // uses the same class as its lookup, so the reported name always matches the failed search.
      id = com.mmm.filtrete.R.id.textViewCompanyName;
      TextView textViewCompanyName = rootView.findViewById(com.mmm.filtrete.R.id.textViewCompanyName);
      if (textViewCompanyName == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewPhoneNumber;
      TextView textViewPhoneNumber = rootView.findViewById(com.mmm.filtrete.R.id.textViewPhoneNumber);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumberLabel;
      TextView textViewPhoneNumberLabel = rootView.findViewById(R.id.textViewPhoneNumberLabel);
      if (textViewPhoneNumberLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewProfessionalEmail;
      TextView textViewProfessionalEmail = rootView.findViewById(com.mmm.filtrete.R.id.textViewProfessionalEmail);
      if (textViewProfessionalEmail == null) {
        break missingId;
      }

      id = R.id.textViewProfessionalEmailLabel;
      TextView textViewProfessionalEmailLabel = rootView.findViewById(R.id.textViewProfessionalEmailLabel);
      if (textViewProfessionalEmailLabel == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.textViewProfessionalName;
      TextView textViewProfessionalName = rootView.findViewById(com.mmm.filtrete.R.id.textViewProfessionalName);
      if (textViewProfessionalName == null) {
        break missingId;
      }

      id = R.id.textViewProfessionalNameLabel;
      TextView textViewProfessionalNameLabel = rootView.findViewById(R.id.textViewProfessionalNameLabel);
      if (textViewProfessionalNameLabel == null) {
        break missingId;
      }

      id = R.id.textViewYourHvacProHeader;
      TextView textViewYourHvacProHeader = rootView.findViewById(R.id.textViewYourHvacProHeader);
      if (textViewYourHvacProHeader == null) {
        break missingId;
      }

      id = com.mmm.filtrete.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(com.mmm.filtrete.R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new FragmentHvacproDetailsBinding((LinearLayout) rootView, buttonUnenroll,
          binding_layoutBetaIcon, textViewCompanyInfoHeader, textViewCompanyLabel,
          textViewCompanyName, textViewPhoneNumber, textViewPhoneNumberLabel,
          textViewProfessionalEmail, textViewProfessionalEmailLabel, textViewProfessionalName,
          textViewProfessionalNameLabel, textViewYourHvacProHeader, toolbar);
    }
    // getResourceName yields the package:type/name string of the failing id, or throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return: callers get either a full
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
