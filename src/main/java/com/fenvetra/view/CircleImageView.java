/*
 * A NetworkImageView whose onDraw replaces ImageView's drawing. It takes the current drawable as a
 * Bitmap, builds a BitmapShader scaled and translated for a centre crop of the content box, and
 * paints one circle with it. The ImageView's scaleType and image matrix play no part, since
 * super.onDraw is never called.
 */
package com.fenvetra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView drawn as a circle: the image is scaled to cover the view (centre crop) and
 * clipped to the largest circle that fits.
 */
public class CircleImageView extends NetworkImageView {

    /**
     * Reused across draws; the shader and the matrix are reset on every onDraw.
     */
    private final Paint mBitmapPaint = new Paint();
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The content box excludes padding, and the circle is fitted inside it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = getBitmapFromDrawable(drawable);
        if (bitmap == null) {
            return;
        }

        // Centre crop example: a 200x100 bitmap in a 100x100 box gets scale max(0.5, 1) = 1 and dx
        // = -50, so the middle 100 columns show.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);

        // CLAMP repeats edge pixels outside the bitmap, although with a centre crop the circle
        // stays within it.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(shader);

        // The smaller side sets the radius, so a non-square box still gets a circle rather than an
        // oval.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    /**
     * A BitmapDrawable gives its bitmap as it is. Any other drawable is rasterised into a new
     * bitmap on every draw.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as colours, are drawn at the view's full size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
