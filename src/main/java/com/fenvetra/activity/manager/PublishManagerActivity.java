/*
 * Hosts the publication manager screen: it sets the top bar title, and a tap on that title opens
 * ManagerKindPopView.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

public class PublishManagerActivity extends ZdwBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_manager);
		init();
	}
	
	@Override
	public void initView() {
		initTopBar(R.string.publish_manager);
	}

	@Override
	public void initViewData() {
		
	}
	
	@Override
	public void initViewListener() {
		// The title opens the chooser between the taken and the published lists.
		findViewById(R.id.top_bar_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new pop view is built on every tap, anchored to the title view and placed with
				// Gravity.BOTTOM.
				new ManagerKindPopView(PublishManagerActivity.this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}
}
