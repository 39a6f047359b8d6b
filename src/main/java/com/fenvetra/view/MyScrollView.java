/*
 * Extends ScrollView with two optional callbacks fed from onScrollChanged: every vertical offset
 * goes to the scroll listener, and offsets at either end of the single child go to the border
 * listener. The two listeners are independent, and either may be null.
 */
package com.fenvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position and tells when the top or the bottom of its
 * content is reached.
 */
public class MyScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnBorderListener mOnBorderListener;
    private OnScrollListener mOnScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener listener) {
        mOnBorderListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
        // The bottom test compares the visible bottom, t plus this view's height, with the child's
        // measured height. For example, a 500px view over 1200px of content reports onBottom from
        // t = 700. Bottom is checked first, so content no taller than the view reports only
        // onBottom, even at t = 0.
        if (mOnBorderListener != null && getChildCount() > 0) {
            View content = getChildAt(0);
            // Every scroll that ends at a border reports it again; listeners ignore repeats.
            if (t + getHeight() >= content.getMeasuredHeight()) {
                mOnBorderListener.onBottom();
            } else if (t == 0) {
                mOnBorderListener.onTop();
            }
        }
    }
}
