/*
 * Reads the registered User from the intent, shows its loginName and a label for its utype, and
 * offers login to return to the login screen. The user is read before init so that initViewData
 * can use it.
 */
package com.fenvetra.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.User;

/**
 * Shown after a registration: the new account and its type, and a button back to the login
 * screen to sign in with it.
 */
public class RegisterSuccessActivity extends ZdwBaseActivity {

	private TextView mAccountTv, mTypeTv;

	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		initTopBar(R.string.register);

		// The registered user, put under "user" by the registration page.
		mUser = (User) getIntent().getSerializableExtra("user");
		init();
	}

	@Override
	public void initView() {
		mAccountTv = (TextView) findViewById(R.id.reg_success_account_tv);
		mTypeTv = (TextView) findViewById(R.id.reg_success_type_tv);
	}

	@Override
	public void initViewData() {
		// mUser is used without a check, so the activity must be started with a "user" extra.
		mAccountTv.setText(mUser.loginName);
		// utype "1" is a personal account. User.getTypeName names the other type (the switch
		// target on the personal page), so it is not used here.
		mTypeTv.setText("1".equals(mUser.utype) ? "个人用户" : "公司用户");
	}

	@Override
	public void initViewListener() {

	}

	//button click
	public void login(View v) {
		// The login screen is still below the registration screens: CLEAR_TOP brings it back and
		// closes them.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityWithAnim(intent);
		// finish is called as well, so this screen is gone even if no login screen was in the task
		// and a new one was created on top.
		finish();
	}
}
