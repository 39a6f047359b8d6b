/*
 * A crop editor view. layoutImage runs when the bitmap, the ratio or the size changes; it fits the
 * picture (mImageRect, mMatrix) and sets an initial frame (mCropRect). onDraw paints the picture,
 * the shade, the frame and the corner handles from these. onTouchEvent picks a mode on ACTION_DOWN
 * and changes mCropRect on each ACTION_MOVE, always clamped to mImageRect. takeScreenShot maps
 * mCropRect back to bitmap pixels. All rects and touches are in view coordinates.
 */
package com.fenvetra.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it; the frame always stays on the picture. With a ratio above 0
 * the frame keeps width = ratio x height (1 gives a square); with 0 its sides change freely.
 */
public class ImageViewCrop extends View {

    /**
     * The mode is set on ACTION_DOWN and held until ACTION_UP or ACTION_CANCEL; ACTION_MOVE reads
     * it.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap mBitmap;
    /**
     * An int, so only whole ratios such as 1 or 2 can be set; 0 means free.
     */
    private int mRatio;

    /**
     * Maps bitmap pixels to view coordinates: a uniform scale, then an offset to the top-left of
     * mImageRect.
     */
    private final Matrix mMatrix = new Matrix();
    // Where the picture is drawn, and the frame, both in view coordinates.
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint();
    private final Paint mHandlePaint = new Paint();

    /**
     * Converted from dp once. At density 2, a corner reacts within 48 px on each axis, the frame
     * resizes down to 80 px, and handles are 16 px.
     */
    private final float mTouchRange;
    private final float mMinSize;
    private final float mHandleSize;

    private int mMode = MODE_NONE;
    // The corner that stays put while another one is dragged.
    private float mFixedX, mFixedY;
    /**
     * The previous pointer position, so that each ACTION_MOVE turns into a delta for moveFrame.
     */
    private float mLastX, mLastY;

    public ImageViewCrop(Context context) {
        this(context, null);
    }

