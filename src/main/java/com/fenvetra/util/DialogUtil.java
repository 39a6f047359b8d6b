/*
 * Helpers for building and closing the ProgressDialog that callers show during a request.
 */
package com.fenvetra.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialogs shown while a request runs.
 */
public class DialogUtil {

	/**
	 * A progress dialog with the message, not shown yet.
	 */
	public static Dialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Touches outside do not close it. Cancelable is left at its default, so the back key
		// still does.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Closes the dialog when it is showing; null is allowed.
	 */
	public static void dismissDialog(Dialog dialog) {
		// The isShowing check skips a dialog that was never shown or is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
