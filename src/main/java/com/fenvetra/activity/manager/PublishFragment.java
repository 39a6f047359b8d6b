/*
 * Pages through the current user's published orders with PublishListRequest, with pull-to-refresh
 * and load-more, and opens PublishDetailActivity for a tapped row. Every resume reloads from page
 * one. While the fragment is resumed, a local broadcast on its action string also reloads; other
 * screens send it through postBroadcastReceiver. mPageIndex holds the next page to request and
 * advances only after a non-empty reply.
 */
package com.fenvetra.activity.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.PublishManagerAdapter;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Publish;
import com.fenvetra.model.User;
import com.fenvetra.request.PublishListRequest;
import com.fenvetra.view.LoadMoreListView;

import java.util.List;

public class PublishFragment extends ZdwBaseFragment {

	/**
	 * Local broadcast action; it only has to match between postBroadcastReceiver and the filter
	 * registered in onResume.
	 */
	private static final String action = "com.fenvetra.activity.manager.PublishFragment";

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadMoreListView mListView;

	private PublishManagerAdapter mAdapter;

	private int mPageIndex = 1;

	private final TakeOrderReceiver receiver = new TakeOrderReceiver();

	public static void postBroadcastReceiver(Context context) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPublishNewList();
		IntentFilter filter = new IntentFilter(action);
		// The receiver is registered only between onResume and onPause, so broadcasts sent while
		// paused are missed; the reload at the start of onResume covers that gap.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onDestroy() {
		// Unregistering again after onPause is harmless, because LocalBroadcastManager ignores
		// receivers it no longer holds.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_publish, null);
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.publish_swipeLayout);
		mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.CN0);

		mListView = (LoadMoreListView) findViewById(R.id.publish_listview);

		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new PublishManagerAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initViewListener() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getPublishNewList();
			}
		});
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getPublishList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Publish p = mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), PublishDetailActivity.class);
				intent.putExtra("id", p.id);
				// Status goes out as "PayState"; PublishDetailActivity reads only "id" and
				// "reward".
				intent.putExtra("PayState", p.status);
				intent.putExtra("reward", p.reward);
				startActivityWithAnim(intent);
			}
		});
	}

	private void getPublishNewList() {
		// Resetting the page, the loading state and the all-loaded flag lets load-more work again
		// after the list had reached its end.
		mPageIndex = 1;
		mListView.onLoadMoreComplete();
		mListView.setAllLoadded(false);
		getPublishList();
	}

	private void getPublishList() {
		User user = UserDao.shareInstance(getActivity()).getTypeUser(getActivity());
		// The page is captured when the request starts, so the reply is handled for the page it
		// asked for. Example: page 1 returns 10 rows, the list is cleared and refilled, and
		// mPageIndex becomes 2. Load-more then asks for page 2, and an empty reply marks the list
		// as all loaded without advancing.
		final int page = mPageIndex;
		PublishListRequest request = new PublishListRequest(getActivity(), user.id, user.utype, page);
		request.start(new Response.Listener<List<Publish>>() {
			@Override
			public void onResponse(List<Publish> response) {
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.onLoadMoreComplete();
				if (page == 1) {
					// Page 1 replaces the rows instead of appending, so a refresh does not
					// duplicate them.
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
				}
				if (response.size() == 0) {
					mListView.setAllLoadded(true);
				} else {
					mPageIndex = page + 1;
					mAdapter.addData(response);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the page index stays put, so the next load-more retries the same page.
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.onLoadMoreComplete();
			}
		});
	}

	private class TakeOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getPublishNewList();
		}
	}
}
