/*
 * Fills a list of appeal types: each row is inflated once from adapter_appeal_type and then
 * reused, and its name text view is set from the ApplyType at that position.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.ApplyType;

/**
 * 申诉类型适配器: one row per appeal type, showing its name.
 */
public class AppealTypeAdapter extends ZdwBaseAdapter<ApplyType> {

    public AppealTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With no parent passed, the row root's layout_ attributes are not applied, and the
            // list gives the row default size.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_appeal_type, null);
        }
        ApplyType type = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(type.name);
        return convertView;
    }
}
