/*
 * Drives personal registration: the SMS code button, the ID photo pick and upload, the agreement
 * switch and the final submit. The photo path comes back from ImagePickerFragment through
 * onBitmap, which shows a preview and uploads the file with QiuniuUtil; only the uploaded URL,
 * kept in mPidpic, is sent with the form. On submit, validate runs first; then register sends
 * every field and, on success, stores the user and opens RegisterSuccessActivity with it. The
 * fields are read fresh from the views each time.
 */
package com.fenvetra.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.User;
import com.fenvetra.request.RegisterPersonalRequest;
import com.fenvetra.request.UserVerifyCodeRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.util.QiuniuUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.CountDownButton;
import com.fenvetra.view.EditTextWithUnder;

/**
 * Personal registration form: mobile number confirmed by an SMS code, login password, real name,
 * ID card number and photo, pay password and the agreement tick. It receives the picked ID photo
 * through ImagePickerListener.
 */
public class RegisterPersonalFragment extends ZdwBaseFragment implements ImagePickerFragment.ImagePickerListener {

	//控件
	private ImageView mPhoto;
	private ImageView mAgreementIv;
	private TextView mProtocolTv;
	private CountDownButton mSendCodeBtn;
	private EditTextWithUnder mPtelEt, mCodeEt, mPasswdEt, mNameEt, mPidEt, mPayPwdEt;

	private Button mSubmitBtn;

	//数据
	private String mPidpic;

