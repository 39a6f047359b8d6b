/*
 * Gives every screen one setup order and one set of transitions. Forward moves fade in and out.
 * Closing, and going back to an earlier screen, slide the new screen in from the left while the
 * old one leaves to the right. Each helper calls overridePendingTransition straight after
 * startActivity, startActivityForResult or finish, which is when the platform applies it.
 */
package com.fenvetra.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;

/**
 * Base of every screen. A subclass sets its content view in onCreate and then calls init(), which
 * runs initView, initViewData and initViewListener in that order. Screens with a top bar include
 * layout_top_bar and fill its title through initTopBar.
 */
public abstract class ZdwBaseActivity extends FragmentActivity {

	/** Looks up the views of the content view. */
	public abstract void initView();

	/** Fills the views found in initView. */
	public abstract void initViewData();

	/** Sets the listeners of the views. */
	public abstract void initViewListener();

	/**
	 * Call after setContentView: initView looks up views in the content view, and the two later
	 * steps use what it found.
	 */
	public void init() {
		initView();
		initViewData();
		initViewListener();
	}

	/**
	 * Sets the top bar title; the back button stays shown.
	 */
	public void initTopBar(int titleRes) {
		initTopBar(titleRes, true);
	}

	/**
	 * Sets the top bar title and shows the back button when showBack is true, hides it otherwise.
	 */
	public void initTopBar(int titleRes, boolean showBack) {
		// Needs layout_top_bar in the content view; without it, these lookups return null.
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText(titleRes);
		findViewById(R.id.top_bar_back).setVisibility(
				showBack ? View.VISIBLE : View.GONE);
	}

	/**
	 * onClick handler of the top bar back button.
	 */
	public void back(View v) {
		// The public void (View) signature lets a layout name this method in android:onClick.
		finishActivityWithAnim();
	}

	/** Opens a screen going forward. */
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** Opens a screen with the going-back transition (used to return to an earlier screen). */
	public void startActivityWithAnimReverse(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/** The result comes back in this activity's onActivityResult. */
	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** Closes this screen with the going-back transition. */
	public void finishActivityWithAnim() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
