/*
 * Takes a deposit amount and an e-mail address for the order in the "orderId" extra and sends
 * them, with the current user's id, as a PayDepositRequest. On success it toasts a confirmation,
 * calls RushFragment.postBroadcastReceiver and finishes.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.PayDepositRequest;
import com.fenvetra.util.ToastUtil;

public class PayDepositctivity extends ZdwBaseActivity {
	
	private EditText mReward;
	private EditText mEmail;
	
	/**
	 * Filled by validate() from the inputs; requestPayOrder reads email from this field rather
	 * than from a parameter, so validate must run before every request.
	 */
	private String reward;
	private String email;
	
	private String mOrderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_deposit);
		initTopBar(R.string.pay_deposit);
		init();
	}

	@Override
	public void initView() {
		mReward = (EditText) findViewById(R.id.reward);
		mEmail = (EditText) findViewById(R.id.email);
	}

	@Override
	public void initViewData() {
		mOrderId = getIntent().getStringExtra("orderId");
	}

	@Override
	public void initViewListener() {
		
	}
	
	public void accept(View v)
	{
		if (validate())
		{
			requestPayOrder(reward);
		}
	}
	
	private boolean validate()
	{
		boolean pass = false;
		// Both values are read before either is checked, so the fields hold the latest input even
		// when validation fails.
		reward = mReward.getText().toString();
		email = mEmail.getText().toString();
		if (TextUtils.isEmpty(reward))
		{
			ToastUtil.makeText("请输入押金金额", 700);
		}
		else if (TextUtils.isEmpty(email))
		{
			ToastUtil.makeText("请输入E-MAIL", 700);
		}
		else
		{
			pass = true;
		}
		
		return pass;
	}

	public void cancel(View v) {
		finishActivityWithAnim();
	}

	private void requestPayOrder(String reward) {
		String userId = UserDao.shareInstance(this).getTypeUser(this).id;
		PayDepositRequest request = new PayDepositRequest(this, mOrderId, reward, email, userId);
		request.start("正在提交", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("申请支付押金成功，系统会自动向你发送支付邮件", 700);
				RushFragment.postBroadcastReceiver(PayDepositctivity.this);
				PayDepositctivity.this.finish();
			}
		}, null);
	}
}
