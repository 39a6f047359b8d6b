/*
 * Adds endless paging to a ListView: a footer row that never leaves the list holds a spinner and a
 * label, and the view listens to its own scrolls. When the user drags or flings the last row into
 * view, onLoadMore sets the loading flag, shows the footer and calls the listener. The owner must
 * then call onLoadMoreComplete, which clears the flag and hides the footer again. mIsLoading and
 * mAllLoaded together gate requests, so only one page is asked for at a time, and none after
 * setAllLoadded(true).
 */
package com.fenvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that asks for the next page when the user scrolls its last item into view. A footer
 * with a spinner shows while a page is loading.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told to load the next page; the owner calls onLoadMoreComplete once the page has arrived
     * (or failed).
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * When null, scrolling never triggers a load, but onLoadMore can still be called directly.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set by onLoadMore and cleared only by onLoadMoreComplete. While it is true, scrolling asks
     * for nothing, so an owner that never completes stops all paging.
     */
    private boolean mIsLoading;
    private boolean mAllLoaded;
    /**
     * Latest state from onScrollStateChanged. It starts idle, so onScroll calls during layout,
     * before any touch, are ignored.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    // The footer row stays in the list; only its content is shown or hidden, so a hidden footer
    // takes no height.
    private View mFooterContent;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 10dp in pixels, e.g. 20px on a density-2 screen. It is used for the footer's padding and
        // for the gap between the spinner and the label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);

        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);

        // Hidden from the start, so the outer footer LinearLayout wraps to zero height.
        content.setVisibility(View.GONE);
        footer.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterContent = content;

        // Not selectable, so a tap on the footer never reaches the item click listener.
        addFooterView(footer, null, false);

        // Registers this view as its own scroll listener. Calling setOnScrollListener again on
        // this list replaces it and ends paging.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Marks a page as loading and shows the footer, then asks the listener (if any) for the page.
     * Screens without a listener call this themselves before their own request.
     */
    public void onLoadMore() {
        mIsLoading = true;
        mFooterContent.setVisibility(View.VISIBLE);
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Ends the current load and hides the footer.
     */
    public void onLoadMoreComplete() {
        mIsLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }

    /**
     * true stops further load-more requests until it is set back to false.
     */
    public void setAllLoadded(boolean allLoaded) {
        mAllLoaded = allLoaded;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user asks for more: layout passes also report scrolls, and reacting
        // to them would repeat a failed request for ever while the last item stays in view.
        if (mOnLoadMoreListener == null || mScrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // At least one real row besides the header and footer rows.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // Example: 20 rows plus one footer give totalItemCount 21. With firstVisibleItem 12 and 9
        // rows visible, 12 + 9 = 21 reaches the end. The footer row counts as the last one.
        boolean lastShown = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (hasItems && lastShown && !mIsLoading && !mAllLoaded) {
            onLoadMore();
        }
    }
}
