/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.media): an image attached to a
 * share. Keeps the bitmap it was made with.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Bitmap bitmap;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
