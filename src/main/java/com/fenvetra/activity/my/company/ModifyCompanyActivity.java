/*
 * Single-field editor for the company profile, driven by the Modify passed as the "modify" extra.
 * Its title, hint and input type set up the screen, and its key names the CompanyEditRequest field
 * to fill. submit shows the hint as a toast on empty text; otherwise it sends the request, and on
 * success the activity returns RESULT_OK so the caller refreshes.
 */
package com.fenvetra.activity.my.company;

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
import com.fenvetra.request.CompanyEditRequest;
import com.fenvetra.util.ToastUtil;

import java.lang.reflect.Field;

public class ModifyCompanyActivity extends ZdwBaseActivity {
	private TextView mTitle;
	private EditText mContent;
	private Modify mModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		mModify = (Modify) getIntent().getSerializableExtra("modify");
		mTitle.setText(mModify.title);
		mContent.setHint(mModify.hint);
		// Numeric input types, such as the phone type set by EditCompanyActivity, change the
		// keyboard shown for this field.
		mContent.setInputType(mModify.inputtype);
	}

	@Override
	public void initViewListener() {

	}

	public void submit(View v) {
		String c = mContent.getText().toString();
		// Only null or zero-length text is rejected; whitespace-only text is sent as it is.
		if (TextUtils.isEmpty(c)) {
			ToastUtil.makeText(mModify.hint, 700);
		} else {
			reuestUpdateCompany(c);
		}

	}

	private void reuestUpdateCompany(String content) {
		String cId = UserDao.shareInstance(this).getTypeUser(this).cid;
		CompanyEditRequest request = new CompanyEditRequest(this, cId);
		// 按 key 反射写入对应的请求字段
		try {
			// getDeclaredField looks only at fields declared on CompanyEditRequest itself; for
			// example, key "cphone" fills request.cphone. Any lookup or set failure returns
			// without sending, and the screen stays open.
			Field field = request.getClass().getDeclaredField(mModify.key);
			field.set(request, content);
		} catch (Exception exception) {
			return;
		}

		request.start(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 回调函数
				ToastUtil.makeText("修改成功", 700);
				// RESULT_OK makes EditCompanyActivity call requestCompanyInfo when this screen
				// closes.
				ModifyCompanyActivity.this.setResult(RESULT_OK);
				finishActivityWithAnim();

			}
		}, null);
	}
}
