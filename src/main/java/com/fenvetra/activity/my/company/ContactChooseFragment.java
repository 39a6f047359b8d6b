/*
 * A dialog that lets the user pick one of their contacts and reports the choice through
 * ContactChooseListener. showWithActivity opens it: it first fetches the contacts for the current
 * user, shows the dialog only once they arrive and then fills the list. Tapping an item passes the
 * Linkman to the listener, if one is set, and closes the dialog; tapping the close text or the
 * root view also closes it.
 */
package com.fenvetra.activity.my.company;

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
import com.fenvetra.adapter.ContactChooseAdapter;
import com.fenvetra.base.ZdwBaseDialogFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.User;
import com.fenvetra.request.ContactRequest;

import java.util.List;

public class ContactChooseFragment extends ZdwBaseDialogFragment {
	private TextView mClose;
	private ListView mListView;
	private ContactChooseListener listener;

	public interface ContactChooseListener{
		public void didContact(Linkman mLinkman);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_choose, null);
	}

	/**
	 * Set this before showing; with no listener, choosing a contact only dismisses the dialog.
	 */
	public void setListener(ContactChooseListener listener){
		this.listener = listener;
	}

	@Override
	public void initView() {
		mClose = (TextView)getView().findViewById(R.id.close);
		mListView = (ListView)getView().findViewById(R.id.listView);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		// A click anywhere on the root view that no child handles dismisses the dialog.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null)
					listener.didContact((Linkman)parent.getItemAtPosition(position));
				dismiss();
			}
		});
	}

	public void showWithActivity(final FragmentActivity activity){
		User user = UserDao.shareInstance(activity).getTypeUser(activity);
		ContactRequest request = new ContactRequest(activity,user);
		request.start("正在获取联系人", new Response.Listener<List<Linkman>>() {
			@Override
			public void onResponse(List<Linkman> response) {
				FragmentManager manager = activity.getSupportFragmentManager();
				// show only schedules the transaction; executePendingTransactions runs it right
				// away so the fragment's view exists before mListView is given the adapter just
				// below.
				ContactChooseFragment.this.show(manager, null);
				manager.executePendingTransactions();
				ContactChooseAdapter adapter = new ContactChooseAdapter(activity);
				adapter.setData(response);
				mListView.setAdapter(adapter);
			}
		}, null);
	}
}
