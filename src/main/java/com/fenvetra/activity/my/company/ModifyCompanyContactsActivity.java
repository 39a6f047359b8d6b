/*
 * Editor for one entry identified by Modify.id, sent as a one-element JSON array in jsonStr
 * instead of a named request field. The Modify extra is read before setContentView, and
 * initViewData fills the title and hint from it. submit rejects empty text by showing the hint as
 * a toast. Otherwise the value is sent, and a successful response returns RESULT_OK and closes the
 * screen.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyCompanyContactsActivity extends ZdwBaseActivity {
	private TextView title;
	private EditText content;
	private Modify modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		modify = (Modify) getIntent().getSerializableExtra("modify");
		setContentView(R.layout.activity_modify_company);
		init();

	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void initViewData() {
		title.setText(modify.title);
		content.setHint(modify.hint);
	}

	@Override
	public void initViewListener() {

	}

	public void submit(View v) {
		String c = content.getText().toString();
		// Only null or zero-length text is rejected; whitespace-only text passes.
		if (TextUtils.isEmpty(c)) {
			ToastUtil.makeText(modify.hint, 700);
		} else {
			reuestUpdateCompany(c);
		}
	}

	private void reuestUpdateCompany(String content) {
		// With id "7", key "cphone" and content "123", the result is [{"id":"7","cphone":"123"}].
		// The key order in the JSON follows the HashMap, not the insertion order.
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("id", modify.id);
		kv.put(modify.key, content);
		String tr = new JSONObject(kv).toString();
		String cId = UserDao.shareInstance(this).getTypeUser(this).cid;
		CompanyEditRequest request = new CompanyEditRequest(this, cId);
		request.jsonStr = "[" + tr + "]";
		request.start(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 回调函数
				ToastUtil.makeText("修改成功", 700);
				// Tells the caller the entry changed so it can reload.
				ModifyCompanyContactsActivity.this.setResult(RESULT_OK);
				finishActivityWithAnim();

			}
		}, null);
	}
}