	//生命周期
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register_personal, container, false);
	}

	//初始化
	@Override
	public void initView() {
		mPhoto = (ImageView) findViewById(R.id.reg_personal_photo_iv);

		mPtelEt = (EditTextWithUnder) findViewById(R.id.reg_personal_ptel_et);
		mCodeEt = (EditTextWithUnder) findViewById(R.id.reg_personal_code_et);
		mSendCodeBtn = (CountDownButton) findViewById(R.id.reg_personal_send_code_btn);
		mPasswdEt = (EditTextWithUnder) findViewById(R.id.reg_personal_passwd_et);
		mNameEt = (EditTextWithUnder) findViewById(R.id.reg_personal_name_et);
		mPidEt = (EditTextWithUnder) findViewById(R.id.reg_personal_pid_et);
		mPayPwdEt = (EditTextWithUnder) findViewById(R.id.reg_personal_paypwd_et);

		mSubmitBtn = (Button) findViewById(R.id.reg_personal_submit_btn);

		mAgreementIv = (ImageView) findViewById(R.id.reg_personal_agreement_iv);
		mProtocolTv = (TextView) findViewById(R.id.reg_personal_protocol_tv);
	}

	@Override
	public void initViewData() {
		// The agreement starts accepted; toggling it also enables or disables the submit button.
		mAgreementIv.setSelected(true);
	}

	/**
	 * setBackground needs API 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initViewListener() {
		//获取验证码
		mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});

		//倒计时结束回调
		mSendCodeBtn.setListener(new CountDownButton.CountDownListener() {
			@Override
			public void finishCount() {
				// Back to the filled orange style that getVerifyCode swapped for the outline one.
				mSendCodeBtn.setText("重新获取");
				mSendCodeBtn.setTextColor(CommonUtil.getColor(R.color.white));
				mSendCodeBtn.setBackgroundResource(R.drawable.shape_common_button_orange_full);
			}
		});

		//选择身份证照片
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built on every tap, with this fragment as its listener; it is
				// given no arguments, so the ID photo is never cropped.
				ImagePickerFragment ipp = new ImagePickerFragment();
				ipp.setListener(RegisterPersonalFragment.this);
				ipp.showWithAnim(getActivity());
			}
		});

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless every check passes; validate has already shown the toast
				// for the first failure.
				if (validate()) {
					register();
				}
			}
		});

		//用户协议
		mAgreementIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking disables submit and greys it out; ticking restores the orange enabled
				// state.
				if (mAgreementIv.isSelected()) {
					mAgreementIv.setSelected(false);
					// A disabled button takes no clicks, so validate never runs while the
					// agreement is unticked.
					mSubmitBtn.setEnabled(false);
					mSubmitBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_button_gray));

				} else {
					mAgreementIv.setSelected(true);
					mSubmitBtn.setEnabled(true);
					mSubmitBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_button_orange_full));
				}
			}
		});

		// A layout onClick would go to the activity, so the link is wired here.
		mProtocolTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerProtocol(v);
			}
		});
	}

	/**
	 * It is public and takes a View, which gives it the shape of a layout onClick handler; here it
	 * is called from the listener above.
	 */
	public void registerProtocol(View v) {
		Intent intent = new Intent(getActivity(), RegisterProtocolActivity.class);
		startActivityWithAnim(intent);
	}

	//获取验证码
	private void getVerifyCode() {
		// No code is requested for an invalid number; isMobile has already shown its toast.
		if (isMobile()) {
			// Only success is handled; null is given as the second listener, and on any other
			// outcome the button keeps its text and no countdown starts.
			UserVerifyCodeRequest request = new UserVerifyCodeRequest(getActivity(), mPtelEt.getText());
			request.start(new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					ToastUtil.makeText("验证码已发送", 700);
					// The countdown starts only after the server accepts the request.
					mSendCodeBtn.setTextColor(CommonUtil.getColor(R.color.app_orange));
					mSendCodeBtn.setBackgroundResource(R.drawable.shape_common_button_orange_empty);
					mSendCodeBtn.countDown();
				}
			}, null);
		}
	}

	//注册
	private void register() {
		// mPidpic is the uploaded photo URL, not the local path, and validate has already made
		// sure it is non-null.
		RegisterPersonalRequest request = new RegisterPersonalRequest(getActivity(),
				mPtelEt.getText(), mCodeEt.getText(), mPasswdEt.getText(),
				mNameEt.getText(), mPidEt.getText(), mPidpic, mPayPwdEt.getText());

		request.start("正在注册...", new Response.Listener<User>() {
			@Override
			public void onResponse(User user) {
				// As for a company: the new user is stored and the push token bound before the
				// success screen opens.
				UserDao.shareInstance(getActivity()).saveUser(getActivity(), user);
				SystemFunc.bindUmengToken(getActivity());

				Intent intent = new Intent(getActivity(), RegisterSuccessActivity.class);
				// User must be Serializable for this extra; RegisterSuccessActivity reads it back
				// with getSerializableExtra under the same "user" key.
				intent.putExtra("user", user);
				startActivityWithAnim(intent);
			}
		}, null);
	}

	//验证
	private boolean validate() {
		// The result starts false, so any failed check, including an invalid number, returns false
		// without a second flag.
		boolean result = false;

		// Fields are checked in form order and only the first missing one is reported (isMobile
		// shows its own toast); the ID photo is checked last.
		if (isMobile()) {
			// For example, a valid number with an empty code field shows only the code toast and
			// returns false, even if the photo is also missing.
			if (TextUtils.isEmpty(mCodeEt.getText())) {
				ToastUtil.makeText("请输入验证码", 700);
			} else if (TextUtils.isEmpty(mPasswdEt.getText())) {
				ToastUtil.makeText("请输入密码", 700);
			} else if (TextUtils.isEmpty(mNameEt.getText())) {
				ToastUtil.makeText("请输入真实姓名", 700);
			} else if (TextUtils.isEmpty(mPidEt.getText())) {
				ToastUtil.makeText("请输入身份证号", 700);
			} else if (TextUtils.isEmpty(mPayPwdEt.getText())) {
				ToastUtil.makeText("请输入支付密码", 700);
			} else if (mPidpic == null) {
				ToastUtil.makeText("请上传身份证照片", 700);
			} else {
				result = true;
			}
		}

		return result;
	}

	private boolean isMobile() {
		// Both send-code and validate use this check, so a bad number gets the same toast on
		// either path.
		boolean result = CommonUtil.isPhone(mPtelEt.getText());
		if (!result) {
			ToastUtil.makeText("请输入正确的手机号码", 700);
		}
		return result;
	}

	@Override
	public void onBitmap(String path) {
		// The preview is decoded at the image view's current size; the file at path is what gets
		// uploaded.
		Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(path, mPhoto.getWidth(), mPhoto.getHeight());
		mPhoto.setImageBitmap(bitmap);

		// An upload starts on every pick with nothing to stop an earlier one, so whichever success
		// callback arrives last sets mPidpic.
		QiuniuUtil uploader = new QiuniuUtil(getActivity(), path, new QiuniuUtil.UploadFileCallback() {
			@Override
			public void uploadResult(boolean success, String url) {
				if (success) {
					ToastUtil.makeText("上传成功", 700);
					// Set only on success, so after a failed upload any earlier URL is still the
					// one submitted.
					mPidpic = url;
				} else {
					ToastUtil.makeText("上传失败", 700);
				}
			}
		});
		uploader.upload();
	}
}
