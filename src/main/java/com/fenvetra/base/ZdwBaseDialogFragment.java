/*
 * Makes a frameless, see-through dialog fragment and runs the subclass setup once the views exist;
 * starting another screen uses the same fade as the activities.
 */
package com.fenvetra.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the full-screen dialog fragments (choosers, bottom sheets). The dialog has no frame and
 * a transparent window, so the subclass layout draws the whole screen. A subclass inflates its
 * layout in onCreateView; once the view exists and the activity is created, initView,
 * initViewData and initViewListener run in that order.
 */
public abstract class ZdwBaseDialogFragment extends DialogFragment {

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initViewListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it sits in onCreate.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has returned by now, so initView can look up views in the inflated layout.
		initView();
		initViewData();
		initViewListener();
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
