/*
 * Generic one-field editor driven by the Modify extra. Its title labels the screen, its hint and
 * input type set up the edit box, and its key names the field that UserEditRequest updates. Empty
 * input shows the hint as a toast instead of sending anything.
 */
package com.fenvetra.activity.my.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Modify;
import com.fenvetra.request.UserEditRequest;
import com.fenvetra.util.ToastUtil;

public class ModifyUserInfoActivity extends ZdwBaseActivity {

	private TextView mTitle;
	private EditText mContent;

	private Modify mModify;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_modify_common);
		init();
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.common_title_middle_tv);
		mContent = (EditText) findViewById(R.id.content);
	}

	@Override
	public void initViewData() {
		// The extra is required; submit and the request read mModify later.
		mModify = (Modify) getIntent().getSerializableExtra("modify");
		mTitle.setText(mModify.title);
		mContent.setHint(mModify.hint);
		mContent.setInputType(mModify.inputtype);
	}

	@Override
	public void initViewListener() {

	}

	public void submit(View v) {
		String c = mContent.getText().toString();
		// Rejects only an empty string, so input made only of spaces is still sent.
		if (TextUtils.isEmpty(c)) {
			ToastUtil.makeText(mModify.hint, 700);
		} else {
			reuestUpdateUser(c);
		}
	}

	private void reuestUpdateUser(String value) {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		UserEditRequest request = new UserEditRequest(this, uid, mModify.key,
				value);
		request.start("正在修改", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("修改成功", 700);
				// RESULT_OK is set before finishing so that the caller's onActivityResult fetches
				// the profile again.
				setResult(RESULT_OK);
				finishActivityWithAnim();
			}
		}, null);
	}
}
