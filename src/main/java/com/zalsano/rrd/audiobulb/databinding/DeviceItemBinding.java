/*
 * Holds typed references to the views of the device_item layout: a RelativeLayout root with three
 * TextViews, two ImageViews and a ProgressBar. Each inflate overload inflates device_item and
 * hands the root to bind. bind finds all six required IDs before it calls the private constructor.
 * Because bind accepts any existing view, an already inflated tree can be bound without inflating
 * anything.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemInd;

  @NonNull
  public final ImageView itemIvNext;

  @NonNull
  public final ImageView itemIvRssi;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemTvName;

  @NonNull
  public final TextView itemTvState;

  /**
   * Only bind calls this constructor, after confirming that each view exists, so the six public
   * fields are never null.
   */
  private DeviceItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemInd,
      @NonNull ImageView itemIvNext, @NonNull ImageView itemIvRssi,
      @NonNull ProgressBar itemProgress, @NonNull TextView itemTvName,
      @NonNull TextView itemTvState) {
    this.rootView = rootView;
    this.itemInd = itemInd;
    this.itemIvNext = itemIvNext;
    this.itemIvRssi = itemIvRssi;
    this.itemProgress = itemProgress;
    this.itemTvName = itemTvName;
    this.itemTvState = itemTvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root, so the layout_ attributes on the
    // root element take effect only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the item root itself. The optional add
    // follows, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run from item_ind to item_tv_state, and the first one that returns null leaves
    // id on that ID and jumps to the exception; for example, a missing item_progress means
    // item_tv_name and item_tv_state are never searched.
    missingId: {
      id = R.id.item_ind;
      TextView itemInd = ViewBindings.findChildViewById(rootView, id);
      if (itemInd == null) {
        break missingId;
      }

      id = R.id.item_iv_next;
      ImageView itemIvNext = ViewBindings.findChildViewById(rootView, id);
      if (itemIvNext == null) {
        break missingId;
      }

      id = R.id.item_iv_rssi;
      ImageView itemIvRssi = ViewBindings.findChildViewById(rootView, id);
      if (itemIvRssi == null) {
        break missingId;
      }

      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.item_tv_name;
      TextView itemTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvName == null) {
        break missingId;
      }

      id = R.id.item_tv_state;
      TextView itemTvState = ViewBindings.findChildViewById(rootView, id);
      if (itemTvState == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException even after
      // all six lookups succeed.
      return new DeviceItemBinding((RelativeLayout) rootView, itemInd, itemIvNext, itemIvRssi,
          itemProgress, itemTvName, itemTvState);
    }
    // getResourceName expands the integer ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
