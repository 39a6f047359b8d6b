/*
 * Takes the business type, lease area and rent price for a meeting code and submits them, with the
 * current user's id, through ConfrimMeetRequest. The Code from the "code" extra supplies the code
 * id and order id. On a successful reply the screen toasts the server's text and returns to
 * MainActivity.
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
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Code;
import com.fenvetra.request.ConfrimMeetRequest;
import com.fenvetra.util.ToastUtil;

public class OrderValidateActivity extends ZdwBaseActivity {
	
	private EditText mType;
	private EditText mArea;
	private EditText mPrice;
	
	/**
	 * Read from the "code" extra in onCreate before init(); submit dereferences it, so the extra
	 * must be present.
	 */
	private Code code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_validate);
		code = (Code) getIntent().getSerializableExtra("code");
		init();
	}
	
	@Override
	public void initView() {
		mType = (EditText) findViewById(R.id.type);
		mArea = (EditText) findViewById(R.id.area);
		mPrice = (EditText) findViewById(R.id.price);
	}
	
	@Override
	public void initViewData() {
		
	}
	
	@Override
	public void initViewListener() {
		
	}
	
	public void submit(View v)
	{
		if (validate())
		{
			String bizType = mType.getText().toString();
			String leaseArea = mArea.getText().toString();
			String rentPrice = mPrice.getText().toString();
			// The meeting user id comes from UserDao's getTypeUser, not from anything typed on
			// this screen.
			String meetUserId = UserDao.shareInstance(this).getTypeUser(this).id;
			
			ConfrimMeetRequest request = new ConfrimMeetRequest(this, 
					code.id, code.order_id, bizType, leaseArea, rentPrice, meetUserId);
			request.start("正在提交", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ToastUtil.makeText(response, 700);
					
					Intent intent = new Intent(OrderValidateActivity.this, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
					// MainActivity and reuses that instance instead of creating a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithAnimReverse(intent);
				}
			}, null);
		}
	}
	
	private boolean validate()
	{
		// Stops at the first empty field and shows a single toast for it; price is not checked, so
		// it may be submitted empty.
		boolean pass = false;
		if (TextUtils.isEmpty(mType.getText().toString()))
		{
			ToastUtil.makeText("请输入物业预计业态", 700);
		}
		else if (TextUtils.isEmpty(mArea.getText().toString()))
		{
			ToastUtil.makeText("请输入租凭面积", 700);
		}
		else
		{
			pass = true;
		}
		
		return pass;
	}
	
}
