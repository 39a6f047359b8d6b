/*
 * Dialog that lists the business circles of the user's preferred city and reports the tapped one
 * to a listener. Callers use showWithActivity rather than show: it requests the circles for that
 * city's id and shows the dialog only once the response arrives, then fills the list. A tap on the
 * root view, the close view or an item dismisses the dialog. Only an item tap calls the listener,
 * and only when one was set.
 */
package com.fenvetra.activity.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.adapter.BizCircyleAddapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.db.UserPreferences;
import com.fenvetra.model.BizCircyle;
import com.fenvetra.request.BizCircyleRequest;

import java.util.List;

public class BizCircyleChooseFragment extends ZdwBaseDialogFragment {

	private ListView mListView;

	private TextView mClose;

	/**
	 * Set before showing; when null, picking an item just dismisses.
	 */
	private BizCircyleChooseListener listener;

	public interface BizCircyleChooseListener {
		public void didBizCircyle(BizCircyle circyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choose, null);
	}

	public void setListener(BizCircyleChooseListener listener) {
		this.listener = listener;
	}

	public BizCircyleChooseFragment() {}

	@Override
	public void initView() {
		mClose = (TextView) getView().findViewById(R.id.close);
		mListView = (ListView) getView().findViewById(R.id.listView);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		// A tap anywhere on the root view closes the dialog without a selection.
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Items are cast to BizCircyle, matching the list the adapter receives in
					// showWithActivity.
					listener.didBizCircyle((BizCircyle) parent.getItemAtPosition(position));
				}
				dismiss();
			}
		});

	}

	public void showWithActivity(final FragmentActivity activity) {
		City city = UserPreferences.getInstance().getUsefulCity(activity);
		// Circles are fetched for the id of the city stored in user preferences, so the list
		// follows that city rather than any address chosen elsewhere.
		BizCircyleRequest request = new BizCircyleRequest(activity, city.id);
		// No error listener is passed, so on failure this code never shows the dialog.
		request.start("正在获取商圈...", new Response.Listener<List<BizCircyle>>() {
			@Override
			public void onResponse(List<BizCircyle> response) {
				FragmentManager manager = activity.getSupportFragmentManager();
				BizCircyleChooseFragment.this.show(manager, null);
				// Forces the show transaction to run now, before the list is filled just below.
				manager.executePendingTransactions();
				BizCircyleAddapter adapter = new BizCircyleAddapter(getActivity());
				adapter.setData(response);
				mListView.setAdapter(adapter);
			}
		}, null);
	}
}
