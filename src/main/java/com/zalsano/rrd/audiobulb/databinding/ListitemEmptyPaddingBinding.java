/*
 * Binds the listitem_empty_padding layout, whose root is a LinearLayout, to its TextView
 * textViewMessage. inflate builds the layout and passes the root to bind, which requires that one
 * child and throws NullPointerException naming its id when the child is absent.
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

public final class ListitemEmptyPaddingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textViewMessage;

    private ListitemEmptyPaddingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textViewMessage) {
        this.rootView = rootView;
        this.textViewMessage = textViewMessage;
    }

    @Override
            @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemEmptyPaddingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemEmptyPaddingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.listitem_empty_padding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemEmptyPaddingBinding bind(@NonNull View rootView) {
        // With only one view to find, the check is done inline with R.id.textViewMessage instead
        // of through a labeled block and a saved id.
        TextView textViewMessage = ViewBindings.findChildViewById(rootView, R.id.textViewMessage);
        if (textViewMessage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.textViewMessage);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires rootView to be a LinearLayout and throws ClassCastException otherwise.
        return new ListitemEmptyPaddingBinding((LinearLayout) rootView, textViewMessage);
    }
}
