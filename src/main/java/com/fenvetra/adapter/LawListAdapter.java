/*
 * Fills the law list with one reused row per Law, setting the title and the createDate text
 * exactly as given, without formatting.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Law;

/**
 * One row per law, showing its title and createDate.
 */
public class LawListAdapter extends ZdwBaseAdapter<Law> {

	public LawListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_law_list, null);
		}

		// Both text views are set on every bind, so a reused row keeps nothing of the previous
		// law.
		Law law = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView createDate = (TextView) convertView.findViewById(R.id.createDate);

		title.setText(law.title);
		createDate.setText(law.createDate);

		return convertView;
	}
}
