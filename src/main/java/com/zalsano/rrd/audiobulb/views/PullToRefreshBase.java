package com.zalsano.rrd.audiobulb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.databinding.PullToRefreshHeaderBinding;

/**
 * Vertical layout holding one refreshable view with a pull_to_refresh_header on top of it. At
 * rest the header is collapsed to zero height through a negative top padding. Dragging down
 * while the view is at its top opens the header by half the finger distance, and letting go once
 * it is fully open starts a refresh. Touches are watched through an OnTouchListener on the
 * refreshable view, so events dispatched to that view alone are enough.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Refresh callbacks. Only pull-down is ever reported.
     */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final T refreshableView;
    private final PullToRefreshHeaderBinding header;
    /** The header's top padding when fully open. */
    private final int headerPaddingTop;
    /** Full height of the header, and the pull needed to refresh. */
    private final int headerHeight;
    private final int touchSlop;

    private OnRefreshListener2 onRefreshListener;
    private boolean refreshing;
    /** True while a drag is opening the header; the refreshable view then gets no touches. */
    private boolean pulling;
    /** Where the pull distance is measured from, or NaN before the gesture is seen. */
    private float startY = Float.NaN;
    private int pullHeight;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        header = PullToRefreshHeaderBinding.inflate(LayoutInflater.from(context));
        View headerView = header.getRoot();
        headerHeight = measureHeight(headerView);
        // A minimum height or a bottom padding would keep the header from collapsing, so all of
        // its height beyond the content becomes top padding.
        headerView.setMinimumHeight(0);
        headerView.setPadding(headerView.getPaddingLeft(), 0, headerView.getPaddingRight(), 0);
        headerPaddingTop = headerHeight - measureHeight(headerView);
        addRefreshHeader(headerView);
        resetHeader();

        refreshableView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRefreshableViewTouch(event);
            }
        });
    }

    /**
     * Creates the view to refresh. Called once from the constructor, before any subclass field is
     * set.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the header on top of the refreshable view's content. */
    protected abstract void addRefreshHeader(View header);

    /** True when the refreshable view is scrolled to its very top. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener = listener;
    }

    /**
     * Ends a refresh: hides the progress, resets the text and collapses the header.
     */
    public void onRefreshComplete() {
        refreshing = false;
        resetHeader();
    }

    /**
     * Returns true only for the events it takes over, so taps and ordinary scrolling still reach
     * the refreshable view. The view may have missed the down event when a row took it, so the
     * first event seen starts the measurement.
     */
    private boolean onRefreshableViewTouch(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                startY = y;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    // Until the view is at its top, the pull is measured from where it got there.
                    if (Float.isNaN(startY) || !isReadyForPullDown()) {
                        startY = y;
                        return false;
                    }
                    if (y - startY <= touchSlop) {
                        return false;
                    }
                    pulling = true;
                    cancelRefreshableViewTouch(event);
                }
                setPullHeight(Math.max(0, (int) ((y - startY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = Float.NaN;
                if (!pulling) {
                    return false;
                }
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pullHeight >= headerHeight) {
                    startRefreshing();
                } else {
                    resetHeader();
                }
                return true;
            default:
                return pulling;
        }
    }

    /**
     * Ends the refreshable view's own handling of the gesture (pending tap, long press or
     * scroll), and keeps the parents from taking the gesture over.
     */
    private void cancelRefreshableViewTouch(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        refreshableView.onTouchEvent(cancel);
        cancel.recycle();
        if (refreshableView.getParent() != null) {
            refreshableView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Opens the header to the given height and picks the pull or release text. */
    private void setPullHeight(int height) {
        pullHeight = height;
        setHeaderPadding(height - headerHeight);
        header.pullToRefreshText.setText(height >= headerHeight
                ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
    }

    /**
     * Shows the header fully with the progress, then tells the listener, which may end the
     * refresh at once through onRefreshComplete.
     */
    private void startRefreshing() {
        refreshing = true;
        pullHeight = headerHeight;
        setHeaderPadding(0);
        // Invisible rather than gone, so the header keeps its height.
        header.pullToRefreshImage.setVisibility(View.INVISIBLE);
        header.pullToRefreshProgress.setVisibility(View.VISIBLE);
        header.pullToRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh();
        }
    }

    private void resetHeader() {
        pullHeight = 0;
        setHeaderPadding(-headerHeight);
        header.pullToRefreshImage.setVisibility(View.VISIBLE);
        header.pullToRefreshProgress.setVisibility(View.GONE);
        header.pullToRefreshText.setText(R.string.pull_to_refresh_pull_label);
    }

    private static int measureHeight(View view) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /** Offset 0 shows the header at full height, -headerHeight hides it. */
    private void setHeaderPadding(int offset) {
        View headerView = header.getRoot();
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop + offset,
                headerView.getPaddingRight(), 0);
    }
}
