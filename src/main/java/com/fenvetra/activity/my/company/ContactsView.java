/*
 * A reusable block that shows one contact's name, phone, job title and email, built either from
 * four strings or from a CompanyUser. initViewData picks the source: the CompanyUser when one was
 * given, otherwise the string fields. Tapping the row around any field opens ModifyCompanyActivity
 * with a Modify describing that field, started for a result on the owning activity.
 */
package com.fenvetra.activity.my.company;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseView;
import com.fenvetra.model.CompanyUser;
import com.fenvetra.model.Modify;

public class ContactsView extends ZdwBaseView {
	private TextView ccontactTv;
	private TextView cphoneTv;
	private TextView cdutyTv;
	private TextView emailTv;
	/**
	 * Set only by the second constructor; when it is null, the four public strings are shown
	 * instead.
	 */
	private CompanyUser companyUser;

	/**
	 * Used only when no CompanyUser is given; the first constructor assigns them before init runs.
	 */
	public String ccontact;
	public String cphone;
	public String cduty;
	public String email;

	public ContactsView(ZdwBaseActivity activity,String ccontact,String cphone,
			String cduty,String email){
		super(activity);
		this.ccontact = ccontact;
		this.cphone = cphone;
		this.cduty = cduty;
		this.email = email;
		init(R.layout.view_contacts);
	}

	public ContactsView(ZdwBaseActivity activity,CompanyUser companyUser){
		super(activity);
		this.companyUser = companyUser;
		init(R.layout.view_contacts);
	}

	@Override
	public void initView() {
		ccontactTv = (TextView)findViewById(R.id.ccontact);
		cphoneTv = (TextView)findViewById(R.id.cphone);
		cdutyTv = (TextView)findViewById(R.id.cduty);
		emailTv = (TextView)findViewById(R.id.email);
	}

	@Override
	public void initViewData() {
		if(companyUser==null){
			ccontactTv.setText(ccontact);
			cphoneTv.setText(cphone);
			cdutyTv.setText(cduty);
			emailTv.setText(email);
		}else{
			ccontactTv.setText(companyUser.pname);
			cphoneTv.setText(companyUser.ptel);
			cdutyTv.setText(companyUser.cduty);
			emailTv.setText(companyUser.email);
		}
	}

	@Override
	public void initViewListener() {
		((View)ccontactTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This Modify carries no contact id, only the field key. CompanyUserContactsView adds
				// the id and uses the pname/ptel keys.
				Modify m = new Modify("修改联系人", "请输入联系人",
						"ccontact");
				toModifyActivity(m);
			}
		});
		((View)cphoneTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone input type brings up a phone keypad when editing this field.
				Modify m = new Modify("修改手机号", 
						"请输入手机号","cphone",InputType.TYPE_CLASS_PHONE);
				toModifyActivity(m);
			}
		});
		((View)cdutyTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Modify m = new Modify("修改职务","请输入职务","cduty");
				toModifyActivity(m);
			}
		});
		((View)emailTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text class combined with the email variation gives an email-style keyboard.
				Modify m = new Modify("修改邮箱","请输入邮箱","email",
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
				toModifyActivity(m);
			}
		});
	}

	/**
	 * Starts the editor with request code 1 on the owning activity, so that activity's
	 * onActivityResult receives the result, not this view.
	 */
	private void toModifyActivity(Modify m){
		Intent intent = new Intent(getActivity(),ModifyCompanyActivity.class);
		intent.putExtra("modify", m);
		getActivity().startActivityForResultWithAnim(intent, 1);
	}

}
