/*
 * Fills the search result list with one row per ShopInfoFetch, inflated once and then reused, and
 * sets both the name and the address text views.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.ShopInfoFetch;

/**
 * 商体搜索结果适配器：名称和地址
 */
public class BusinessSearchAdapter extends ZdwBaseAdapter<ShopInfoFetch> {

	public BusinessSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_business_search, null);
		}
		// Both fields are set on every bind, so a reused row never keeps the previous shop's
		// address.
		ShopInfoFetch shop = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView address = (TextView) convertView.findViewById(R.id.address);
		name.setText(shop.name);
		address.setText(shop.address);
		return convertView;
	}
}
