/*
 * Shows the current user's profile, taken from the UserInfo passed in the intent extra "userInfo",
 * and lets each field be edited. Gender and the text fields open separate editor screens under
 * REQUEST_UPDATE. When an editor returns RESULT_OK, the profile is fetched again from the server
 * and every view is refilled. The avatar and the ID picture are chosen with ImagePickerFragment
 * and shown locally at once. They are then uploaded through QiuniuUtil, and the returned URL is
 * saved as a single key/value edit. mUserInfo holds the latest profile and supplies the current
 * values handed to the editors.
 */
package com.fenvetra.activity.my.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Modify;
import com.fenvetra.model.UserInfo;
import com.fenvetra.request.UserEditRequest;
import com.fenvetra.request.UserInfoRequest;
import com.fenvetra.util.BitmapUtil;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.QiuniuUtil;
import com.fenvetra.util.ToastUtil;

/**
 * 修改用户信息
 * 
 */
public class EditUserActivity extends ZdwBaseActivity {

	/**
	 * Request code used for every editor launch; onActivityResult reacts only to this code.
	 */
	private static final int REQUEST_UPDATE = 1;

	/**
	 * Set first from the launching intent and later replaced by the server response in
	 * requestUserInfo; the gender and text handlers read it, so it must be non-null before any of
	 * them runs.
	 */
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user);
		init();
	}

	@Override
	public void initView() {
		initTopBar(R.string.user_info, true);
	}

	@Override
	public void initViewData() {
		// The extra must be present, because loadData reads its fields straight away.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		loadData(mUserInfo);
	}

	@Override
	public void initViewListener() {

	}

	/**
	 * Has the public void (View) signature that Android needs for an XML onClick handler, as do
	 * the other field handlers below.
	 */
	public void gender(View v) {
		Intent intent = new Intent(this, ModifyGenderActivity.class);
		// ModifyGenderActivity preselects the first option only when this string equals "1".
		intent.putExtra("gender", mUserInfo.pgender);
		startActivityForResultWithAnim(intent, REQUEST_UPDATE);
	}

	public void nickname(View v) {
		// Packs the screen title, the current nickname and the field name "pnickname" into one
		// Serializable Modify for ModifyUserInfoActivity.
		Modify m = new Modify("修改昵称", mUserInfo.pnickname, "pnickname");
		toModifyActivity(m);
	}

	public void tel(View v) {
		// A numeric input type makes the editor show a number keyboard; the QQ editor does the
		// same.
		Modify m = new Modify("修改电话", mUserInfo.plandline, "plandline",
				InputType.TYPE_CLASS_NUMBER);
		toModifyActivity(m);
	}

	public void qq(View v) {
		Modify m = new Modify("修改QQ", mUserInfo.pqq, "pqq",
				InputType.TYPE_CLASS_NUMBER);
		toModifyActivity(m);
	}

	public void email(View v) {
		Modify m = new Modify("修改邮箱", mUserInfo.email, "email",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		toModifyActivity(m);
	}

	public void introduce(View v) {
		Modify m = new Modify("修改简介", mUserInfo.ppersonalprofile,
				"ppersonalprofile");
		toModifyActivity(m);
	}

	/**
	 * Shared launcher for the text editors; their result comes back through onActivityResult.
	 */
	private void toModifyActivity(Modify m) {
		Intent intent = new Intent(this, ModifyUserInfoActivity.class);
		intent.putExtra("modify", m);
		startActivityForResultWithAnim(intent, REQUEST_UPDATE);
	}

	public void avatar(View v) {
		ImagePickerFragment ipp = new ImagePickerFragment();
		Bundle b = new Bundle();
		// Only the avatar picker asks for cropping; the ID picture picker gets no arguments.
		b.putBoolean("crop", true);
		ipp.setArguments(b);
		ipp.setListener(new ImagePickerFragment.ImagePickerListener() {

			@Override
			public void onBitmap(String path) {
				ImageView avatar = (ImageView) findViewById(R.id.avatar);
				// Decoded to the view's current size to limit memory, as is the ID picture below.
				Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(path,
						avatar.getWidth(), avatar.getHeight());
				avatar.setImageBitmap(bitmap);
				// The dialog is dismissed in the upload callback on success and on failure alike.
				// On failure no edit is sent, and the view keeps the locally picked image.
				final Dialog dialog = DialogUtil.getProgressDialog(
						EditUserActivity.this, "正在上传头像");
				dialog.show();
				QiuniuUtil qu = new QiuniuUtil(EditUserActivity.this, path,
						new QiuniuUtil.UploadFileCallback() {

							@Override
							public void uploadResult(boolean success, String url) {
								dialog.dismiss();
								if (success) {
									// Saves the uploaded URL under "headimage". The success
									// listener only shows a toast, so mUserInfo is not reloaded
									// here.
									reuestUpdateUser("headimage", url);
								}
							}
						});
				qu.upload();
			}
		});
		ipp.showWithAnim(this);
	}

	public void pidpic(View v) {
		ImagePickerFragment ipp = new ImagePickerFragment();
		ipp.setListener(new ImagePickerFragment.ImagePickerListener() {

			@Override
			public void onBitmap(String path) {
				NetworkImageView pidpic = (NetworkImageView) findViewById(R.id.pidpic);
				pidpic.setImageBitmap(BitmapUtil.getBestBitmapFromFile(path, pidpic.getWidth(), pidpic.getHeight()));
				final Dialog dialog = DialogUtil.getProgressDialog(
						EditUserActivity.this, "正在上传身份证图片");
				dialog.show();
				QiuniuUtil qu = new QiuniuUtil(EditUserActivity.this, path,
						new QiuniuUtil.UploadFileCallback() {

							@Override
							public void uploadResult(boolean success, String url) {
								dialog.dismiss();
								if (success) {
									reuestUpdateUser("pidpic", url);
								}
							}
						});
				qu.upload();
			}
		});
		ipp.showWithAnim(this);
	}

	private void requestUserInfo() {
		// The uid comes from the locally stored user through UserDao, not from mUserInfo.
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		UserInfoRequest request = new UserInfoRequest(this, uid);
		request.start("正在加载...", new Response.Listener<UserInfo>() {

			@Override
			public void onResponse(UserInfo response) {
				mUserInfo = response;
				loadData(mUserInfo);
			}
		}, null);
	}

	/**
	 * Fills every profile view from the given UserInfo; it runs at start-up and again after each
	 * refetch.
	 */
	private void loadData(UserInfo userInfo) {
		TextView nickname = (TextView) findViewById(R.id.nickname);// 昵称
		ImageView gender = (ImageView) findViewById(R.id.gender);// 性别
		TextView tel = (TextView) findViewById(R.id.tel);// 联系电话
		TextView qq = (TextView) findViewById(R.id.qq);// QQ
		TextView email = (TextView) findViewById(R.id.email);// 邮箱
		TextView brief = (TextView) findViewById(R.id.brief);// 简介
		TextView name = (TextView) findViewById(R.id.username);
		NetworkImageView avater = (NetworkImageView) findViewById(R.id.avatar);

		nickname.setText(userInfo.pnickname);
		gender.setImageResource(userInfo.getGenderNameSrc());
		tel.setText(userInfo.plandline);
		qq.setText(userInfo.pqq);
		email.setText(userInfo.email);
		brief.setText(userInfo.ppersonalprofile);
		name.setText(userInfo.pname);

		// NetworkImageView loads the URL through the application's shared Volley ImageLoader.
		avater.setImageUrl(userInfo.headimage,
				CuoApplication.getInstance().imageLoader);
		// 身份证
		NetworkImageView pidpic = (NetworkImageView) findViewById(R.id.pidpic);
		// The default image is set before the URL so it shows while loading or when pidpic is
		// empty.
		pidpic.setDefaultImageResId(R.drawable.default_advert);
		pidpic.setImageUrl(userInfo.pidpic,
				CuoApplication.getInstance().imageLoader);
	}

	private void reuestUpdateUser(String key, String value) {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		UserEditRequest request = new UserEditRequest(this, uid, key, value);
		// Unlike a return from an editor, a successful direct edit here does not refetch the
		// profile.
		request.start("正在修改用户信息", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("修改成功", 700);
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: an editor left with the back button returns RESULT_CANCELED, and
		// no reload happens then.
		if (resultCode == RESULT_OK && requestCode == REQUEST_UPDATE) {
			requestUserInfo();
		}
	}
}
