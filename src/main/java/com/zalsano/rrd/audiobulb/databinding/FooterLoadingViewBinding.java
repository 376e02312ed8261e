/*
 * Holds typed references to the views of the footer_loading_view layout: a LinearLayout root
 * holding a ProgressBar and a TextView. Both inflate overloads pass the new tree to bind. bind
 * requires both IDs before it builds the binding.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class FooterLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ProgressBar, matching the view that bind finds under video_item_image, so only
   * ProgressBar methods are available on it.
   */
  @NonNull
  public final ProgressBar videoItemImage;

  @NonNull
  public final TextView videoItemLabel;

  private FooterLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar videoItemImage, @NonNull TextView videoItemLabel) {
    this.rootView = rootView;
    this.videoItemImage = videoItemImage;
    this.videoItemLabel = videoItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the footer root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.footer_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order; a missing video_item_image stops the block before
    // video_item_label is searched, and the exception names video_item_image.
    missingId: {
      id = R.id.video_item_image;
      ProgressBar videoItemImage = ViewBindings.findChildViewById(rootView, id);
      if (videoItemImage == null) {
        break missingId;
      }

      id = R.id.video_item_label;
      TextView videoItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoItemLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown.
      return new FooterLoadingViewBinding((LinearLayout) rootView, videoItemImage, videoItemLabel);
    }
    // getResourceName gives the package:id/name form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
