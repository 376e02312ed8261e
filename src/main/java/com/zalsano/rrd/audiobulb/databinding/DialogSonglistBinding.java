/*
 * Holds typed references to the views of the dialog_songlist layout: a LinearLayout root with a
 * ListView and a refresh ImageView. Both inflate overloads go through bind, which requires both
 * IDs before the private constructor runs.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;

public final class DialogSonglistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView refresh;

  private DialogSonglistBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull ImageView refresh) {
    this.rootView = rootView;
    this.listView = listView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSonglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSonglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that it can still get LayoutParams from parent. The add is
    // done separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_songlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSonglistBinding bind(@NonNull View rootView) {
    int id;
    // If listView is missing, refresh is never looked up and the exception names listView; a
    // binding is returned only when both views are found.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new DialogSonglistBinding((LinearLayout) rootView, listView, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
