/*
 * List adapter for money grant running records: each row shows the amount, the creation time and
 * the type text, and reuses a recycled view when the list passes one.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.MoneyGrantRunning;

public class MoneyGrantRunningAdapter extends ZdwBaseAdapter<MoneyGrantRunning.Running> {

    public MoneyGrantRunningAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_money_grant_running, null);
        }
        MoneyGrantRunning.Running w = getItem(position);
        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView createTime = (TextView) convertView.findViewById(R.id.createTime);
        TextView type_tv = (TextView) convertView.findViewById(R.id.type_tv);
        // The yuan unit 元 is appended by string concatenation, so the amount appears exactly as
        // money converts to a string.
        amount.setText(w.money + "元");

        createTime.setText(w.createTime);
        type_tv.setText(w.type);

        return convertView;
    }
}
