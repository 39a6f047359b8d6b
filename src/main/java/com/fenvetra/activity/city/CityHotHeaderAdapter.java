/*
 * Adapter for the hot-city grid, where each cell shows the name of one City from the list held by
 * ZdwBaseAdapter.
 */
package com.fenvetra.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;

/**
 * Grid cells of the hot cities. CityDao.getHotCitys puts null in the list for a name it did not
 * find; such a cell is left empty and hidden.
 */
public class CityHotHeaderAdapter extends ZdwBaseAdapter<City> {

	public CityHotHeaderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_item_hot, parent, false);
		}
		City city = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		if (city == null) {
			name.setText("");
			// INVISIBLE rather than GONE keeps the cell's space, so the remaining hot cities keep
			// their grid positions.
			convertView.setVisibility(View.INVISIBLE);
		} else {
			name.setText(city.name);
			// A recycled view may have been hidden for a null entry, so visibility is reset on
			// every bind.
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
