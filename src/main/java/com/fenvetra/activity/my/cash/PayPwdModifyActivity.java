/*
 * Collects the old and new payment passwords, checks them in submit, and sends a
 * PayPwdModifyRequest for the current user; on success it shows the server's text and closes.
 */
package com.fenvetra.activity.my.cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.PayPwdModifyRequest;
import com.fenvetra.util.ToastUtil;

/**
 * 修改支付密码: the old payment password, the new one and the new one again.
 */
public class PayPwdModifyActivity extends ZdwBaseActivity {

	private EditText mOldPwd_et;
	private EditText mNewPwd_et;
	private EditText mConfirmPwd_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd_modify);
		init();
	}

	@Override
	public void initView() {
		mOldPwd_et = (EditText) findViewById(R.id.old_pwd_et);
		mNewPwd_et = (EditText) findViewById(R.id.new_pwd_et);
		mConfirmPwd_et = (EditText) findViewById(R.id.confirm_pwd_et);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

	/**
	 * This is the layout's submit handler, and only the first failing check is reported. For
	 * example, old "1", new "2" and confirm "" fails the equality check, because an empty
	 * confirmation never equals a non-empty new password.
	 */
	public void submit(View v) {
		String oldPwd = mOldPwd_et.getText().toString();
		String newPwd = mNewPwd_et.getText().toString();
		String confirmPwd = mConfirmPwd_et.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.makeText("请输入原支付密码", 700);
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.makeText("请输入新支付密码", 700);
		} else if (!newPwd.equals(confirmPwd)) {
			ToastUtil.makeText("两次输入的新密码不一致", 700);
		} else {
			requestModifyPayPwd(oldPwd, newPwd);
		}
	}

	private void requestModifyPayPwd(String oldPwd, String newPwd) {
		// A stored user must exist here, since its id is read without a check.
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		PayPwdModifyRequest request = new PayPwdModifyRequest(this, uid, oldPwd, newPwd);
		request.start("正在修改支付密码", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response string is shown as it is, so the wording of the success message
				// comes from the server.
				ToastUtil.makeText(response, 700);
				finishActivityWithAnim();
			}
		}, null);
	}
}
