package com.zalsano.rrd.audiobulb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Pull-to-refresh wrapper around a PagedListView. The refresh header is the list's first header
 * view, so item click positions are one higher than adapter indexes.
 */
public class PullToRefreshPagedListView extends PullToRefreshBase<PagedListView> {

    public PullToRefreshPagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list reads the XML attributes too (divider and the like), but gets its own id so that
     * it does not share this view's id.
     */
    @Override
    protected PagedListView createRefreshableView(Context context, AttributeSet attrs) {
        PagedListView list = new PagedListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /**
     * Not selectable, so tapping the header fires no item click.
     */
    @Override
    protected void addRefreshHeader(View header) {
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(header, null, false);
    }

    /**
     * True when the first row is fully shown at the top; an empty or not yet laid out list counts
     * as at the top.
     */
    @Override
    protected boolean isReadyForPullDown() {
        PagedListView list = getRefreshableView();
        if (list.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = list.getChildAt(0);
        return first == null || first.getTop() >= list.getListPaddingTop();
    }
}
