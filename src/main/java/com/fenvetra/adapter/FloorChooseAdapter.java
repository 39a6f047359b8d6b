/*
 * Fills the floor choice list with one reused row per Floor, shown by floorName; the adapter
 * treats every entry alike and does not mark any of them apart.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Floor;

/**
 * One row per floor, showing its name. The "多层" and "不选择" entries that FloorChooseFragment
 * appends are shown the same way.
 */
public class FloorChooseAdapter extends ZdwBaseAdapter<Floor> {

	public FloorChooseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_floor_choose, null);
		}

		// Position comes from the list and lies between 0 and getCount minus one.
		Floor floor = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(floor.floorName);

		return convertView;
	}
}
