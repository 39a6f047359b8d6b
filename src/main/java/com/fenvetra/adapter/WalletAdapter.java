/*
 * Binds wallet records to list rows, setting each row's common text and creation time. A row view
 * is inflated only when no recycled one is given, and its views are looked up on every bind.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Wallet;

public class WalletAdapter extends ZdwBaseAdapter<Wallet> {
	public WalletAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wallet,
					null);
		}
		
		// The rows take their data only from the record at this position; the base adapter
		// supplies it.
		Wallet w = getItem(position);
		TextView common = (TextView)convertView.findViewById(R.id.common);
		TextView createTime = (TextView)convertView.findViewById(R.id.createTime);
		TextView view = (TextView)convertView.findViewById(R.id.account);
		
		common.setText(w.common);
		createTime.setText(w.createTime);
		
		return convertView;
	}
}
