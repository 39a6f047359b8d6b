/*
 * Sets the map layout and runs the base init with all three steps empty, so the screen shows only
 * what the layout itself holds and returns nothing to its caller.
 */
package com.fenvetra.activity.publish;

import android.os.Bundle;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 * 地图选择地址
 * 
 * Opened from the address and shop searches with no extras, and nothing reads a result from it.
 * The map itself is drawn by the Baidu map renderer, which this build does not contain, so the
 * screen only says so; its back button returns to the search.
 */
public class AddressByMapActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_by_map);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
	}
}
