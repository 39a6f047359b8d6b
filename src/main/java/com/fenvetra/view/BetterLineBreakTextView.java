/*
 * Draws its own text, breaking lines at any character rather than at word boundaries. onMeasure
 * calls breakLines to fill mLines and sizes the view from the line count. onDraw then paints those
 * stored lines, so drawing shows whatever the last measure produced.
 */
package com.fenvetra.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class BetterLineBreakTextView extends TextView {

	private Paint mPaint;
	private int mLineHeight;
	private int mBaselineOffset;
	private ArrayList<String> mLines = new ArrayList<String>();
	private StringBuilder mLineBuilder = new StringBuilder();

	public BetterLineBreakTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BetterLineBreakTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Save the paint.
		mPaint = getPaint();

		if(mPaint == null){
			// Set the typeface and size.
			mPaint.setTypeface(getTypeface());
			mPaint.setTextSize(getTextSize());
		}
		
		// Set the color.
		ColorStateList csl = getTextColors();
		if (csl != null) {
			mPaint.setColor(csl.getDefaultColor());
		} else {
			mPaint.setColor(Color.BLACK);
		}

		// Fill the line height and baseline.
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		if (fm != null) {
			// Line height spans from the font's top to its descent, rounded up, and the baseline
			// sits -top below each line's top. With top -20.5 and descent 5.2, the height is 26
			// and the offset 20.
			mLineHeight = (int) FloatMath.ceil(fm.descent - fm.top);
			mBaselineOffset = (int) (-fm.top);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Break lines into mLines and set the height.
		int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
		int contentHeight = breakLines(contentWidth);
		// Height comes only from the line count, whatever the height spec's mode. For example, 3
		// lines of 26 with 8 of padding on each side measure 94.
		int parentHeight = getPaddingTop() + contentHeight + getPaddingBottom();

		// Set the dimension.
		setMeasuredDimension(parentWidth, parentHeight);
	}

	private int breakLines(int contentWidth) {
		int contentHeight = 0;
		if (contentWidth > 0 && mLineHeight != 0 && getText() != null) {
			String text = getText().toString().replaceAll("\r\n", "\n");
			float lineWidth = 0;
			mLines.clear();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				String nowchar = String.valueOf(c);
				float width = mPaint.measureText(nowchar);
				if (c != '\n') {
					mLineBuilder.append(nowchar);
				}
				if (c == '\n') {
					mLines.add(mLineBuilder.toString());
					mLineBuilder.setLength(0);
					lineWidth = 0;
				} else {
					lineWidth += width;
					// A char that still fits stays on the line. The line is flushed once the width
					// is reached or passed, or at the last char, so the builder is left empty.
					// With a width of 100 and chars of 30, three chars reach 90 and the fourth
					// pushes the sum to 120.
					if (lineWidth < contentWidth && i != text.length() - 1) {
						continue;
					}
					// Overflowing char moves to the next line, unless it is alone on its line: a char
					// wider than the content width gets a line of its own.
					if (lineWidth > contentWidth && mLineBuilder.length() > 1) {
						mLineBuilder.deleteCharAt(mLineBuilder.length() - 1);
						// Stepping back makes the loop read the removed char again as the first
						// char of the next line. In the example, the flushed line keeps three
						// chars.
						i--;
					}
					mLines.add(mLineBuilder.toString());
					mLineBuilder.setLength(0);
					lineWidth = 0;
				}
			}
			contentHeight = mLines.size() * mLineHeight;
		}
		return contentHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = getPaddingLeft();
		for (int i = 0; i < mLines.size(); i++) {
			String line = mLines.get(i);
			int y = getPaddingTop() + mLineHeight * i + mBaselineOffset;
			canvas.drawText(line, x, y, mPaint);
		}
	}
}
