/*
 * Runs the three setup steps once the fragment's view exists, and offers view lookup and fading
 * screen starts, so fragments are set up the same way as activities.
 */
package com.fenvetra.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the tab and page fragments. A subclass inflates its layout in onCreateView; once the
 * view exists and the activity is created, initView, initViewData and initViewListener run in that
 * order.
 */
public abstract class ZdwBaseFragment extends Fragment {

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initViewListener();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initViewData();
		initViewListener();
	}

	/** Looks the id up in this fragment's view. */
	public View findViewById(int id) {
		// getView is null before onCreateView returns and after the view is destroyed, so call
		// this from initView onward, not earlier.
		return getView().findViewById(id);
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/** The result comes back in this fragment's onActivityResult. */
	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		// The transition is set on the host activity because overridePendingTransition is an
		// Activity method.
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
