/*
 * Binds Linkman items to reusable rows of adapter_contact_choose; the whole row is filled from the
 * item at the asked position, and the caller supplies the list through setData.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Linkman;

/**
 * One row per linkman, showing the name and the mobile number.
 */
public class ContactChooseAdapter extends ZdwBaseAdapter<Linkman> {

	public ContactChooseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_contact_choose, null);
		}

		// getItem reads the adapter's list directly, so position must be below getCount.
		Linkman linkman = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView mobile = (TextView) convertView.findViewById(R.id.mobile);

		name.setText(linkman.linkName);
		mobile.setText(linkman.mobile);

		return convertView;
	}
}
