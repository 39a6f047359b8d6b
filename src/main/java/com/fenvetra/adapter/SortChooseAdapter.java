/*
 * Fills the sort choice list with one reused row per Sort item; the text is the name followed by
 * an arrow picked from the rise flag.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.Sort;

/**
 * Sort options of the home filter. Each name comes twice, so the row adds an up or down arrow
 * from rise, the same marks the filter label uses.
 */
public class SortChooseAdapter extends ZdwBaseAdapter<Sort> {

    public SortChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_choose_item, parent, false);
        }
        Sort sort = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // For example, a Sort with rise true shows its name followed by ↑, and the same name with
        // rise false shows ↓.
        name.setText(sort.name + (sort.rise ? "↑" : "↓"));
        return convertView;
    }
}
