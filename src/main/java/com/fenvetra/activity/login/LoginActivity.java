/*
 * Login screen that validates account and password, sends them to the server, and on success
 * replaces the locally stored users with the returned list. It then binds the push token, opens
 * the main screen and finishes itself. The public methods taking a View match the signature
 * Android's XML onClick attribute requires, and two of them open the password-reset and
 * registration screens.
 */
package com.fenvetra.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.UmengLoginBean;
import com.fenvetra.model.User;
import com.fenvetra.request.UserLoginRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.util.UmengLoginUtil;

import java.util.List;

public class LoginActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_login);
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

	//button click
	public void login(View v) {
		// The fields are read again after validate() because it keeps no state. An empty account
		// is reported before an empty password.
		if (validate()) {
			String account = ((EditText) findViewById(R.id.account)).getText().toString();
			String password = ((EditText) findViewById(R.id.password)).getText().toString();
			final UserLoginRequest request = new UserLoginRequest(this, account, password);
			request.start("正在登陆...", new Response.Listener<List<User>>() {
				@Override
				public void onResponse(List<User> users) {
					// Clearing before saving leaves only the users from this login stored, not
					// those of an earlier account.
					UserDao.shareInstance(LoginActivity.this).clearUsers(LoginActivity.this);
					UserDao.shareInstance(LoginActivity.this).saveUsers(LoginActivity.this, users);
					SystemFunc.bindUmengToken(LoginActivity.this);
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivityWithAnim(intent);
					// finish() drops the login screen, so Back from the main screen does not
					// return here.
					finish();
				}
			}, null);
		}
	}

	/**
	 * Unlike a successful login, this does not finish, so Back returns to this screen.
	 */
	public void findPassword(View v) {
		Intent intent = new Intent(this, FindPwdActivity.class);
		startActivityWithAnim(intent);
	}

	public void register(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityWithAnim(intent);
	}

	public void weixinLogin(View v) {
		UmengLoginUtil	umengLoginUtil = new UmengLoginUtil(this);
		umengLoginUtil.weixinLogin(new UmengLoginUtil.UmengLoginCallback() {
			@Override
			public void start() {

			}

			@Override
			public void success(UmengLoginBean loginBean) {

			}

			@Override
			public void error() {

			}
		});
	}

	//验证
	private boolean validate() {
		boolean result = false;
		String account = ((EditText) findViewById(R.id.account)).getText().toString();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		if (TextUtils.isEmpty(account)) {
			ToastUtil.makeText("请输入账户", 700);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.makeText("请输入密码", 700);
		} else {
			result = true;
		}
		return result;
	}
}
