/*
 * Collects a new company contact's name, phone, job title and email from four text fields and
 * sends them to the server along with the current user's cid and id. The submit button handler
 * runs validate, which checks the fields in a fixed order, and then reuestCompanyAddUser starts
 * the request. On a successful response the activity shows a toast, sets RESULT_OK and closes,
 * which tells the caller to reload its list.
 */
package com.fenvetra.activity.my.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.User;
import com.fenvetra.request.CompanyAddUserRequest;
import com.fenvetra.util.ToastUtil;

public class CompanyContactsAddActivity extends ZdwBaseActivity {

	private EditText ccontact;
	private EditText cphone;
	private EditText cduty;
	private EditText cemail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_contacts_add);
		initTopBar(R.string.contacts_add);
		init();
	}

	@Override
	public void initView() {
		ccontact = (EditText)findViewById(R.id.ccontact);
		cphone = (EditText)findViewById(R.id.cphone);
		cduty = (EditText)findViewById(R.id.cduty);
		cemail = (EditText)findViewById(R.id.cemail);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

	/**
	 * Click handler for the submit button; the fields are read only after validate passes, so all
	 * four values sent are non-empty.
	 */
	public void submit(View v){
		if(validate()){
			String contact = ccontact.getText().toString();
			String phone = cphone.getText().toString();
			String duty = cduty.getText().toString();
			String email = cemail.getText().toString();
			reuestCompanyAddUser(contact, phone, duty, email);
		}
	}

	/**
	 * Checks contact, phone, duty and email in that order and shows a prompt only for the first
	 * empty one; for example, with contact filled and phone blank it asks for the phone and
	 * returns false without looking at duty or email.
	 */
	private boolean validate(){
		boolean result = false;
		if(TextUtils.isEmpty(ccontact.getText().toString())){
			ToastUtil.makeText("请输入联系人", 700);
		}else if(TextUtils.isEmpty(cphone.getText().toString())){
			ToastUtil.makeText("请输入联系电话", 700);
		}else if(TextUtils.isEmpty(cduty.getText().toString())){
			ToastUtil.makeText("请输入职务", 700);
		}else if(TextUtils.isEmpty(cemail.getText().toString())){
			ToastUtil.makeText("请输入Email", 700);
		}else{
			result = true;
		}
		return result;
	}

	private void reuestCompanyAddUser(String contact,String phone,String duty,
			String email){
		User user = UserDao.shareInstance(this).getTypeUser(this);
		CompanyAddUserRequest request = new CompanyAddUserRequest(this, user.cid,user.id,phone,
				contact, duty, email);
		// Only a success listener is given here; setResult has to come before finishing so the
		// caller sees RESULT_OK.
		request.start("正在加载...", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.makeText("联系人添加成功", 700);
				setResult(RESULT_OK);
				finishActivityWithAnim();
			}
		}, null);
    }
}