    public ImageViewCrop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRange = 24 * density;
        mMinSize = 40 * density;
        mHandleSize = 8 * density;

        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        mHandlePaint.setColor(Color.WHITE);
    }

    /**
     * Width-to-height ratio of the frame; 0 lets the user choose both sides.
     */
    public void setRatio(int ratio) {
        mRatio = ratio;
        // Running layoutImage again resets the frame to its initial centred size, so any frame the
        // user set is lost.
        layoutImage();
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap set before the view had a size is placed here once it has one. A later size
        // change also resets the frame.
        layoutImage();
    }

    /**
     * Fits the picture into the view and puts a frame of 80% of the picture in its centre.
     */
    private void layoutImage() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The early return leaves the rects as they were. onDraw and onTouchEvent check
        // mImageRect.isEmpty(), which is true before the first successful layout.
        if (mBitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // Fit centre example: a 1000x500 bitmap in a 500x500 box gives scale 0.5, a 500x250
        // picture and top 125.
        float scale = Math.min(viewWidth / (float) mBitmap.getWidth(), viewHeight / (float) mBitmap.getHeight());
        float imageWidth = mBitmap.getWidth() * scale;
        float imageHeight = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewWidth - imageWidth) / 2f;
        float top = getPaddingTop() + (viewHeight - imageHeight) / 2f;
        mImageRect.set(left, top, left + imageWidth, top + imageHeight);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(left, top);

        float cropWidth = imageWidth * 0.8f;
        float cropHeight = imageHeight * 0.8f;
        if (mRatio > 0) {
            // The longer side shrinks to keep the ratio. A 500x250 picture with ratio 1 gives
            // 400x200; since 400 > 200, the frame becomes 200x200.
            if (cropWidth / mRatio <= cropHeight) {
                cropHeight = cropWidth / mRatio;
            } else {
                cropWidth = cropHeight * mRatio;
            }
        }
        // The frame is centred on the picture, not on the view, so it starts on the picture even
        // when the padding is uneven.
        float cropLeft = mImageRect.centerX() - cropWidth / 2f;
        float cropTop = mImageRect.centerY() - cropHeight / 2f;
        mCropRect.set(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

        // Darken everything outside the frame.
        float width = getWidth();
        float height = getHeight();
        // The four rects tile the area around the frame without overlap. The top and bottom bands
        // are full width, and the left and right bands span only the frame's height, so no area is
        // darkened twice.
        canvas.drawRect(0, 0, width, mCropRect.top, mShadePaint);
        canvas.drawRect(0, mCropRect.bottom, width, height, mShadePaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, width, mCropRect.bottom, mShadePaint);

        // The stroke is drawn after the shade so the frame edge stays white.
        canvas.drawRect(mCropRect, mFramePaint);
        // Handles are squares centred on each corner, half inside and half outside the frame.
        drawHandle(canvas, mCropRect.left, mCropRect.top);
        drawHandle(canvas, mCropRect.right, mCropRect.top);
        drawHandle(canvas, mCropRect.left, mCropRect.bottom);
        drawHandle(canvas, mCropRect.right, mCropRect.bottom);
    }

    private void drawHandle(Canvas canvas, float x, float y) {
        float half = mHandleSize / 2f;
        canvas.drawRect(x - half, y - half, x + half, y + half, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the later events of this gesture do not come here.
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the inside, so a touch near a corner resizes even
                // though it is within the frame. When two corners are both in range, the first
                // match in this order wins.
                mMode = MODE_NONE;
                if (near(x, y, mCropRect.left, mCropRect.top)) {
                    startResize(mCropRect.right, mCropRect.bottom);
                } else if (near(x, y, mCropRect.right, mCropRect.top)) {
                    startResize(mCropRect.left, mCropRect.bottom);
                } else if (near(x, y, mCropRect.left, mCropRect.bottom)) {
                    startResize(mCropRect.right, mCropRect.top);
                } else if (near(x, y, mCropRect.right, mCropRect.bottom)) {
                    startResize(mCropRect.left, mCropRect.top);
                } else if (mCropRect.contains(x, y)) {
                    // A touch outside the frame and away from its corners leaves MODE_NONE. The
                    // gesture is still consumed but moves nothing.
                    mMode = MODE_MOVE;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas run from the last event, not from the down point, so moveFrame's clamp
                // applies at each step.
                if (mMode == MODE_MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mMode == MODE_RESIZE) {
                    resizeFrame(x, y);
                }
                mLastX = x;
                mLastY = y;
                // Redraws on every move, in MODE_NONE too.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        // getAction is not masked, so secondary-pointer actions carry index bits, match none of
        // the cases above and go to View's handling.
        return super.onTouchEvent(event);
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        // A square test on each axis, not a circle.
        return Math.abs(x - cornerX) <= mTouchRange && Math.abs(y - cornerY) <= mTouchRange;
    }

    private void startResize(float fixedX, float fixedY) {
        mMode = MODE_RESIZE;
        mFixedX = fixedX;
        mFixedY = fixedY;
    }

    private void moveFrame(float dx, float dy) {
        // Clamped so the frame cannot leave the picture.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
        // Example: frame left 110, picture left 100 and dx -30. dx becomes max(-10, ...) = -10,
        // and the frame stops at the edge.
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        // The dragged corner may cross the fixed one; the frame then grows on that side.
        boolean right = x >= mFixedX;
        // The direction is taken per axis from the fixed corner, and the room on that side bounds
        // the size.
        boolean down = y >= mFixedY;
        float maxWidth = right ? mImageRect.right - mFixedX : mFixedX - mImageRect.left;
        float maxHeight = down ? mImageRect.bottom - mFixedY : mFixedY - mImageRect.top;

        float width = Math.abs(x - mFixedX);
        float height = Math.abs(y - mFixedY);
        if (mRatio > 0) {
            // The width is also capped at maxHeight x ratio so the derived height fits. With room
            // of 300x100 and ratio 2, the width is capped at 200 and the height is 100.
            maxWidth = Math.min(maxWidth, maxHeight * mRatio);
            // The lower bound is the smaller of mMinSize and the room. Near an edge, the frame
            // therefore shrinks below mMinSize instead of leaving the picture, and clamp never
            // gets a min above its max.
            width = clamp(width, Math.min(mMinSize, maxWidth), maxWidth);
            height = width / mRatio;
        } else {
            width = clamp(width, Math.min(mMinSize, maxWidth), maxWidth);
            height = clamp(height, Math.min(mMinSize, maxHeight), maxHeight);
        }

        // The frame is rebuilt from the fixed corner toward the drag direction.
        float left = right ? mFixedX : mFixedX - width;
        float top = down ? mFixedY : mFixedY - height;
        mCropRect.set(left, top, left + width, top + height);
    }

    private static float clamp(float value, float min, float max) {
        // Assumes min <= max; otherwise it returns min.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Cuts the framed part out of the picture at the picture's own resolution. The picture is
     * used directly rather than the screen, so the activity is not needed and this may run off
     * the UI thread. Returns null when there is no picture or no frame yet.
     */
    public Bitmap takeScreenShot(Activity activity) {
        // Each field is read once into a local copy, so the rest of the method works on one set of
        // values.
        Bitmap bitmap = mBitmap;
        RectF imageRect = new RectF(mImageRect);
        RectF cropRect = new RectF(mCropRect);
        if (bitmap == null || imageRect.isEmpty() || cropRect.isEmpty()) {
            return null;
        }

        // One factor serves both axes because layoutImage scales uniformly. A 1000 px wide bitmap
        // shown 500 px wide gives 2, so a frame 50 px right of the picture's left edge starts at x
        // = 100.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Rounding can add a pixel; the min keeps the region inside the bitmap.
        int width = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        // A frame that rounds to no pixels gives null.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
