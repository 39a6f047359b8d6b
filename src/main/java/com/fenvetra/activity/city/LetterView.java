/*
 * Vertical index strip: it draws each entry of the letter list centred in an equal-height slot and
 * turns touches into slot indexes. On down and move it reports the entry under the finger through
 * OnTouchingLetterChangedListener, and on up it calls endTouch. It consumes every touch, so the
 * later move and up events keep coming.
 */
package com.fenvetra.activity.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class LetterView extends View {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private List<String> letters;
	private final Paint paint = new Paint();

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLetters(List<String> letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, int position);

		void endTouch();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth(); // 获取对应宽度
		int height = getHeight(); // 获取对应高度
		if (letters != null) {
			// 获取每一个字母的高度
			int singleHeight = height / letters.size();
			paint.setColor(Color.parseColor("#fe9602"));
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 字体样式为默认的粗体
			paint.setAntiAlias(true); // 设置抗锯齿

			// 14dp converted to pixels for the current screen density.
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
			// Slot height is the integer height divided by the entry count, text is centred
			// horizontally and its baseline sits at the bottom of slot i. Example: height 600 with
			// 30 entries gives 20px slots, so entry 2 is drawn at y 60.
			for (int i = 0; i < letters.size(); i++) {
				float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(letters.get(i), xPos, yPos, paint);
			}
			// Resetting clears the shared Paint; each draw sets colour, typeface, anti-aliasing
			// and size again before drawing.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 获取当前的事件状态
		int action = event.getAction();
		// 获取触屏 Y 坐标
		float y = event.getY();

		// 转换触屏点 Y 坐标到索引数组下标
		final int mSelectIndex = (int) (y / getHeight() * letters.size());
		// The index scales y by entry count over view height: y 310 on a 600px view with 30
		// entries gives 15.5, truncated to 15. An index of size or more, e.g. from a finger
		// dragged below the view, is filtered out by invokeCallback.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The selected state stays on from down until up.
			setSelected(true);
			invokeCallback(mSelectIndex);
			break;
		case MotionEvent.ACTION_MOVE:
			invokeCallback(mSelectIndex);
			break;
		case MotionEvent.ACTION_UP:
			setSelected(false);
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.endTouch();
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true claims the whole gesture, so move and up events keep arriving here.
		return true;
	}

	/** 触发用户行为 */
	private void invokeCallback(int mSelectIndex) {
		// Only indexes inside 0..size-1 reach the listener.
		if (mSelectIndex >= 0 && mSelectIndex < letters.size()) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(
						letters.get(mSelectIndex), mSelectIndex);
			}
		}
	}
}
