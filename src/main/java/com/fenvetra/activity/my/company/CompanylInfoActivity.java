/*
 * Shows a profile for the user whose id arrives in the "id" extra: avatar, name, phone, counts and
 * rate, plus a list of that user's entries. The boolean "take" extra picks which of two requests
 * runs, and on the take side it relabels two header captions as order and completion counts. Both
 * requests share one response path: the result is kept in info for the call button, written into
 * the header views by loadData and handed to the list adapter. Tapping a list item opens
 * OrderDetailActivity for that entry.
 */
package com.fenvetra.activity.my.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.OrderDetailActivity;
import com.fenvetra.adapter.CompanInfoAdapter;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.application.SystemFunc;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.UserCompanyInfo;
import com.fenvetra.request.UserCompanyInfoRequest;
import com.fenvetra.request.UserCompanyTakeInfoRequest;
import com.fenvetra.view.LoadMoreListView;

public class CompanylInfoActivity extends ZdwBaseActivity {
	/**
	 * Page number sent with both requests, starting at 1.
	 */
	private int page = 1;
	private LoadMoreListView mListView;
	private CompanInfoAdapter mAdapter;
	/**
	 * Last profile received; it is null until a response arrives, which is why call checks it
	 * first.
	 */
	private UserCompanyInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		initTopBar(R.string.company_info);
		init();
	}

	@Override
	public void initView() {
		mListView = (LoadMoreListView)findViewById(R.id.listView);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new CompanInfoAdapter(this);
		mListView.setAdapter(mAdapter);
		// Defaults to false when the extra is absent, so the plain profile request runs.
		boolean take = getIntent().getBooleanExtra("take", false);
		if(take){
			TextView tv1 = (TextView)findViewById(R.id.tv1);
			TextView tv2 = (TextView)findViewById(R.id.tv2);
			tv1.setText("接单数");
			tv2.setText("完成数");
			requestTakeInfo();
		}else{
			requestInfo();
		}
	}

	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CompanylInfoActivity.this,OrderDetailActivity.class);
				// Every list item is a MainPublish, and its id is passed on as "orderId".
				intent.putExtra("orderId",mAdapter.getItem(position).id);
				startActivityWithAnim(intent);
			}
		});
	}

	/**
	 * Button handler that dials the profile's mobile number; it does nothing before the first
	 * response or when the number is empty.
	 */
	public void call(View v){
		if(info!=null && !TextUtils.isEmpty(info.mobile))
			SystemFunc.callPhone(this, info.mobile);
	}

	private void requestInfo(){
		mListView.onLoadMore();
		// The user id comes from the "id" extra; getStringExtra returns null if the launching
		// intent did not set it.
		String uid = getIntent().getStringExtra("id");
		UserCompanyInfoRequest request = new UserCompanyInfoRequest(this,uid, page);
		request.start("正在加载...", new Response.Listener<UserCompanyInfo>() {
			@Override
			public void onResponse(UserCompanyInfo response) {
				// Stored before loadData so the call button can use the number as soon as the
				// header shows it.
				info = response;
				loadData(response);
				mAdapter.setData(response.list);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}
		}, null);
	}

	/**
	 * Same as requestInfo, but asks for the take-side profile, which matches the labels set in
	 * initViewData.
	 */
	private void requestTakeInfo(){
		mListView.onLoadMore();
		String uid = getIntent().getStringExtra("id");
		UserCompanyTakeInfoRequest request = new UserCompanyTakeInfoRequest(this,uid, page);
		request.start("正在加载...", new Response.Listener<UserCompanyInfo>() {
			@Override
			public void onResponse(UserCompanyInfo response) {
				info = response;
				loadData(response);
				mAdapter.setData(response.list);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}
		}, null);
	}

	/**
	 * Looks up the header views on every call and fills them from uci; the default image shows
	 * while the avatar loads or when no URL is set.
	 */
	private void loadData(UserCompanyInfo uci){
		NetworkImageView avatar = (NetworkImageView)findViewById(R.id.avater);
		avatar.setDefaultImageResId(R.drawable.icon_default_headimg);
		avatar.setImageUrl(uci.headimage, CuoApplication.getInstance().imageLoader);
		TextView name = (TextView)findViewById(R.id.name);
		TextView phone = (TextView)findViewById(R.id.phone);
		TextView contact = (TextView)findViewById(R.id.contact);
		TextView fabu = (TextView)findViewById(R.id.fabu);
		TextView jiaoyi = (TextView)findViewById(R.id.jiaoyi);
		TextView rate = (TextView)findViewById(R.id.rate);
		name.setText(uci.name);
		phone.setText(uci.mobile);
		// Shows the name of the first list entry; none when the list is empty.
		contact.setText(uci.list.isEmpty() ? "" : uci.list.get(0).name);
		fabu.setText(uci.amount);
		jiaoyi.setText(uci.complete);
		rate.setText(uci.rate);
	}
}
