/*
 * Static helpers for pixel sizes, resources read through CuoApplication's instance, a reward
 * label, date formatting, row selection state, and e-mail and phone checks. None of them keeps
 * state.
 */
package com.fenvetra.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.fenvetra.application.CuoApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Small helpers; resources are read through the application context.
 */
public class CommonUtil {

	public static int dip2px(float dip) {
		float density = CuoApplication.getInstance().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dip * density + 0.5f);
	}

	public static int getColor(int colorRes) {
		return CuoApplication.getInstance().getResources().getColor(colorRes);
	}

	public static String getString(int stringRes) {
		return CuoApplication.getInstance().getString(stringRes);
	}

	/**
	 * The reward label of a list item, e.g. "赏金 ¥500"; an empty reward shows as 0.
	 */
	public static String fixRewordText(String reward) {
		if (reward == null || reward.length() == 0) {
			reward = "0";
		}
		return "赏金 ¥" + reward;
	}

	/**
	 * A server date ("2015-3-8" or "2015-03-08 10:00:00") as "2015-03-08". Text that does not
	 * start with a date is returned as it is.
	 */
	public static String getFormatDate(String date) {
		if (date == null) {
			return "";
		}
		// A new format on every call means SimpleDateFormat, which is not thread-safe, is never
		// shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// parse(String) reads only the leading date and ignores what follows, such as a time.
			// The format is lenient, so "2015-13-01" rolls over to "2016-01-01".
			Date d = format.parse(date);
			return format.format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * Marks a row and its direct children selected or not (a Checkable child is also checked or
	 * unchecked), so their selector drawables and check marks follow.
	 */
	public static void setViewGroupState(ViewGroup group, boolean selected) {
		group.setSelected(selected);
		// Only direct children change; deeper descendants keep their state.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setSelected(selected);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(selected);
			}
		}
	}

	public static boolean checkEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isPhone(String phone) {
		// For example, "12345678901" passes, while "+8612345678901" and numbers with spaces fail.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}
}
