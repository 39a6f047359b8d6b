/*
 * Makes a ListView report the full height of all its rows instead of a scrollable window, so a
 * surrounding scroll view does the scrolling.
 */
package com.fenvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside a scrolling parent: it never scrolls by
 * itself.
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes the list measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width still comes from the parent's spec.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
