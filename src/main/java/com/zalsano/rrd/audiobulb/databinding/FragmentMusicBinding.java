/*
 * Binds the sixteen required children of the fragment_music layout to final fields under a
 * LinearLayout root: text views, image views, layouts and one SeekBar. Instances come only from
 * bind, called either directly or by inflate after it inflates the layout. bind resolves ids in a
 * fixed order. It either returns a fully populated binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView duration;

  /**
   * Typed as ImageView here, while FragmentDeviceBinding binds the same R.id.list as
   * PullToRefreshPagedListView. If the layout declared a different type, the failure would surface
   * as ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ImageView list;

  @NonNull
  public final LinearLayout llSeekbar;

  @NonNull
  public final ImageView mode;

  @NonNull
  public final RelativeLayout musicAlbum;

  @NonNull
  public final RelativeLayout musicDiscover;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final TextView musicSubTitle;

  @NonNull
  public final RelativeLayout musicTitle;

  @NonNull
  public final ImageView musicTurntable;

  @NonNull
  public final ImageView musicTurntableHead;

  @NonNull
  public final ImageView next;

  /**
   * position and duration are TextViews, so any values they show must be set as text. next, prev,
   * toggle, mode and list are ImageViews, so clicks on them are handled through ordinary View
   * listeners.
   */
  @NonNull
  public final TextView position;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final ImageView toggle;

  /**
   * Private, so only bind creates instances. The many parameters of type ImageView and TextView
   * mean a swapped argument would still compile and silently bind the wrong view.
   */
  private FragmentMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView duration,
      @NonNull ImageView list, @NonNull LinearLayout llSeekbar, @NonNull ImageView mode,
      @NonNull RelativeLayout musicAlbum, @NonNull RelativeLayout musicDiscover,
      @NonNull TextView musicName, @NonNull TextView musicSubTitle,
      @NonNull RelativeLayout musicTitle, @NonNull ImageView musicTurntable,
      @NonNull ImageView musicTurntableHead, @NonNull ImageView next, @NonNull TextView position,
      @NonNull ImageView prev, @NonNull SeekBar seekbar, @NonNull ImageView toggle) {
    this.rootView = rootView;
    this.duration = duration;
    this.list = list;
    this.llSeekbar = llSeekbar;
    this.mode = mode;
    this.musicAlbum = musicAlbum;
    this.musicDiscover = musicDiscover;
    this.musicName = musicName;
    this.musicSubTitle = musicSubTitle;
    this.musicTitle = musicTitle;
    this.musicTurntable = musicTurntable;
    this.musicTurntableHead = musicTurntableHead;
    this.next = next;
    this.position = position;
    this.prev = prev;
    this.seekbar = seekbar;
    this.toggle = toggle;
  }

  /**
   * Returns the root stored at construction, the same instance on every call, already typed as
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    // Adding to parent here, after inflation, lets bind run the same way whether or not the root
    // is attached. attachToParent true with a null parent throws NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Ids are checked from duration through toggle in field order. When several are missing, the
    // earliest is named; for example, missing both next and toggle reports next.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.list;
      ImageView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_seekbar;
      LinearLayout llSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekbar == null) {
        break missingId;
      }

      id = R.id.mode;
      ImageView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.music_album;
      RelativeLayout musicAlbum = ViewBindings.findChildViewById(rootView, id);
      if (musicAlbum == null) {
        break missingId;
      }

      id = R.id.music_discover;
      RelativeLayout musicDiscover = ViewBindings.findChildViewById(rootView, id);
      if (musicDiscover == null) {
        break missingId;
      }

      id = R.id.music_name;
      TextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }

      id = R.id.music_sub_title;
      TextView musicSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicSubTitle == null) {
        break missingId;
      }

      id = R.id.music_title;
      RelativeLayout musicTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicTitle == null) {
        break missingId;
      }

      id = R.id.music_turntable;
      ImageView musicTurntable = ViewBindings.findChildViewById(rootView, id);
      if (musicTurntable == null) {
        break missingId;
      }

      id = R.id.music_turntable_head;
      ImageView musicTurntableHead = ViewBindings.findChildViewById(rootView, id);
      if (musicTurntableHead == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new FragmentMusicBinding((LinearLayout) rootView, duration, list, llSeekbar, mode,
          musicAlbum, musicDiscover, musicName, musicSubTitle, musicTitle, musicTurntable,
          musicTurntableHead, next, position, prev, seekbar, toggle);
    }
    // Converts the numeric id back to its resource name, so the message reads, for example, as
    // ending in id/seekbar instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
