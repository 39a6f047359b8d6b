/*
 * Fills a choice list of DcYtKt items, one reused row per item, with the item name as the only
 * text.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.DcYtKt;

/**
 * One row per property type or business type option, showing its name.
 */
public class DcYtKtChooseAdapter extends ZdwBaseAdapter<DcYtKt> {

    public DcYtKtChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row root's layout_ attributes
            // without adding the row to the list, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_choose_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(getItem(position).name);
        return convertView;
    }
}
