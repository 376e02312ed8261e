/*
 * Binds the two required children of the fragment_device layout, a PullToRefreshPagedListView and
 * a TextView, to final fields under a LinearLayout root. inflate inflates the layout and hands the
 * root to bind. bind looks up list and then sub_privacy, and either returns a binding with both
 * set or throws naming the first missing id.
 */
package com.zalsano.rrd.audiobulb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.views.PullToRefreshPagedListView;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.list. FragmentMusicBinding types the same id as ImageView, so each layout fixes
   * the view type for that id, not the id itself.
   */
  @NonNull
  public final PullToRefreshPagedListView list;

  @NonNull
  public final TextView subPrivacy;

  private FragmentDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshPagedListView list, @NonNull TextView subPrivacy) {
    this.rootView = rootView;
    this.list = list;
    this.subPrivacy = subPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView after inflation rather than by the inflater. attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.list;
      PullToRefreshPagedListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.sub_privacy;
      TextView subPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (subPrivacy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new FragmentDeviceBinding((LinearLayout) rootView, list, subPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
