/*
 * A ViewPager subclass with only the two standard constructors and no behaviour of its own, so
 * paging and swiping work as in ViewPager.
 */
package com.fenvetra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager. Swiping between pages stays on: MainActivity keeps the tab bar and the
 * swiped page in step through its page change listener.
 */
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
