/*
 * Shows the user's taken orders as a paged list. mPageIndex selects the page sent with
 * TakeOrderListRequest. Pull-to-refresh, onResume and a refresh broadcast all restart from page 1
 * via getRushNewList, while reaching the list end loads the next page. Results replace the list on
 * page 1 and are appended otherwise, and an empty page marks the list fully loaded. A receiver is
 * registered on the host activity in initView and unregistered in onDestroy. Tapping a row opens
 * RushDetailActivity.
 */
package com.fenvetra.activity.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.RushManagerAdapter;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Rush;
import com.fenvetra.model.User;
import com.fenvetra.request.TakeOrderListRequest;
import com.fenvetra.view.LoadMoreListView;

import java.util.List;

/**
 * 	抢单
 */
public class RushFragment extends ZdwBaseFragment {
	/**
	 * This is the 1-based page to request next, advanced only after a non-empty response.
	 */
	private int mPageIndex = 1;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadMoreListView mListView;
	private RushManagerAdapter mAdapter;
	private RushReceiver mReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rush, null) ;
	} 

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.rush_swipeLayout);
		mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.CN0);
		mListView = (LoadMoreListView) getView().findViewById(R.id.rush_listview) ;
		View emptyView = getView().findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
		mReceiver = new RushReceiver();
		// The filter action is this class's name, matching the intents sent by
		// postBroadcastReceiver and RushDetailActivity.cancelOrder.
		getActivity().registerReceiver(mReceiver, new IntentFilter(RushFragment.class.getName()));
	}

	@Override
	public void initViewData() {
		mAdapter = new RushManagerAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}
	@Override
	public void initViewListener() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRushNewList();
			}
		});
		
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getRushList();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Rush p = mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), RushDetailActivity.class);
				intent.putExtra("id", p.id);		// 抢单的主键
				intent.putExtra("orderId", p.order_id); // 订单的主键
				startActivityWithAnim(intent);
			}
		});
	}

	private void getRushNewList() {
		mPageIndex = 1;
		// Resetting the load-more state lets scrolling trigger loads again after an earlier empty
		// page set all-loaded.
		mListView.onLoadMoreComplete();
		mListView.setAllLoadded(false);
		getRushList();
	}
	
	private void getRushList() {
		User user = UserDao.shareInstance(getActivity()).getTypeUser(getActivity());
		// The requested page is captured so the callback decides clear-or-append by the page it
		// asked for rather than the current mPageIndex.
		final int page = mPageIndex;
		TakeOrderListRequest request = new TakeOrderListRequest(getActivity(), user.id, user.utype, page);
		request.start(new Response.Listener<List<Rush>>() {
			@Override
			public void onResponse(List<Rush> response) {
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.onLoadMoreComplete() ;
				// A page-1 response replaces the list. For example, a refresh returning 10 rows
				// clears the adapter, adds those 10 rows and sets mPageIndex to 2.
				if(page == 1 ){
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
				}
				// An empty page stops further load-more. On page 1 the adapter has just been
				// cleared, so the empty view shows.
				if(response.size() == 0 ){
					mListView.setAllLoadded(true) ;
				}else{
					mPageIndex = page + 1 ;
					mAdapter.addData(response);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error only the spinners stop; mPageIndex is unchanged, so the next load-more
				// asks for the same page again.
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.onLoadMoreComplete() ;
			}
		});
	}
	
	public static void postBroadcastReceiver(Context context) {
		Intent mainIntent = new Intent(RushFragment.class.getName());
		mainIntent.putExtra("action", "refush");
		mainIntent.putExtra("target", RushFragment.class.getName());
		context.sendBroadcast(mainIntent);
	}
	
	class RushReceiver extends BroadcastReceiver {
		String packageClassName = RushFragment.class.getName();
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("action");
			String target = intent.getStringExtra("target");
			// Both extras must match, including the "refush" spelling that the senders use, or the
			// broadcast is ignored.
			if (packageClassName.equals(target)) {
				if ("refush".equals(action)) {
					getRushNewList();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each return to this fragment, for example back from the detail screen, reloads the list
		// from page 1.
		getRushNewList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
}
