/*
 * Hosts take-order management; it only sets its layout and top-bar title, so all visible content
 * comes from what activity_rush_manager contains.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;

/**
 *             抢单管理页面
 */
public class RushManagerActivity extends ZdwBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_manager);
		init();
	}

	/** 页面的控件添加 */
	@Override
	public void initView() {
		initTopBar(R.string.rush_manager);
	}

	/** 加载页面数据 */
	@Override
	public void initViewData() {
	}
 
	/** 控件相应事件 */
	@Override
	public void initViewListener() {
		
	}
}
