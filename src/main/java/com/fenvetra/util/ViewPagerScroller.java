/*
 * Replaces a ViewPager's scroller with one that ignores the duration the pager asks for and always
 * uses mScrollDuration. Call initViewPagerScroll on the pager; if the injection fails, the pager
 * is left unchanged. setScrollDuration may come before or after, since each scroll reads the field
 * afresh.
 */
package com.fenvetra.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller with a fixed duration for ViewPager page changes, so an automatic page turn can be
 * slowed down. ViewPager has no setter for its scroller, so initViewPagerScroll puts this one in
 * its private mScroller field.
 */
public class ViewPagerScroller extends Scroller {

	/**
	 * Duration of every scroll, in milliseconds. Scroller's own default until set.
	 */
	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Both overloads pass mScrollDuration, so the pager's own duration, for example a longer
		// one for a far jump, is discarded.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// A missing field, for example in a support library that renames it, throws and is
			// caught below.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// From here on the pager drives this instance, so a later setScrollDuration takes
			// effect on the next page change.
			field.set(viewPager, this);
		} catch (Exception e) {
			// The pager keeps its own scroller.
			e.printStackTrace();
		}
	}
}
