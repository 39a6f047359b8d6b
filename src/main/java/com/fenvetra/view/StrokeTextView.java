/*
 * Keeps an unattached TextView drawn with a stroke paint, and brings it in step with this view on
 * every measure and layout pass. onDraw draws it first, so the normal filled text lands on top of
 * the outline. Text, size, gravity, padding and layout params are copied in onMeasure; other
 * attributes come only from the shared AttributeSet at construction.
 */
package com.fenvetra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text has a dark outline, so it stays readable on top of pictures. The outline is
 * a second, stroked TextView drawn under this one with the same text, size and layout.
 */
public class StrokeTextView extends TextView {

    /**
     * Opaque dark grey in ARGB.
     */
    private static final int STROKE_COLOR = 0xFF333333;
    private static final float STROKE_WIDTH_DP = 2;

    private TextView mOutlineTextView;

    public StrokeTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Built from the same attributes, so size, typeface, gravity and padding match.
        mOutlineTextView = new TextView(context, attrs, defStyle);
        TextPaint paint = mOutlineTextView.getPaint();
        // A 2dp stroke, e.g. 3px at density 1.5. The stroke is centred on the glyph edges, so half
        // of it lies outside them.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                context.getResources().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);
        mOutlineTextView.setTextColor(STROKE_COLOR);
        // This view already draws the background.
        mOutlineTextView.setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The outline shares this view's layout params: setText on a measured TextView reads them.
        mOutlineTextView.setLayoutParams(getLayoutParams());
        // The text may have changed since the last pass (setText is final in TextView).
        CharSequence text = getText();
        // Comparing first stops unchanged text from being set again on every pass; null text is
        // passed through.
        if (text == null || !text.equals(mOutlineTextView.getText())) {
            mOutlineTextView.setText(text);
        }
        mOutlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        mOutlineTextView.setGravity(getGravity());
        mOutlineTextView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Measured with the same specs as this view, so both break lines in the same places.
        mOutlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gives the outline the same size as this view. draw() below does not offset by left and
        // top, so only the size matters.
        mOutlineTextView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super, so the fill covers the inner half of the stroke.
        mOutlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
