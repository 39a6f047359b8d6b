/*
 * Shows one network image per URL string. The application's shared Volley image loader fetches and
 * caches each picture, and a default drawable stands in while it loads.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseAdapter;

/**
 * 图片展示适配器：每格显示一张网络图片（商体图片）
 */
public class ImageShowAdapter extends ZdwBaseAdapter<String> {

	public ImageShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_show, null);
		}
		NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.image);
		image.setDefaultImageResId(R.drawable.default_advert);
		// Calling setImageUrl on a reused view cancels its old request and starts the new one, so
		// a row does not end up showing another row's picture.
		image.setImageUrl(getItem(position), CuoApplication.getInstance().imageLoader);
		return convertView;
	}
}
