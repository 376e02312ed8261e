/*
 * Holds typed references to the views of the activity_user_agreement layout: a ConstraintLayout
 * root with a navigation RelativeLayout, back and title TextViews, and a WebView. Both inflate
 * overloads build the tree and pass its root to bind. bind checks the four required IDs in order
 * before the private constructor runs, so every public field is non-null once a binding exists.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class ActivityUserAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final RelativeLayout rlNavigation;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView userAgreementPage;

  private ActivityUserAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull RelativeLayout rlNavigation, @NonNull TextView title,
      @NonNull WebView userAgreementPage) {
    this.rootView = rootView;
    this.back = back;
    this.rlNavigation = rlNavigation;
    this.title = title;
    this.userAgreementPage = userAgreementPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's LayoutParams here, and the add happens in the
    // next step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // The first view missing among back, rl_Navigation, title and user_agreement_page ends the
    // block with id still set to it; for example, a layout without title never reaches the WebView
    // lookup, and the exception names title.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rl_Navigation;
      RelativeLayout rlNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rlNavigation == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_agreement_page;
      WebView userAgreementPage = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementPage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityUserAgreementBinding((ConstraintLayout) rootView, back, rlNavigation,
          title, userAgreementPage);
    }
    // getResourceName turns the failed integer ID into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
