/*
 * Lets the user enter an account and submit it for binding. The save button checks that the text
 * is non-empty, then sends a UserBindAliRequest built from the current user's id, the wallet id of
 * the UserInfo passed in the launching intent, and the entered text.
 */
package com.fenvetra.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.UserInfo;
import com.fenvetra.request.UserBindAliRequest;
import com.fenvetra.util.ToastUtil;

public class BindAlipayActivity extends ZdwBaseActivity {
	
	private EditText aliacount;
	private Button save;
	private UserInfo userInfo; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_alipay);
		// Read from a serializable "userInfo" extra; requestBindAli later reads its walletId when
		// save is clicked.
		userInfo=(UserInfo) getIntent().getSerializableExtra("userInfo");
		init();
	}

	@Override
	public void initView() {
		aliacount=(EditText) findViewById(R.id.aliacount);
		save=(Button) findViewById(R.id.save);
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initViewListener() {
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String aliaAcount=aliacount.getText().toString();
				if(TextUtils.isEmpty(aliaAcount))
					ToastUtil.makeText("请输入支付宝账号", 700);
				else 
					requestBindAli(aliaAcount);
			}
		});
	}

	private void requestBindAli(String aliaAcount){
		// The uid is read from UserDao's user for the current type at click time, not from the
		// passed UserInfo.
		String uid = UserDao.shareInstance(this).getTypeUser(this).id;
		UserBindAliRequest request=new UserBindAliRequest(this, uid, userInfo.walletId, aliaAcount);
		// On success the server's reply string becomes the toast and the screen closes; no error
		// listener is passed.
		request.start("正在绑定账号", new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText(response, 700);
				finishActivityWithAnim();
			}
		}, null);
	}
}
