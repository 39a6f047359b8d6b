/*
 * Multi-choice grid over DcYtKt items whose checked state lives on the items, not on the rows.
 * getView draws that state and flips it on a tap, and getCheckTypes reads it back from the same
 * list, so the result reflects every tap since the data was set.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.DcYtKt;

import java.util.List;

/**
 * 拓展信息多选适配器（业态类型、经营风格）
 * 
 * A tap on a cell flips the item's checked flag. getCheckTypes gives the ids of the checked items
 * joined with commas, the form ExpandInfoEditActivity splits again when it preselects them.
 */
public class ExpandInfoAdapter extends ZdwBaseAdapter<DcYtKt> {

	public ExpandInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expand_info, null);
		}
		final DcYtKt type = getItem(position);
		ImageView check = (ImageView) convertView.findViewById(R.id.check);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(type.name);
		// Selected state is set on every bind, so a reused row shows this item's state rather than
		// the previous item's.
		check.setSelected(type.checked);
		name.setSelected(type.checked);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the model and then redrawing the whole list keeps both the icon and the
				// text in step with the flag.
				type.checked = !type.checked;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * 选中项的id，以逗号分隔；没有选中时返回空串
	 */
	public String getCheckTypes() {
		StringBuilder sb = new StringBuilder();
		List<DcYtKt> data = getData();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).checked) {
				// A comma goes only between ids: checked ids 3 and 7 give "3,7".
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(data.get(i).id);
			}
		}
		return sb.toString();
	}
}
