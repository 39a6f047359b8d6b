/*
 * Bitmap helpers: decoding a file at a reduced sample size, drawing a bitmap into a circle, and
 * writing a bitmap to a file. Each method stands alone and shares no state.
 */
package com.fenvetra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * Decodes the image file, sampled down by powers of two while it stays at least reqWidth x
	 * reqHeight. A size of 0 or less (a view not laid out yet) decodes at full size. Null when
	 * the file cannot be decoded.
	 */
	public static Bitmap getBestBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
		// allocates no pixels. A file that cannot be read leaves them at -1, so the loop below
		// never runs.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Each step halves both sides again. Example: a 4000x3000 file with 1000x800
			// requested. 2000x1500 fits, but 1000x750 is too short, so inSampleSize stays 2.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		// The second decode must clear inJustDecodeBounds, or it would again return only sizes and
		// no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap scaled to size x size and cut to a circle (transparent outside).
	 */
	public static Bitmap getCircleBitmap(Context context, int size, Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first so that SRC_IN keeps the bitmap's pixels only where the circle
		// is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rect stretches the whole bitmap to size x size, so a non-square bitmap is
		// distorted rather than cropped.
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * Writes the bitmap to path as a JPEG, replacing the file.
	 */
	public static void saveBitmapToPath(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// JPEG keeps no alpha, so transparent areas, such as the corners of a circle bitmap,
			// do not stay transparent in the file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
