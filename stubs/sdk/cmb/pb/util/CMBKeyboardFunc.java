/*
 * Stand-in for the China Merchants Bank pay keyboard SDK (cmb.pb.util), which no package registry
 * serves. The real one catches the bank page's calls for its secure keyboard. That keyboard is not
 * rebuilt here: HandleUrlCall handles no URL (returns false), so the page loads normally.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

	private final Activity activity;

	public CMBKeyboardFunc(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when the URL was a keyboard call that this object handled; never, here.
	 */
	public boolean HandleUrlCall(WebView webView, String url) {
		return false;
	}
}
