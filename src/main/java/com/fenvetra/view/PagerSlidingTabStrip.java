/*
 * Draws a horizontally scrolling tab row bound to a ViewPager. setViewPager registers a page
 * listener and builds one equal-weight TextView per page from the adapter. Apart from
 * setViewPager, only the listener writes mCurrentPosition and mCurrentPositionOffset.
 * onPageScrolled stores them and redraws, so onDraw can slide the indicator between two tabs.
 * onPageSelected also recolours the titles and scrolls the chosen tab to the middle.
 */
package com.fenvetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetra.activity.R;

/**
 * Row of tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle. A tap
 * selects the page, and an orange line under the tabs follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout mTabsContainer;
    private ViewPager mPager;

    /**
     * The page at the pager's left edge while it scrolls, or the selected page at rest. It indexes
     * mTabsContainer's children.
     */
    private int mCurrentPosition;
    /**
     * Fraction, from 0 to 1, of the way from mCurrentPosition towards the next page.
     */
    private float mCurrentPositionOffset;

    /**
     * Pixels, set from 15sp and applied with COMPLEX_UNIT_PX so that it is not scaled a second
     * time.
     */
    private int mTextSize;
    private int mTextColor;
    private int mSelectedTextColor;

    private final Paint mRectPaint = new Paint();
    private int mIndicatorColor;
    private int mUnderlineColor;
    private int mIndicatorHeight;
    private int mUnderlineHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The tabs share the width when they fit, as with two or three tabs.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView skips onDraw by default; without this call the underline and the
        // indicator would never appear.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        mTextColor = context.getResources().getColor(R.color.text_gray);
        mSelectedTextColor = context.getResources().getColor(R.color.app_orange);
        mIndicatorColor = mSelectedTextColor;
        mUnderlineColor = context.getResources().getColor(R.color.line_gray);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());

        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Binds the strip to a pager that already has its adapter, and builds one tab per page.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Read before the tabs are built, so updateTabStyles colours the current page's title.
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // A pager with no adapter gives null here and adapter.getCount() fails, so setViewPager
        // needs the adapter to be set first.
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container width equally: three tabs on a 360px strip
        // are 120px each.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // Only the colour marks the selected title; the indicator line is drawn in onDraw.
            tab.setTextColor(i == mCurrentPosition ? mSelectedTextColor : mTextColor);
        }
    }

    /**
     * Tab text size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Text colour of the tabs that are not selected; the selected tab is orange like the line.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }

        final int height = getHeight();

        // Thin line across the whole strip.
        mRectPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

        // Indicator under the current tab, slid towards the next one by the scroll offset.
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab to move towards, so its line is not blended.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Linear blend. At offset 0.25, with the current tab spanning 0–120 and the next
            // spanning 120–240, the line covers 30–150.
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        mRectPaint.setColor(mIndicatorColor);
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);
    }

    private void scrollToChild(int position) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab in view when there are more tabs than fit.
            scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, so dragging back from page 2
            // reports 1 with a falling offset, and the line slides left.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Resetting the offset snaps the line onto the chosen tab until the next
            // onPageScrolled moves it.
            mCurrentPositionOffset = 0f;
            updateTabStyles();
            scrollToChild(position);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
