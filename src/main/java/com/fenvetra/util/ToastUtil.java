/*
 * Shows short or long toasts on CuoApplication's instance, so callers pass only text.
 */
package com.fenvetra.util;

import android.widget.Toast;

import com.fenvetra.application.CuoApplication;

/**
 * Toasts on the application context, so callers need no Context.
 */
public class ToastUtil {

	public static void makeText(String text) {
		Toast.makeText(CuoApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * duration is Toast.LENGTH_SHORT / LENGTH_LONG or a time in milliseconds; times over the
	 * short length (2 s) give a long toast.
	 */
	public static void makeText(String text, int duration) {
		// Toast has only two lengths. For example, 3000 gives a long toast and 1500 a short one;
		// since LENGTH_LONG is 1, a duration of 1 also gives a long toast.
		int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		Toast.makeText(CuoApplication.getInstance(), text, length).show();
	}
}
