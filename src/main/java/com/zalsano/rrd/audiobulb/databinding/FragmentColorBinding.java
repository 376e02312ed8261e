/*
 * Binds the views of the fragment_color layout to typed final fields, so callers can reach them
 * without repeated lookups. An instance comes only from bind. Callers use bind on an existing view
 * tree, or use inflate, which inflates the layout and then passes its root to bind. bind resolves
 * nineteen required child ids in a fixed order. It either returns a binding whose fields are all
 * non-null or throws a NullPointerException naming the first id it could not find.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Implements ViewBinding, so code that knows only that interface can still get the root view
 * through getRoot.
 */
public final class FragmentColorBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot. bind casts whatever root it is
   * given to LinearLayout, so a layout whose top element is another type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout colorBackground;

  @NonNull
  public final RelativeLayout colorLlAdjust;

  @NonNull
  public final RelativeLayout colorLlBrightness;

  @NonNull
  public final LinearLayout colorLlSlider;

  @NonNull
  public final RelativeLayout colorLlSpeaker;

  /**
   * A custom view from the colorpickerview library. bind finds it by the id colorPickerView
   * exactly like a platform widget, and a type mismatch in the layout would fail at the assignment
   * in bind.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * The six colorPure fields are typed as plain View, so only View methods are available on them
   * without a cast. They are resolved in id order, color_pure_0 through color_pure_5.
   */
  @NonNull
  public final View colorPure0;

  @NonNull
  public final View colorPure1;

  @NonNull
  public final View colorPure2;

  @NonNull
  public final View colorPure3;

  @NonNull
  public final View colorPure4;

  @NonNull
  public final View colorPure5;

  @NonNull
  public final RelativeLayout colorTitle;

  @NonNull
  public final ImageView ivBrightness;

  @NonNull
  public final ImageButton ivClLight;

  @NonNull
  public final ImageButton ivClPower;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final SeekBar lightSeekbar;

  @NonNull
  public final SeekBar speakerSeekbar;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it actually
   * found. The constructor stores the references without checking them.
   */
  private FragmentColorBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout colorBackground, @NonNull RelativeLayout colorLlAdjust,
      @NonNull RelativeLayout colorLlBrightness, @NonNull LinearLayout colorLlSlider,
      @NonNull RelativeLayout colorLlSpeaker, @NonNull ColorPickerView colorPickerView,
      @NonNull View colorPure0, @NonNull View colorPure1, @NonNull View colorPure2,
      @NonNull View colorPure3, @NonNull View colorPure4, @NonNull View colorPure5,
      @NonNull RelativeLayout colorTitle, @NonNull ImageView ivBrightness,
      @NonNull ImageButton ivClLight, @NonNull ImageButton ivClPower, @NonNull ImageView ivSpeaker,
      @NonNull SeekBar lightSeekbar, @NonNull SeekBar speakerSeekbar) {
    this.rootView = rootView;
    this.colorBackground = colorBackground;
    this.colorLlAdjust = colorLlAdjust;
    this.colorLlBrightness = colorLlBrightness;
    this.colorLlSlider = colorLlSlider;
    this.colorLlSpeaker = colorLlSpeaker;
    this.colorPickerView = colorPickerView;
    this.colorPure0 = colorPure0;
    this.colorPure1 = colorPure1;
    this.colorPure2 = colorPure2;
    this.colorPure3 = colorPure3;
    this.colorPure4 = colorPure4;
    this.colorPure5 = colorPure5;
    this.colorTitle = colorTitle;
    this.ivBrightness = ivBrightness;
    this.ivClLight = ivClLight;
    this.ivClPower = ivClPower;
    this.ivSpeaker = ivSpeaker;
    this.lightSeekbar = lightSeekbar;
    this.speakerSeekbar = speakerSeekbar;
  }

  /**
   * Returns the same root instance on every call. The LinearLayout return type narrows the View
   * declared by ViewBinding, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container. Use the three-argument form when the result goes into a known ViewGroup.
   */
  @NonNull
  public static FragmentColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so the root's layout params suit that
   * parent, then adds the root only when asked. attachToParent true requires a non-null parent, or
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static FragmentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, including one inflated elsewhere. Each call
   * returns a new binding over the views found under rootView.
   */
  @NonNull
  public static FragmentColorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookup order decides which id is reported. For example, if both color_title and
    // speaker_seekbar are missing, the message names color_title, because it is checked first.
    missingId: {
      id = R.id.color_background;
      RelativeLayout colorBackground = ViewBindings.findChildViewById(rootView, id);
      if (colorBackground == null) {
        break missingId;
      }

      id = R.id.color_ll_adjust;
      RelativeLayout colorLlAdjust = ViewBindings.findChildViewById(rootView, id);
      if (colorLlAdjust == null) {
        break missingId;
      }

      id = R.id.color_ll_brightness;
      RelativeLayout colorLlBrightness = ViewBindings.findChildViewById(rootView, id);
      if (colorLlBrightness == null) {
        break missingId;
      }

      id = R.id.color_ll_slider;
      LinearLayout colorLlSlider = ViewBindings.findChildViewById(rootView, id);
      if (colorLlSlider == null) {
        break missingId;
      }

      id = R.id.color_ll_speaker;
      RelativeLayout colorLlSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (colorLlSpeaker == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.color_pure_0;
      View colorPure0 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure0 == null) {
        break missingId;
      }

      id = R.id.color_pure_1;
      View colorPure1 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure1 == null) {
        break missingId;
      }

      id = R.id.color_pure_2;
      View colorPure2 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure2 == null) {
        break missingId;
      }

      id = R.id.color_pure_3;
      View colorPure3 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure3 == null) {
        break missingId;
      }

      id = R.id.color_pure_4;
      View colorPure4 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure4 == null) {
        break missingId;
      }

      id = R.id.color_pure_5;
      View colorPure5 = ViewBindings.findChildViewById(rootView, id);
      if (colorPure5 == null) {
        break missingId;
      }

      id = R.id.color_title;
      RelativeLayout colorTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorTitle == null) {
        break missingId;
      }

      id = R.id.iv_brightness;
      ImageView ivBrightness = ViewBindings.findChildViewById(rootView, id);
      if (ivBrightness == null) {
        break missingId;
      }

      id = R.id.iv_cl_light;
      ImageButton ivClLight = ViewBindings.findChildViewById(rootView, id);
      if (ivClLight == null) {
        break missingId;
      }

      id = R.id.iv_cl_power;
      ImageButton ivClPower = ViewBindings.findChildViewById(rootView, id);
      if (ivClPower == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.light_seekbar;
      SeekBar lightSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (lightSeekbar == null) {
        break missingId;
      }

      id = R.id.speaker_seekbar;
      SeekBar speakerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (speakerSeekbar == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The arguments must follow the
      // constructor's parameter order exactly, because many share the type RelativeLayout or View
      // and a swap would still compile.
      return new FragmentColorBinding((LinearLayout) rootView, colorBackground, colorLlAdjust,
          colorLlBrightness, colorLlSlider, colorLlSpeaker, colorPickerView, colorPure0, colorPure1,
          colorPure2, colorPure3, colorPure4, colorPure5, colorTitle, ivBrightness, ivClLight,
          ivClPower, ivSpeaker, lightSeekbar, speakerSeekbar);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing
    // speaker_seekbar yields a message ending in id/speaker_seekbar rather than a raw integer. The
    // failure is an unchecked NullPointerException, not a checked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
