/*
 * Binds the pull_to_load_footer layout, whose root is a RelativeLayout, to its ImageView,
 * ProgressBar and TextView children. inflate builds the layout and passes the root to bind, which
 * looks each child up by id in the order image, progress, text. The first absent child stops the
 * lookups and is named in a NullPointerException. The private constructor is called only when all
 * three exist, so every field of a finished instance is non-null.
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

public final class PullToLoadFooterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView pullToRefreshImage;

    @NonNull
    public final ProgressBar pullToRefreshProgress;

    @NonNull
    public final TextView pullToRefreshText;

    private PullToLoadFooterBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView pullToRefreshImage, @NonNull ProgressBar pullToRefreshProgress,
            @NonNull TextView pullToRefreshText) {
        this.rootView = rootView;
        this.pullToRefreshImage = pullToRefreshImage;
        this.pullToRefreshProgress = pullToRefreshProgress;
        this.pullToRefreshText = pullToRefreshText;
    }

    @Override
            @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PullToLoadFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PullToLoadFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the RelativeLayout root layout params
        // that suit parent; addView below attaches it only on request and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.pull_to_load_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PullToLoadFooterBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        // Breaking out of this block skips the return and leads to the error lines, with id left
        // at the lookup that failed.
        missingId: {
            id = R.id.pull_to_refresh_image;
            ImageView pullToRefreshImage = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshImage == null) {
                break missingId;
            }

            id = R.id.pull_to_refresh_progress;
            ProgressBar pullToRefreshProgress = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshProgress == null) {
                break missingId;
            }

            id = R.id.pull_to_refresh_text;
            TextView pullToRefreshText = ViewBindings.findChildViewById(rootView, id);
            if (pullToRefreshText == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a RelativeLayout, after all three views
            // were found.
            return new PullToLoadFooterBinding((RelativeLayout) rootView, pullToRefreshImage,
                    pullToRefreshProgress, pullToRefreshText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
