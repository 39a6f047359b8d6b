/*
 * Shows a company's profile and lets a user whose utype is "2" edit it; other users see the same
 * data with the edit markers removed, and their clicks do nothing. The first data comes from the
 * "companyInfo" intent extra and is drawn by loadData. Text fields are edited in
 * ModifyCompanyActivity, started with REQUEST_UPDATE; when it returns RESULT_OK the profile is
 * fetched again and redrawn. The avatar and the business license go through ImagePickerFragment
 * and are shown locally at once. They are then uploaded with QiuniuUtil, and only a successful
 * upload sends the returned URL to the server in a CompanyEditRequest.
 */
package com.fenvetra.activity.my.company;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.CompanyInfo;
import com.fenvetra.model.Modify;
import com.fenvetra.model.User;
import com.fenvetra.request.CompanyEditRequest;
import com.fenvetra.request.CompanyInfoRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.QiuniuUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.CircleImageView;

// 基本信息 编辑
public class EditCompanyActivity extends ZdwBaseActivity implements
		View.OnClickListener {
	private NetworkImageView miv_clicense;

	private LinearLayout headlayout, ly_clicense;

	private CircleImageView miv_haedimage;

	private ImageView mIv_mployees;

	/**
	 * Set in initViewData and read on every click, so it must be assigned before onClick can run.
	 */
	private String utype;

	private TextView tv_logo_text;

	private TextView cphoneTv;

	private TextView cdutyTv;

	private TextView emailTv;

	private CompanyInfo companyInfo;

	/**
	 * m and intent are scratch holders for onClick and are cleared to null after each click.
	 */
	Modify m;

	Intent intent;

	private TextView tv_clicense_right;

	TextView ccontact;
	TextView cfullname;

	TextView address;

	TextView ccomment;
	/**
	 * 更新信息的请求码
	 */
	public static final int REQUEST_UPDATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_company);
		initTopBar(R.string.company_info);
		init();
	}

	@Override
	public void initView() {
		ccontact = (TextView) findViewById(R.id.ccontact);
		tv_logo_text = (TextView) findViewById(R.id.tv_logo_text);
		cfullname = (TextView) findViewById(R.id.tv_cfullname);
		address = (TextView) findViewById(R.id.tv_address);
		ccomment = (TextView) findViewById(R.id.tv_ccomment);
		tv_clicense_right = (TextView) findViewById(R.id.tv_clicense_right);
		cphoneTv = (TextView) findViewById(R.id.cphone);
		cdutyTv = (TextView) findViewById(R.id.cduty);
		emailTv = (TextView) findViewById(R.id.email);
		miv_haedimage = (CircleImageView) findViewById(R.id.iv_avatar);
		mIv_mployees = (ImageView) findViewById(R.id.iv_employees);
		headlayout = (LinearLayout) findViewById(R.id.headlayout);
		ly_clicense = (LinearLayout) findViewById(R.id.ly_clicense);
		miv_clicense = (NetworkImageView) findViewById(R.id.iv_clicense);
	}

	@Override
	public void initViewData() {
		miv_haedimage.setDefaultImageResId(R.drawable.icon_default_headimg);
		// utype "2" marks the account allowed to edit; any other value hides the edit arrows and
		// the employee icon.
		utype = UserDao.shareInstance(this).getTypeUser(this).utype;
		if (!utype.equals("2")) {
			// 普通用户隐藏右箭头
			noimage();
			mIv_mployees.setVisibility(View.INVISIBLE);
		}
		// Without this extra the fields stay empty until a successful edit triggers
		// requestCompanyInfo.
		companyInfo = (CompanyInfo) getIntent().getSerializableExtra(
				"companyInfo");
		if (companyInfo != null) {
			loadData(companyInfo);
		}
	}

	@Override
	public void initViewListener() {
		cfullname.setOnClickListener(this);
		address.setOnClickListener(this);
		ccomment.setOnClickListener(this);
		ccontact.setOnClickListener(this);
		cphoneTv.setOnClickListener(this);
		cdutyTv.setOnClickListener(this);
		emailTv.setOnClickListener(this);
		mIv_mployees.setOnClickListener(this);
		miv_haedimage.setOnClickListener(this);
		headlayout.setOnClickListener(this);
		ly_clicense.setOnClickListener(this);
	}

	private void requestCompanyInfo() {
		final User user = UserDao.shareInstance(this).getTypeUser(this);
		// Fetches the profile for the stored user's id and cid. The response is stored in
		// companyInfo before loadData runs, because loadData reads the image URLs from that field.
		CompanyInfoRequest request = new CompanyInfoRequest(EditCompanyActivity.this, user.id , user.cid);
		request.start(new Response.Listener<CompanyInfo>() {
			@Override
			public void onResponse(CompanyInfo response) {
				companyInfo = response;
				loadData(response);
			}
		}, null);

	}

	/**
	 * Copies each text field of ci into its view, with tv_logo_text showing ptel. Both images load
	 * through the application's shared image loader from companyInfo rather than ci, so callers
	 * set companyInfo to the same object first.
	 */
	private void loadData(CompanyInfo ci) {
		ccontact.setText(ci.ccontact);
		cfullname.setText(ci.cfullname);
		address.setText(ci.caddress);
		ccomment.setText(ci.ccomment);
		cphoneTv.setText(ci.cphone);
		cdutyTv.setText(ci.cduty);
		emailTv.setText(ci.email);
		tv_logo_text.setText(ci.ptel);
		miv_haedimage.setImageUrl(companyInfo.headimage,
				CuoApplication.getInstance().imageLoader);
		miv_clicense.setImageUrl(companyInfo.clicense,
				CuoApplication.getInstance().imageLoader);
	}

	/**
	 * 更新公司头像
	 * 
	 * @param headimage
	 */
	private void reuestUpdateCompany(String headimage) {
		// Only headimage is set on the request, so the edit targets just the avatar of the user's
		// cid; a success toast is the only feedback.
		String cId = UserDao.shareInstance(this).getTypeUser(this).cid;
		CompanyEditRequest request = new CompanyEditRequest(
				EditCompanyActivity.this, cId);
		request.headimage = headimage;
		request.start(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 回调函数
				ToastUtil.makeText("修改成功", 700);

			}
		}, null);
	}

	/**
	 * 更新营业执照
	 * 
	 * @param ivclicence
	 */
	private void reuestUpdateCompanyclience(String ivclicence) {
		// Same as the avatar update, but only clicense is set.
		String cId = UserDao.shareInstance(this).getTypeUser(this).cid;
		CompanyEditRequest request = new CompanyEditRequest(
				EditCompanyActivity.this, cId);
		request.clicense = ivclicence;
		request.start(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 回调函数
				ToastUtil.makeText("修改成功", 700);

			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断resultCode ，如果是 Activity.RESULT_OK 表示 操作是成功的
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_UPDATE:
				// 请求修改，刷新
				requestCompanyInfo();

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 禁止子账户修改公司资料
		if (utype.equals("2")) {
			// Non-"2" users skip this switch entirely, so the read-only view never opens an editor
			// or picker.
			switch (v.getId()) {
			case R.id.tv_cfullname:
				intent = new Intent(this, ModifyCompanyActivity.class);
				// Each Modify carries a title, a hint and a key. ModifyCompanyActivity uses the
				// key as the name of the CompanyEditRequest field it sets by reflection, so the
				// third argument must match that field name exactly.
				m = new Modify("修改商家名称", "请输入商家名称", "cfullname");
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.tv_address:
				intent = new Intent(this, ModifyCompanyActivity.class);
				m = new Modify("修改公司地址", "请输入公司地址", "caddress");
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.tv_ccomment:
				intent = new Intent(this, ModifyCompanyActivity.class);
				m = new Modify("修改公司描述", "请输入公司描述", "ccomment");
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.ccontact:
				intent = new Intent(this, ModifyCompanyActivity.class);
				m = new Modify("修改联系人", "请输入联系人", "ccontact");
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.cphone:
				intent = new Intent(this, ModifyCompanyActivity.class);
				// The phone input type brings up a phone keypad in the editor; cases without a
				// fourth argument use Modify's default input type.
				m = new Modify("修改手机号", "请输入手机号", "cphone",
						InputType.TYPE_CLASS_PHONE);
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.cduty:
				intent = new Intent(this, ModifyCompanyActivity.class);
				m = new Modify("修改职务", "请输入职务", "cduty");
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);
				break;
			case R.id.email:
				intent = new Intent(this, ModifyCompanyActivity.class);
				m = new Modify("修改邮箱", "请输入邮箱", "email",
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
				intent.putExtra("modify", m);
				startActivityForResultWithAnim(intent, REQUEST_UPDATE);

				break;
			// The employee list is started without a request code, so coming back from it does not
			// refresh the profile.
			case R.id.iv_employees:
				// 员工信息列表
				intent = new Intent(this, CompanyUsersActivity.class);
				startActivityWithAnim(intent);
				break;
			case R.id.headlayout:
				changeheadimg();
				break;
			case R.id.iv_avatar:
				changeheadimg();

				break;
			case R.id.ly_clicense:
				// 营业执照
				ImagePickerFragment ipp = new ImagePickerFragment();
				ipp.setListener(new ImagePickerFragment.ImagePickerListener() {
					@Override
					public void onBitmap(String path) {
						// The picked file is decoded to fit the view's current size and shown
						// before the upload, so the preview stays even if the upload fails.
						miv_clicense.setImageBitmap(BitmapUtil.getBestBitmapFromFile(path,
								miv_clicense.getWidth(), miv_clicense.getHeight()));// 生成位图
						final Dialog dialog = DialogUtil.getProgressDialog(
								EditCompanyActivity.this, "正在上传营业执照");
						dialog.show();
						QiuniuUtil qu = new QiuniuUtil(EditCompanyActivity.this, path,
								new QiuniuUtil.UploadFileCallback() {

									@Override
									public void uploadResult(boolean success, String url) {
										dialog.dismiss();
										// The dialog closes either way, but the returned URL is
										// saved as clicense only after a successful upload.
										if (success) {
											reuestUpdateCompanyclience(url);
										} 
										
									}

								});
						qu.upload();
					}
				});
				ipp.showWithAnim(EditCompanyActivity.this);
				break;
			default:
				break;
			}
			// Clears the scratch fields after every click handled by an editing user.
			intent = null;
			m = null;
		}
	}

	private void changeheadimg() {
		ImagePickerFragment ipp = new ImagePickerFragment();
		Bundle b = new Bundle();
		// Passes "crop" = true to the picker; the license picker gets no such argument.
		b.putBoolean("crop", true);
		ipp.setArguments(b);
		ipp.setListener(new ImagePickerFragment.ImagePickerListener() {
			@Override
			public void onBitmap(final String path) {
				Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(path,
						miv_haedimage.getWidth(), miv_haedimage.getHeight());
				// The local bitmap is shown right away, before the upload result is known.
				miv_haedimage.setImageBitmap(bitmap);

				final Dialog dialog = DialogUtil.getProgressDialog(
						EditCompanyActivity.this, "正在上传头像");
				dialog.show();
				QiuniuUtil qu = new QiuniuUtil(EditCompanyActivity.this, path,
						new QiuniuUtil.UploadFileCallback() {

							@Override
							public void uploadResult(boolean success, String url) {
								dialog.dismiss();
								// Only a successful upload sends the URL as the new headimage.
								if (success) {
									reuestUpdateCompany(url);

								}
							}
						});
				qu.upload();
			}
		});
		ipp.showWithAnim(EditCompanyActivity.this);
	}

	/**
	 * 普通用户去掉可编辑标识
	 */
	private void noimage() {
		// Passing null for all four sides removes each row's compound drawables, the edit arrows.
		// The license row hides its right-hand text instead.
		ccontact.setCompoundDrawables(null, null, null, null);
		cfullname.setCompoundDrawables(null, null, null, null);
		address.setCompoundDrawables(null, null, null, null);
		ccomment.setCompoundDrawables(null, null, null, null);
		tv_clicense_right.setVisibility(View.GONE);
		cphoneTv.setCompoundDrawables(null, null, null, null);
		cdutyTv.setCompoundDrawables(null, null, null, null);
		emailTv.setCompoundDrawables(null, null, null, null);
		tv_logo_text.setCompoundDrawables(null, null, null, null);

	}
}
