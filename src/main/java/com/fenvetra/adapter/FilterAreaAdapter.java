/*
 * List adapter for area filter choices. It marks the row whose name matches the area passed in at
 * construction by setting both its name text and its line view as selected.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.FilterArea;

/**
 * 区域筛选适配器
 */
public class FilterAreaAdapter extends ZdwBaseAdapter<FilterArea> {

    private FilterArea selectedArea;

    public FilterAreaAdapter(Context context, FilterArea selectedArea) {
        super(context);
        this.selectedArea = selectedArea;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_filter_area, null);
        }
        FilterArea lct = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        View line = convertView.findViewById(R.id.line);
        name.setText(lct.name);
        // The match is by name, not by identity, so an area with the same name from another list
        // still counts. A null selectedArea selects no row. Both views are set on every bind, so a
        // recycled row loses an old highlight.
        boolean selected = selectedArea != null && lct.name.equals(selectedArea.name);
        name.setSelected(selected);
        line.setSelected(selected);
        return convertView;
    }
}
