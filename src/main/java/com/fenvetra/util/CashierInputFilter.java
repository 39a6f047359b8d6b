/*
 * An InputFilter that builds the text the edit would produce and accepts the edit only when that
 * whole text matches AMOUNT.
 */
package com.fenvetra.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets an EditText hold only a money amount: digits, at most one dot, and at most two digits
 * after the dot. An edit that would give anything else is dropped.
 */
public class CashierInputFilter implements InputFilter {

	/**
	 * Matches, for example, "", "12", "12.", ".5" and "3.14", but not "3.141" or "1.2.3".
	 */
	private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

	public CashierInputFilter() {
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// The text as it would be after the edit.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (AMOUNT.matcher(result).matches()) {
			// Keep the edit as it is.
			return null;
		}
		// An empty replacement throws away the typed or pasted text and leaves dest unchanged.
		return "";
	}
}
