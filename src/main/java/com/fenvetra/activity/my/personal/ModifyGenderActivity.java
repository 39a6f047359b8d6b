/*
 * Lets the user pick one of two gender options and saves the choice as the field "pgender" through
 * UserEditRequest. The initial highlight comes from the "gender" extra, but saving needs a tap on
 * an option, which sets gender from that view's tag. On success it returns RESULT_OK, so the
 * caller reloads.
 */
package com.fenvetra.activity.my.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.request.UserEditRequest;
import com.fenvetra.util.ToastUtil;

public class ModifyGenderActivity extends ZdwBaseActivity {

	private TextView man;
	private TextView woman;

	/**
	 * -1 means no option has been tapped yet; the preselection from the intent leaves it
	 * unchanged.
	 */
	private int gender = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_gender);
		init();
	}

	@Override
	public void initView() {
		man = (TextView) findViewById(R.id.man);
		woman = (TextView) findViewById(R.id.woman);
	}

	@Override
	public void initViewData() {
		String gender = getIntent().getStringExtra("gender");
		// Any other value, including a missing extra, preselects woman.
		if ("1".equals(gender)) {
			man.setSelected(true);
		} else {
			woman.setSelected(true);
		}
	}

	@Override
	public void initViewListener() {
	}

	public void function(View v) {
		// The tapped view's tag must be an integer string, or parseInt throws
		// NumberFormatException.
		gender = Integer.parseInt(v.getTag().toString());
		man.setSelected(false);
		woman.setSelected(false);
		v.setSelected(true);
	}

	public void submit(View v) {
		if (-1 == gender) {
			ToastUtil.makeText("请选择性别", 700);
		} else {
			reuestUpdateUser(gender);
		}
	}

	private void reuestUpdateUser(int gender) {
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		// Sent as a decimal string, for example tag "1" becomes "1".
		UserEditRequest request = new UserEditRequest(this, uid, "pgender",
				gender + "");
		request.start("正在修改性别", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("修改成功", 700);
				setResult(RESULT_OK);
				finishActivityWithAnim();
			}
		}, null);
	}
}
