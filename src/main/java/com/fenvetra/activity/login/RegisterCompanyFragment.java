/*
 * Company registration form: the user picks a business licence photo, which is shown scaled and
 * uploaded, and the returned URL is kept for the request. Submit checks every field in order, then
 * posts all fields together with the licence URL. On success the user is saved locally, the push
 * token is bound, and the success screen opens with the user attached. The agreement checkbox
 * starts ticked and toggles whether submit is enabled. Photo picking goes to ImagePickerFragment,
 * which reports back through onBitmap.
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

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.User;
import com.fenvetra.request.RegisterCompanyRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.QiuniuUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.EditTextWithUnder;

public class RegisterCompanyFragment extends ZdwBaseFragment implements ImagePickerFragment.ImagePickerListener {

	//控件
	private ImageView mPhoto;
	private ImageView mAgreementIv;
	private EditTextWithUnder mPtelEt, mPasswdEt, mFullNameEt, mAddressEt, mContactEt, mPhoneEt, mDutyEt, mEmailEt;

	private Button mSubmitBtn;

	//数据
	private String mLicense;

	//生命周期
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register_company, container, false);
	}

	//初始化
	@Override
	public void initView() {
		mPhoto = (ImageView) findViewById(R.id.reg_company_photo_iv);

		mPtelEt = (EditTextWithUnder) findViewById(R.id.reg_company_ptel_et);
		mPasswdEt = (EditTextWithUnder) findViewById(R.id.reg_company_passwd_et);
		mFullNameEt = (EditTextWithUnder) findViewById(R.id.reg_company_fullname_et);
		mAddressEt = (EditTextWithUnder) findViewById(R.id.reg_company_address_et);
		mContactEt = (EditTextWithUnder) findViewById(R.id.reg_company_contact_et);
		mPhoneEt = (EditTextWithUnder) findViewById(R.id.reg_company_phone_et);
		mDutyEt = (EditTextWithUnder) findViewById(R.id.reg_company_duty_et);
		mEmailEt = (EditTextWithUnder) findViewById(R.id.reg_company_email_et);

		mSubmitBtn = (Button) findViewById(R.id.reg_company_submit_btn);

		mAgreementIv = (ImageView) findViewById(R.id.reg_company_agreement_iv);
	}

	@Override
	public void initViewData() {
		mAgreementIv.setSelected(true);
	}

	/**
	 * NewApi is suppressed for View.setBackground, which Android added in API 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initViewListener() {
		//选择照片
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImagePickerFragment ipp = new ImagePickerFragment();
				ipp.setListener(RegisterCompanyFragment.this);
				ipp.showWithAnim(getActivity());
			}
		});

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					register();
				}
			}
		});

		//用户协议
		mAgreementIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking disables submit and turns it grey, so register cannot run without the
				// agreement. Ticking restores the filled orange style.
				if (mAgreementIv.isSelected()) {
					mAgreementIv.setSelected(false);
					mSubmitBtn.setEnabled(false);
					mSubmitBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_button_gray));

				} else {
					mAgreementIv.setSelected(true);
					mSubmitBtn.setEnabled(true);
					mSubmitBtn.setBackground(getResources().getDrawable(R.drawable.shape_common_button_orange_full));
				}
			}
		});

		// A layout onClick would go to RegisterActivity, so the link is wired here.
		findViewById(R.id.reg_company_protocol_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerProtocol(v);
			}
		});
	}

	public void registerProtocol(View v) {
		Intent intent = new Intent(getActivity(), RegisterProtocolActivity.class);
		startActivityWithAnim(intent);
	}

	//注册
	private void register() {
		// mLicense holds the uploaded licence URL and is non-null here because validate() requires
		// it.
		RegisterCompanyRequest request = new RegisterCompanyRequest(getActivity(),
				mPtelEt.getText(), mPasswdEt.getText(),
				mFullNameEt.getText(), mAddressEt.getText(), mLicense,
				mContactEt.getText(), mPhoneEt.getText(), mDutyEt.getText(), mEmailEt.getText());

		request.start("正在注册...", new Response.Listener<User>() {
			@Override
			public void onResponse(User user) {
				// The user is saved before the success screen starts. Passing the User as an extra
				// requires its type to be Serializable or Parcelable.
				UserDao.shareInstance(getActivity()).saveUser(getActivity(),user);
				SystemFunc.bindUmengToken(getActivity());

				Intent intent = new Intent(getActivity(), RegisterSuccessActivity.class);
				intent.putExtra("user", user);
				startActivityWithAnim(intent);
			}
		}, null);
	}

	//验证
	private boolean validate() {
		boolean result = false;

		// Checks run in field order and stop at the first empty one, so only one toast shows. The
		// licence is checked last, after all the text fields.
		if (TextUtils.isEmpty(mPtelEt.getText())) {
			ToastUtil.makeText("请输入手机号", 700);
		} else if (TextUtils.isEmpty(mPasswdEt.getText())) {
			ToastUtil.makeText("请输入密码", 700);
		} else if (TextUtils.isEmpty(mFullNameEt.getText())) {
			ToastUtil.makeText("请输入全称", 700);
		} else if (TextUtils.isEmpty(mAddressEt.getText())) {
			ToastUtil.makeText("请输入地址", 700);
		} else if (TextUtils.isEmpty(mContactEt.getText())) {
			ToastUtil.makeText("请输入联系人", 700);
		} else if (TextUtils.isEmpty(mPhoneEt.getText())) {
			ToastUtil.makeText("请输入联系电话", 700);
		} else if (TextUtils.isEmpty(mDutyEt.getText())) {
			ToastUtil.makeText("请输入职务", 700);
		} else if (TextUtils.isEmpty(mEmailEt.getText())) {
			ToastUtil.makeText("请输入电子邮件", 700);
		} else if (mLicense == null) {
			ToastUtil.makeText("请上传营业执照", 700);
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onBitmap(String path) {
		// Decodes the picked file at the image view's current width and height and shows it before
		// uploading, so the preview appears even if the upload fails.
		Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(path, mPhoto.getWidth(), mPhoto.getHeight());
		mPhoto.setImageBitmap(bitmap);

		QiuniuUtil uploader = new QiuniuUtil(getActivity(), path, new QiuniuUtil.UploadFileCallback() {
			@Override
			public void uploadResult(boolean success, String url) {
				// mLicense changes only on success. A failed upload therefore leaves it null if no
				// earlier upload succeeded, and validate() then blocks submit.
				if (success) {
					ToastUtil.makeText("上传成功", 700);
					mLicense = url;
				} else {
					ToastUtil.makeText("上传失败", 700);
				}
			}
		});
		uploader.upload();
	}
}
