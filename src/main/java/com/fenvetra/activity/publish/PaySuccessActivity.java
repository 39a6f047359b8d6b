/*
 * Confirms a finished payment and counts down six seconds on a CountDownButton before leaving.
 * Back returns to MainActivity and rePublish opens PublishActivity, both with CLEAR_TOP and
 * SINGLE_TOP so an existing instance is reused.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.view.CountDownButton;

public class PaySuccessActivity extends ZdwBaseActivity {
	private CountDownButton countButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		init();
	}

	@Override
	public void initView() {
		countButton = (CountDownButton) findViewById(R.id.countButton);
		// %d is filled with the seconds left, counting from the total of 6 set below.
		countButton.setCountText("（%d秒后自动跳转到首页）");
		countButton.setTotalCount(6);
		countButton.countDown();
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		// When the count runs out the screen leaves through onBackPressed, the same path a back
		// press takes.
		countButton.setListener(new CountDownButton.CountDownListener() {
			@Override
			public void finishCount() {
				onBackPressed();
			}
		});
	}

	@Override
	public void back(View v) {
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityWithAnimReverse(i);
	}
	
	public void rePublish(View v){
		Intent i = new Intent(this, PublishActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityWithAnimReverse(i);
	}
	
}
