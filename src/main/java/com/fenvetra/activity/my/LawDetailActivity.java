/*
 * Reuses NewsActivity entirely and changes only the top bar's title through titleRes.
 */
package com.fenvetra.activity.my;

import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.NewsActivity;

/**
 * Shows one law page: the web page screen, with the laws' title. The starting intent carries the
 * page address under "url".
 */
public class LawDetailActivity extends NewsActivity {

	@Override
	protected int titleRes() {
		// NewsActivity.onCreate reads this when it sets up the top bar.
		return R.string.activity_lowlist;
	}
}
