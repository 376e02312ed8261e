package com.zalsano.rrd.audiobulb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zalsano.rrd.audiobulb.databinding.FooterLoadingViewBinding;

/**
 * ListView with a loading footer (footer_loading_view). The footer is shown from the start and
 * stays until onFinishLoading(false) reports that no more rows will come.
 */
public class PagedListView extends ListView {

    private final View loadingView;
    private boolean loadingShown;

    public PagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = FooterLoadingViewBinding.inflate(LayoutInflater.from(context), this, false).getRoot();
        onFinishLoading(true);
    }

    /**
     * Called when a page has loaded. The footer stays (or comes back) while hasMore is true and is
     * removed when it is false. The footer is not selectable, so it fires no item clicks.
     */
    public void onFinishLoading(boolean hasMore) {
        if (hasMore && !loadingShown) {
            addFooterView(loadingView, null, false);
            loadingShown = true;
        } else if (!hasMore && loadingShown) {
            removeFooterView(loadingView);
            loadingShown = false;
        }
    }
}
