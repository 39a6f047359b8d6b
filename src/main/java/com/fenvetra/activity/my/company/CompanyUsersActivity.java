/*
 * Lists the current user's company contacts and lets the user add one. initViewData binds the
 * adapter and the empty view, then requestInfo fetches the list by the user's cid and id.
 * addContacts opens CompanyContactsAddActivity for a result, and onActivityResult fetches the
 * whole list again when that screen returns RESULT_OK.
 */
package com.fenvetra.activity.my.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.CompanyUserAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.CompanyUser;
import com.fenvetra.model.User;
import com.fenvetra.request.CompanyUserListRequest;
import com.fenvetra.view.LoadMoreListView;

import java.util.List;

public class CompanyUsersActivity extends ZdwBaseActivity {
	/**
	 * Request code for the add screen; onActivityResult reloads only when this code comes back
	 * together with RESULT_OK.
	 */
	public static final int REQUEST_ADD = 0x01;
	private LoadMoreListView mListView;
	private CompanyUserAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_users);
		init();
	}

	@Override
	public void initView() {
		mListView = (LoadMoreListView)findViewById(R.id.company_listview);
	}

	@Override
	public void initViewData() {
		mAdapter = new CompanyUserAdapter(this);
		mListView.setAdapter(mAdapter);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
		requestInfo();
	}

	@Override
	public void initViewListener() {

	}

	public void addContacts(View v){
		Intent intent = new Intent(this, CompanyContactsAddActivity.class);
		startActivityForResultWithAnim(intent, REQUEST_ADD);
	}

	private void requestInfo(){
		// Puts the list into its loading state; onLoadMoreComplete in the success callback ends
		// it, so each call pairs the two.
		mListView.onLoadMore();
		User user = UserDao.shareInstance(this).getTypeUser(this);
		CompanyUserListRequest request =
				new CompanyUserListRequest(this,user.cid,user.id);
		request.start("正在加载...", new Response.Listener<List<CompanyUser>>() {
			@Override
			public void onResponse(List<CompanyUser> response) {
				// The fetched list is handed to the adapter in one go, and then the view is
				// refreshed.
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_ADD){
				requestInfo();
			}
		}
	}
}
