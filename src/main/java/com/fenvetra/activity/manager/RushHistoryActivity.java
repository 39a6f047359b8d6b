/*
 * Lists the users who took a single order. The order id (extra "id") and the status extra are
 * handed to the adapter. initViewData attaches the adapter and the empty view and then sends
 * AllTakeUsersListRequest. The response fills the header views with name, order number and
 * address, and replaces the adapter's rows with response.list.
 */
package com.fenvetra.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.RushHistoryAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.RushDetail;
import com.fenvetra.request.AllTakeUsersListRequest;

/**
 * 	抢单历史记录   列表展示抢单情况
 */
public class RushHistoryActivity extends ZdwBaseActivity {
	private ListView mListView ;
	private RushHistoryAdapter mAdapter ;
	private String orderId  ;
	private String status ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rush_history);
		orderId = getIntent().getStringExtra("id");
		status = getIntent().getStringExtra("status");
		initTopBar(R.string.rush_history);
		init();
	}

	/** 页面的控件添加 */
	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.rush_history_listview);
	}

	/** 加载页面数据 */
	@Override
	public void initViewData() {
		mAdapter = new RushHistoryAdapter(this, orderId, status);
		mListView.setAdapter(mAdapter);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
		// The empty view is attached before the request, so it shows while the adapter has no rows
		// yet and stays if the list comes back empty.
		requestInfo();
	}

	/** 控件相应事件 */
	@Override
	public void initViewListener() {
	}
	
	
	private void requestInfo() {
		AllTakeUsersListRequest request = new AllTakeUsersListRequest( this, orderId);
		request.start("正在加载...", new Response.Listener<RushDetail>() {
			@Override
			public void onResponse(RushDetail response) {
				loadData(response);
				mAdapter.setData(response.list);
				mAdapter.notifyDataSetChanged();
			}
		}, null);
	}
	
	/**
	 * The header views are looked up on each call and written directly from the response fields.
	 */
	private void loadData(RushDetail rd) {
		TextView name = (TextView) findViewById(R.id.name);
		TextView number = (TextView) findViewById(R.id.number);
		TextView address = (TextView) findViewById(R.id.address);
		name.setText(rd.name);
		number.setText(rd.orderNo);
		address.setText(rd.address);
	}
}
