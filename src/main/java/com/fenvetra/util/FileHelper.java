/*
 * Gives the absolute path of the app's private files directory for the given Context.
 */
package com.fenvetra.util;

import android.content.Context;

public class FileHelper {

	/**
	 * The app's private files folder, which always exists and is writable.
	 */
	public static String getAppPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
