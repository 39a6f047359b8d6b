/*
 * Shows a paged list of law entries with load-more. initViewData attaches the adapter and fetches
 * page 1, reaching the list end fetches the next page and appends it, and tapping a row opens
 * LawDetailActivity. The shared page field tracks the last page requested, and both request paths
 * call onLoadMoreComplete on success and on error, so the list's loading state resets either way.
 */
package com.fenvetra.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.LawListAdapter;
import com.fenvetra.application.Constants;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.Law;
import com.fenvetra.request.LawRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.LoadMoreListView;

import java.util.List;

public class LawListActivity extends ZdwBaseActivity {
	
	private LoadMoreListView mListView;
	private LawListAdapter mAdapter;
	/**
	 * One-based number of the latest page requested; requestInfo resets it and requestInfoMore
	 * moves it.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law_list);
		init();
	}
	
	@Override
	public void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.law_listview);
		initTopBar(R.string.activity_lowlist, true);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}
	
	@Override
	public void initViewData() {
		mAdapter = new LawListAdapter(this);
		mListView.setAdapter(mAdapter);
		requestInfo();
	}
	
	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LawListActivity.this, LawDetailActivity.class);
				// The detail URL is picked by row position from Constants.LAW_URL, not from the
				// adapter's Law items.
				intent.putExtra("url", Constants.LAW_URL[position]);
				startActivityWithAnim(intent);
			}
		});
		
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				requestInfoMore();
			}
		});
	}
	
	private void requestInfo() {
		page = 1;
		LawRequest request = new LawRequest(this, page);
		request.start(new Response.Listener<List<Law>>() {
			@Override
			public void onResponse(List<Law> response) {
				mListView.onLoadMoreComplete();
				// A fresh load replaces the adapter data instead of appending to it.
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onLoadMoreComplete();
			}
		});
	}
	private void requestInfoMore() {
		// Incremented before sending, so after page 2 has loaded, page 3 is requested.
		page++;
		LawRequest request = new LawRequest(this, page);
		request.start(new Response.Listener<List<Law>>() {
			@Override
			public void onResponse(final List<Law> response) {
				mListView.onLoadMoreComplete();
				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();
				// An empty page appends nothing and only shows the no-more toast, and page stays
				// advanced.
				if (response.size() == 0) {
					ToastUtil.makeText("没有更多了", 700);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onLoadMoreComplete();
				// Rolls back the increment so the next load-more retries the same page: a failed
				// page 3 leaves page at 2.
				page--;
			}
		});
	}
}
