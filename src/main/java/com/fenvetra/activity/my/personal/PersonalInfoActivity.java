/*
 * Shows a user's or company's header (avatar, name, phone, two counts and a rate) and a list of
 * their orders, for the id passed as extra "id". The extra "take" chooses
 * UserCompanyTakeInfoRequest, which also relabels the two count captions, or else
 * UserCompanyInfoRequest. Both return UserCompanyInfo, and both go through the same loadData and
 * adapter refill. Tapping a row opens OrderDetailActivity with that row's id.
 */
package com.fenvetra.activity.my.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.OrderDetailActivity;
import com.fenvetra.adapter.CompanInfoAdapter;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.UserCompanyInfo;
import com.fenvetra.request.UserCompanyInfoRequest;
import com.fenvetra.request.UserCompanyTakeInfoRequest;
import com.fenvetra.view.LoadMoreListView;

/**
 * 个人或公司信息
 * 
 */
public class PersonalInfoActivity extends ZdwBaseActivity {

	private LoadMoreListView mListView;

	/**
	 * Never changed in this class, so both requests always ask for page 1.
	 */
	private int page = 1;

	private CompanInfoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initTopBar(R.string.personal_info);
		init();
	}

	@Override
	public void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.personal_listview);
		View emptyView = findViewById(R.id.emptyView);
		// The ListView shows emptyView in place of the rows whenever the adapter reports no items.
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new CompanInfoAdapter(this);
		mListView.setAdapter(mAdapter);
		// Defaults to false when the extra is absent, which gives the plain info request.
		boolean take = getIntent().getBooleanExtra("take", false);
		if (take) {
			TextView tv1 = (TextView) findViewById(R.id.tv1);
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			tv1.setText("接单数");
			tv2.setText("完成数");
			requestTakeInfo();
		} else {
			requestInfo();
		}
	}

	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 订单详情
				Intent intent = new Intent(PersonalInfoActivity.this,
						OrderDetailActivity.class);
				// The clicked position indexes the adapter directly to get the order id that
				// OrderDetailActivity needs.
				intent.putExtra("orderId",
						mAdapter.getItem(position).id);
				startActivityWithAnim(intent);
			}
		});
	}

	private void requestInfo() {
		// Passed on as is; if "id" is missing, the request gets null.
		String uid = getIntent().getStringExtra("id");
		UserCompanyInfoRequest request = new UserCompanyInfoRequest(this, uid,
				page);
		request.start("正在加载...", new Response.Listener<UserCompanyInfo>() {

			@Override
			public void onResponse(UserCompanyInfo response) {
				loadData(response);
				// setData swaps in the response list, and notifyDataSetChanged then redraws the
				// rows.
				mAdapter.setData(response.list);
				mAdapter.notifyDataSetChanged();
			}
		}, null);
	}

	private void requestTakeInfo() {
		String uid = getIntent().getStringExtra("id");
		// Puts the list into its loading-more state before the request; onLoadMoreComplete in the
		// response ends that state.
		mListView.onLoadMore();
		UserCompanyTakeInfoRequest request = new UserCompanyTakeInfoRequest(
				this, uid, page);
		request.start("正在加载...", new Response.Listener<UserCompanyInfo>() {

			@Override
			public void onResponse(UserCompanyInfo response) {
				loadData(response);
				mAdapter.setData(response.list);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}
		}, null);
	}

	private void loadData(UserCompanyInfo uci) {
		// The default image shows while the avatar loads or when headimage is empty.
		NetworkImageView avatar = (NetworkImageView) findViewById(R.id.avater);
		avatar.setDefaultImageResId(R.drawable.icon_default_headimg);
		avatar.setImageUrl(uci.headimage,
				CuoApplication.getInstance().imageLoader);

		TextView name = (TextView) findViewById(R.id.name);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView qdCount = (TextView) findViewById(R.id.qiangdanCount);
		TextView wcCount = (TextView) findViewById(R.id.wanchengCount);
		TextView jii = (TextView) findViewById(R.id.jiaoyili);

		name.setText(uci.name);
		phone.setText(uci.mobile);
		// The counts and the rate are passed straight to setText with no formatting.
		qdCount.setText(uci.amount);
		wcCount.setText(uci.complete);
		jii.setText(uci.rate);
	}
}
