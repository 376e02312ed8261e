/*
 * Holds typed references to the views of the activity_main layout: a LinearLayout root, three
 * RelativeLayout panels with their TextViews, two FrameLayouts, a RadioGroup with four
 * RadioButtons and a close button. Either inflate overload builds the view tree and passes its
 * root to bind. Callers may also call bind directly on a tree inflated elsewhere. bind looks up
 * all seventeen required IDs under that root and calls the private constructor only after every
 * lookup succeeds. The fields are final, so one binding stays tied to the single tree it was built
 * from.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot; it is typed LinearLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set only after bind has found that view, so none is null in a built
   * binding and callers can read them directly without further lookups.
   */
  @NonNull
  public final RelativeLayout authAudioContainer;

  @NonNull
  public final TextView authAudioDetail;

  @NonNull
  public final TextView authAudioTitle;

  @NonNull
  public final RelativeLayout authBtgpsContainer;

  @NonNull
  public final TextView authBtgpsDetail;

  @NonNull
  public final TextView authBtgpsTitle;

  @NonNull
  public final TextView authDetail;

  @NonNull
  public final RelativeLayout authTipsContainer;

  @NonNull
  public final TextView authTitle;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerTips;

  @NonNull
  public final RadioButton rbColor;

  @NonNull
  public final RadioButton rbDevice;

  @NonNull
  public final RadioButton rbMusic;

  @NonNull
  public final RadioButton rbRemote;

  @NonNull
  public final RadioGroup rgOperator;

  @NonNull
  public final AppCompatButton tipsClose;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * arguments follow the order of the fields.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout authAudioContainer, @NonNull TextView authAudioDetail,
      @NonNull TextView authAudioTitle, @NonNull RelativeLayout authBtgpsContainer,
      @NonNull TextView authBtgpsDetail, @NonNull TextView authBtgpsTitle,
      @NonNull TextView authDetail, @NonNull RelativeLayout authTipsContainer,
      @NonNull TextView authTitle, @NonNull FrameLayout container,
      @NonNull FrameLayout containerTips, @NonNull RadioButton rbColor,
      @NonNull RadioButton rbDevice, @NonNull RadioButton rbMusic, @NonNull RadioButton rbRemote,
      @NonNull RadioGroup rgOperator, @NonNull AppCompatButton tipsClose) {
    this.rootView = rootView;
    this.authAudioContainer = authAudioContainer;
    this.authAudioDetail = authAudioDetail;
    this.authAudioTitle = authAudioTitle;
    this.authBtgpsContainer = authBtgpsContainer;
    this.authBtgpsDetail = authBtgpsDetail;
    this.authBtgpsTitle = authBtgpsTitle;
    this.authDetail = authDetail;
    this.authTipsContainer = authTipsContainer;
    this.authTitle = authTitle;
    this.container = container;
    this.containerTips = containerTips;
    this.rbColor = rbColor;
    this.rbDevice = rbDevice;
    this.rbMusic = rbMusic;
    this.rbRemote = rbRemote;
    this.rgOperator = rgOperator;
    this.tipsClose = tipsClose;
  }

  /**
   * Returns the same root on every call; bind on its own does not attach it anywhere, so placing
   * it, for example as an activity's content view, is up to the caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build LayoutParams for the root, so the layout_ attributes
   * on the root element do not take effect, and the view comes back detached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that fit the
    // parent's type without adding the view, so the call returns the layout root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it still names the view
    // that was not found.
    int id;
    // The lookups run in a fixed order, and the first null breaks out of this block and skips the
    // rest; for example, if rb_color is absent, eleven lookups succeed, id is left at rb_color,
    // and the five after it are never tried.
    missingId: {
      id = R.id.auth_audio_container;
      // findChildViewById searches the views below rootView for this ID and returns null when none
      // matches.
      RelativeLayout authAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (authAudioContainer == null) {
        break missingId;
      }

      id = R.id.auth_audio_detail;
      TextView authAudioDetail = ViewBindings.findChildViewById(rootView, id);
      if (authAudioDetail == null) {
        break missingId;
      }

      id = R.id.auth_audio_title;
      TextView authAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (authAudioTitle == null) {
        break missingId;
      }

      id = R.id.auth_btgps_container;
      RelativeLayout authBtgpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (authBtgpsContainer == null) {
        break missingId;
      }

      id = R.id.auth_btgps_detail;
      TextView authBtgpsDetail = ViewBindings.findChildViewById(rootView, id);
      if (authBtgpsDetail == null) {
        break missingId;
      }

      id = R.id.auth_btgps_title;
      TextView authBtgpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (authBtgpsTitle == null) {
        break missingId;
      }

      id = R.id.auth_detail;
      TextView authDetail = ViewBindings.findChildViewById(rootView, id);
      if (authDetail == null) {
        break missingId;
      }

      id = R.id.auth_tips_container;
      RelativeLayout authTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (authTipsContainer == null) {
        break missingId;
      }

      id = R.id.auth_title;
      TextView authTitle = ViewBindings.findChildViewById(rootView, id);
      if (authTitle == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_tips;
      FrameLayout containerTips = ViewBindings.findChildViewById(rootView, id);
      if (containerTips == null) {
        break missingId;
      }

      id = R.id.rb_color;
      RadioButton rbColor = ViewBindings.findChildViewById(rootView, id);
      if (rbColor == null) {
        break missingId;
      }

      id = R.id.rb_device;
      RadioButton rbDevice = ViewBindings.findChildViewById(rootView, id);
      if (rbDevice == null) {
        break missingId;
      }

      id = R.id.rb_music;
      RadioButton rbMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbMusic == null) {
        break missingId;
      }

      id = R.id.rb_remote;
      RadioButton rbRemote = ViewBindings.findChildViewById(rootView, id);
      if (rbRemote == null) {
        break missingId;
      }

      id = R.id.rgOperator;
      RadioGroup rgOperator = ViewBindings.findChildViewById(rootView, id);
      if (rgOperator == null) {
        break missingId;
      }

      id = R.id.tips_close;
      AppCompatButton tipsClose = ViewBindings.findChildViewById(rootView, id);
      if (tipsClose == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed in is not a LinearLayout, even when
      // every ID was found.
      return new ActivityMainBinding((LinearLayout) rootView, authAudioContainer, authAudioDetail,
          authAudioTitle, authBtgpsContainer, authBtgpsDetail, authBtgpsTitle, authDetail,
          authTipsContainer, authTitle, container, containerTips, rbColor, rbDevice, rbMusic,
          rbRemote, rgOperator, tipsClose);
    }
    // Reached only through a break. getResourceName expands the integer ID into its
    // package:id/name form, so the message ends in, for example, id/rb_color.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
