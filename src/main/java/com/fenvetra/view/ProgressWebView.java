/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient's
 * progress callbacks. The bar is shown and updated while progress is below 100 and hidden at 100.
 * Because the bar lives in the WebView's scrolling content, onScrollChanged moves it to the
 * current scroll offset.
 */
package com.fenvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebChromeClient reports progress from 0 to 100, so its values map straight onto the bar.
        mProgressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        // The four-argument params carry an absolute position, here x and y of 0, with a height of
        // 3dp.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hiding the bar at 100 and showing it again on any lower value brings it back for
                // each new page load.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is a child of the page, so it is moved along to stay at the visible top edge.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        // x and y follow the scroll offsets l and t. After scrolling 400px down, the bar sits at y
        // = 400, which is the visible top.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
