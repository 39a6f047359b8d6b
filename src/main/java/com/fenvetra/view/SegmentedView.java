/*
 * Builds a horizontal row of TextView tabs, each with a drawable above its label. Text size and
 * colour are stored, so tabs added later get them too. Selection is shown through each child's
 * selected state. A tap both selects the tab and calls the value listener with its index, while
 * setTabSelected only changes the look.
 */
package com.fenvetra.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar: tabs of equal width, each an icon above a label. The selected tab is in the
 * selected state, so a colour state list given to setTabTextColorId colours its label.
 */
public class SegmentedView extends LinearLayout {

    public interface OnValueChageListener {
        void valueChange(int index);
    }

    private OnValueChageListener mListener;
    /**
     * In sp; 12 unless setTabTextSize is called.
     */
    private float mTabTextSize = 12;
    /**
     * Null until setTabTextColorId is called; until then tabs keep TextView's default colour.
     */
    private ColorStateList mTabTextColor;

    public SegmentedView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Label size in sp, for the tabs already added and those added later.
     */
    public void setTabTextSize(int size) {
        mTabTextSize = size;
        // Every child is expected to be a tab TextView from addTabWithImageAndLabel.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        }
    }

    /**
     * Label colour from a colour resource, normally a selector with a selected state.
     */
    @SuppressWarnings("deprecation")
    public void setTabTextColorId(int colorId) {
        mTabTextColor = getResources().getColorStateList(colorId);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(mTabTextColor);
        }
    }

    /**
     * Appends a tab; its index is its order of addition, from 0.
     */
    public void addTabWithImageAndLabel(int drawableId, String label) {
        // Read before addView, so the first tab gets 0, the second 1, and the click handler keeps
        // that value.
        final int index = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        // The drawable goes on top at its intrinsic size; the zeros leave the other sides empty.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        // Half the 4dp vertical padding separates the icon from the label, e.g. 8px and 4px at
        // density 2.
        tab.setCompoundDrawablePadding(padding / 2);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        if (mTabTextColor != null) {
            tab.setTextColor(mTabTextColor);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap selects the tab and reports it; setTabSelected alone reports nothing, so
                // the host can follow its pager without a loop.
                setTabSelected(index);
                if (mListener != null) {
                    mListener.valueChange(index);
                }
            }
        });
        // Width 0 with weight 1 gives each tab an equal share: four tabs on 360px are 90px each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setTabSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Any index outside 0 to count - 1, such as -1, leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setOnValueChageListener(OnValueChageListener listener) {
        mListener = listener;
    }
}
