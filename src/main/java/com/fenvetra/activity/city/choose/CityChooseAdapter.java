/*
 * Binds a list of City entries to plain text rows, inflating adapter_choose_item only when there
 * is no view to recycle and setting just the name.
 */
package com.fenvetra.activity.city.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.base.ZdwBaseAdapter;

/**
 * One row per province, city or area name, shared by the three choose dialogs.
 */
public class CityChooseAdapter extends ZdwBaseAdapter<City> {

    public CityChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_choose_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // Entries must be non-null here, unlike in the hot-city grid; a name-only City built with
        // City(String) shows just its name.
        name.setText(getItem(position).name);
        return convertView;
    }
}
