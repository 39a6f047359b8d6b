/*
 * Adds to the reward of an existing order. The order id comes from the launching intent, and the
 * amount is typed into the reward field. accept validates the input and then sends
 * AppandRewradRequest. On success it returns to MainActivity, clearing every screen above it,
 * shows a toast and finishes. cancel closes the screen with the base-class animation.
 */
package com.fenvetra.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.request.AppandRewradRequest;
import com.fenvetra.util.ToastUtil;

/**
 * 追加赏金
 */
public class RewardAppendActivity extends ZdwBaseActivity{
	private String orderId;
	private String reward;
	private EditText mReward ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appand_reward);
		orderId = getIntent().getStringExtra("orderId");
		init();
	}

	@Override
	public void initView() {
		mReward = (EditText) findViewById(R.id.reward);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
	}
	
	public void accept(View v) {
		if (validate()) {
			requestPayOrder(reward);
		}
	}
	
	private boolean validate() {
		// validate stores the typed text in the reward field as a side effect, and accept then
		// passes that value to the request. Only emptiness is checked, so any non-empty text,
		// numeric or not, is sent as it is.
		reward = mReward.getText().toString();
		if(TextUtils.isEmpty(reward)){
			ToastUtil.makeText("请输入追加赏金", 700);
			return false;
		}
		return true;
	}
	
	public void cancel(View v) {
		finishActivityWithAnim();
	}
	
	private void requestPayOrder(String reward) {
		AppandRewradRequest request = new AppandRewradRequest(this, orderId, reward);
		request.start("正在支付", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			    Intent intent = new Intent(RewardAppendActivity.this, MainActivity.class);
			    // CLEAR_TOP with SINGLE_TOP means that if MainActivity is already in the task, the
			    // screens above it are finished and the existing instance receives the intent
			    // instead of a new one being created.
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP   |   
			            Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    startActivityWithAnim(intent);

				ToastUtil.makeText("追加赏金成功", 700);
				RewardAppendActivity.this.finish();
			}
		} , null);
	}
}
