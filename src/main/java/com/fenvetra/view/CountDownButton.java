/*
 * A text view that counts down once per second after countDown, showing countText with the
 * remaining seconds and staying unclickable until the count ends.
 */
package com.fenvetra.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownButton extends TextView {
	private final Handler mHandler = new Handler();

	private String normalText, countText = "%d s";
	private int totalCount = 60;
	private int counting;
	private CountDownListener mListener;

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			--counting;
			// The first tick runs at once and decrements first, so with totalCount 60 the text
			// goes from "59 s" down to "1 s". Reaching 0 ends the count.
			if (counting > 0) {
				setText(String.format(countText, counting));
				mHandler.postDelayed(runnable, 1000);
			} else {
				// A set listener takes the place of restoring the text, so the listener must set
				// the label itself.
				if(mListener != null){
					mListener.finishCount();
				}else{
					setText(normalText);
				}
				setClickable(true);
			}
		}
	};

	public interface CountDownListener {
		public void finishCount();
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalText = getText().toString();
	}
	
	public void setListener(CountDownListener listener){
		mListener = listener;
	}

	public void setCountText(String countText) {
		this.countText = countText;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pending ticks, and the view stays unclickable if it is detached mid-count.
		mHandler.removeCallbacks(runnable);
	}

	public void countDown() {
		setClickable(false);
		counting = totalCount;
		mHandler.post(runnable);
	}
}
