/*
 * A horizontal row of five star images used as a rating bar, where each star's selected flag picks
 * its look from a selector drawable. When touch is enabled, the finger's x position becomes a star
 * count, which lights the stars, is stored and is passed to the optional callback.
 */
package com.fenvetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvetra.activity.R;

public class StarView extends LinearLayout {
	private int count = 5;
	private StarCallback starCallback;
	private int selectCount;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One LayoutParams with a 15dp right margin, converted to pixels for this screen, is
		// shared by all five stars.
		lp.rightMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			addView(createStarView(), getChildCount(),lp);
		}
		// The bar is read-only until setCanTouch(true) is called.
		setCanTouch(false);
	}

	public interface StarCallback {
		void invoke(int count);
	}

	public void setStarCallback(StarCallback starCallback) {
		this.starCallback = starCallback;
	}

	public int getSelectCount() {
		return selectCount;
	}

	public void setCanTouch(boolean isCanTouch) {

		if (isCanTouch) {
			setOnTouchListener(mListener);
		} else {
			setOnTouchListener(null);
		}

	};

	private OnTouchListener mListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Map the touch position to a star index by splitting the width into five equal slots
			int count = (int) (event.getX() / (getWidth() / 5f)) + 1;
			// Drags outside the view give out-of-range counts, e.g. x=-250 on width 500 gives -1,
			// so clamp to 0.
			if (count < 0) {
				count = 0;
			}
			if (count > StarView.this.count) {
				count = StarView.this.count;
			}
			setStar(count);
			selectCount = count;

			if (starCallback != null) {
				starCallback.invoke(count);
			}

			// Consuming the down event keeps move events coming, so dragging updates the rating.
			return true;
		}
	};

	/**
	 * Selects the first count stars; selectCount is not changed here.
	 */
	public void setStar(int count) {
		for (int i = 0; i < this.count; i++) {
			if (i < count) {
				getChildAt(i).setSelected(true);
			} else {
				getChildAt(i).setSelected(false);
			}
		}

	}

	private ImageView createStarView() {

		ImageView star = new ImageView(getContext());
		star.setImageResource(R.drawable.selector_star);
		return star;

	}

}
