/*
 * Builds the contacts block for a company account. The constructor stores the CompanyUser before
 * init inflates view_contacts, so initViewData can fill the four rows from it. Tapping a row opens
 * ModifyCompanyContactsActivity with a Modify that names the field to change, and the result
 * returns to the host activity under request code 1.
 */
package com.fenvetra.activity.my.company;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseView;
import com.fenvetra.model.CompanyUser;
import com.fenvetra.model.Modify;

/**
 * Uses the same layout as ContactsView but is always bound to a CompanyUser. Edits go to
 * ModifyCompanyContactsActivity.
 */
public class CompanyUserContactsView extends ZdwBaseView {

	private TextView ccontactTv;
	private TextView cphoneTv;
	private TextView cdutyTv;
	private TextView emailTv;
	private CompanyUser companyUser;

	public CompanyUserContactsView(ZdwBaseActivity activity,CompanyUser companyUser){
		super(activity);
		this.companyUser = companyUser;
		init(R.layout.view_contacts);
	}

	@Override
	public void initView() {
		// These ids belong to view_contacts, which the constructor passes to init before the
		// lookups run.
		ccontactTv = (TextView)findViewById(R.id.ccontact);
		cphoneTv = (TextView)findViewById(R.id.cphone);
		cdutyTv = (TextView)findViewById(R.id.cduty);
		emailTv = (TextView)findViewById(R.id.email);
	}

	@Override
	public void initViewData() {
		// companyUser must be non-null here, since this class has no other data source.
		ccontactTv.setText(companyUser.pname);
		cphoneTv.setText(companyUser.ptel);
		cdutyTv.setText(companyUser.cduty);
		emailTv.setText(companyUser.email);
	}

	@Override
	public void initViewListener() {
		((View)ccontactTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the contact's id so the edit applies to this contact. The keys are the
				// CompanyUser field names.
				Modify m = new Modify(companyUser.id,"修改联系人", "请输入联系人",
						"pname");
				toModifyActivity(m);
			}
		});
		((View)cphoneTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Modify m = new Modify(companyUser.id,"修改手机号", 
						"请输入手机号","ptel");
				toModifyActivity(m);
			}
		});
		((View)cdutyTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Modify m = new Modify(companyUser.id,"修改职务","请输入职务","cduty");
				toModifyActivity(m);
			}
		});
		((View)emailTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No input type is given, unlike the email row in ContactsView.
				Modify m = new Modify(companyUser.id,"修改邮箱","请输入邮箱","email");
				toModifyActivity(m);
			}
		});
	}

	private void toModifyActivity(Modify m){
		Intent intent = new Intent(getActivity(),ModifyCompanyContactsActivity.class);
		// Modify travels as an intent extra, so it must be Serializable or Parcelable.
		intent.putExtra("modify", m);
		// Also uses request code 1, like ContactsView, so the code alone does not tell the host
		// which view started the edit.
		getActivity().startActivityForResultWithAnim(intent, 1);
	}

}
