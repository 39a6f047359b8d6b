/*
 * Shows a static about screen: it sets the layout and the top bar title, then calls init(), while
 * the data and listener hooks do nothing.
 */
package com.fenvetra.activity.my;

import android.os.Bundle;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

public class AboutActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTopBar(R.string.about);
		init();
	}

	@Override
	public void initView() {
		initTopBar(R.string.about);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}
}
