/*
 * Resets a forgotten password in two steps: the send-code button asks the server for a
 * verification code for the entered phone number, then submit sends phone, code and new password
 * and closes the screen on success. Each check shows its own toast when it fails, so callers only
 * branch on the boolean. While counting down, the send-code button switches to an outlined orange
 * style, and it goes back to filled orange with retry text when the count ends. Both requests pass
 * null as the error listener.
 */
package com.fenvetra.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.request.FindPwdRequest;
import com.fenvetra.request.UserVerifyCodeRequest;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.CountDownButton;
import com.fenvetra.view.EditTextWithUnder;

public class FindPwdActivity extends ZdwBaseActivity {

	//控件
	private CountDownButton mSendCodeBtn;
	private EditTextWithUnder mMobileEt, mCodeEt, mNewPswEt;
	private Button mSubmitBtn;

	//生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_findpwd);
		initTopBar(R.string.forget_password);

		init();
	}

	//初始化
	public void initView() {
		mSendCodeBtn = (CountDownButton) findViewById(R.id.find_psw_send_code_btn);
		mMobileEt = (EditTextWithUnder) findViewById(R.id.find_psw_mobile_et);
		mCodeEt = (EditTextWithUnder) findViewById(R.id.find_psw_code_et);
		mNewPswEt = (EditTextWithUnder) findViewById(R.id.find_psw_new_et);
		mSubmitBtn = (Button) findViewById(R.id.find_psw_submit_btn);
	}

	public void initViewData() {

	}

	public void initViewListener() {
		//获取验证码
		mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getVerifyCode();
			}
		});

		//倒计时结束回调
		mSendCodeBtn.setListener(new CountDownButton.CountDownListener() {
			@Override
			public void finishCount() {
				mSendCodeBtn.setText("重新获取");
				mSendCodeBtn.setTextColor(CommonUtil.getColor(R.color.white));
				mSendCodeBtn.setBackgroundResource(R.drawable.shape_common_button_orange_full);
			}
		});

		//提交
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(v);
			}
		});
	}

	//button click
	public void submit(View v) {
		// Nothing is sent unless all three checks pass. On success the server's reply string
		// itself becomes the toast, and the screen then closes through finishActivityWithAnim.
		if (validate()) {
			FindPwdRequest request = new FindPwdRequest(this, mMobileEt.getText(), mCodeEt.getText(), mNewPswEt.getText());
			request.start("正在重置密码...", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ToastUtil.makeText(response, 700);
					finishActivityWithAnim();
				}
			}, null);

		}
	}


	//验证
	private boolean validate() {
		boolean result = false;
		String password = mNewPswEt.getText();
		// && short-circuits, so at most one toast appears. A bad phone number stops before the
		// code check, and the password is checked only once both of those pass.
		if (isMobile() && isCode()) {
			if (TextUtils.isEmpty(password)) {
				ToastUtil.makeText("请输入密码", 700);
			} else {
				result = true;
			}
		}
		return result;
	}

	private boolean isMobile() {
		String mobile = mMobileEt.getText();
		boolean result;
		if (CommonUtil.isPhone(mobile)) {
			result = true;
		} else {
			ToastUtil.makeText("请输入正确的手机号码", 700);
			result = false;
		}
		return result;
	}

	private boolean isCode() {
		String code = mCodeEt.getText();
		boolean result;
		if (!TextUtils.isEmpty(code)) {
			result = true;
		} else {
			ToastUtil.makeText("请输入验证码", 700);
			result = false;
		}
		return result;
	}

	//获取验证码
	private void getVerifyCode() {
		// Reuses isMobile, so an invalid number gets a toast and nothing is sent. The countdown
		// starts only after the server accepts the request, not on the click itself.
		if(isMobile()) {
			String mobile = mMobileEt.getText();
			UserVerifyCodeRequest request = new UserVerifyCodeRequest(this, mobile);
			request.start(new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					ToastUtil.makeText("验证码已发送", 700);
					mSendCodeBtn.setTextColor(CommonUtil.getColor(R.color.app_orange));
					mSendCodeBtn.setBackgroundResource(R.drawable.shape_common_button_orange_empty);
					mSendCodeBtn.countDown();
				}
			}, null);
		}
	}
}
