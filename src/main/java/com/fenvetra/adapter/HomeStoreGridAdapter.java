/*
 * Grid adapter for StoreInfo entries. It uses the same grid_item_home_non_brand cell layout as the
 * non-brand grid, but it takes the title from shop_code and the picture from storeImage. A
 * ViewHolder kept in the cell's tag is built once for each newly inflated cell and reused when the
 * cell is recycled. The image height follows the screen width, and the image is loaded through the
 * shared Volley ImageLoader, which shows a default picture until it arrives.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.StoreInfo;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.view.StrokeTextView;

public class HomeStoreGridAdapter extends ZdwBaseAdapter<StoreInfo> {

	public HomeStoreGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.grid_item_home_non_brand,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreInfo store = getItem(position);
		// A recycled cell gets the new URL here, so its NetworkImageView changes to this store's
		// image and shows the default picture until the image loads.
		setImageLayout(holder.mStoreImageIv, store.storeImage);

        holder.mStoreRewardTv.setText(CommonUtil.fixRewordText(store.reward));

        // shop_code is shown as the title; when it is empty, the title is emptied, which a
        // recycled cell may have filled.
        if (!TextUtils.isEmpty(store.shop_code)) {
			holder.mStoreNameTv.setText(store.shop_code);
		} else {
			holder.mStoreNameTv.setText("");
		}

		// Rent and area are formatted into string resources, which must hold placeholders that fit
		// the field types.
		holder.mStoreRentTv.setText(String.format(
				CommonUtil.getString(R.string.store_rent), store.rent_price));
		holder.mStoreAreaTv.setText(String.format(
				CommonUtil.getString(R.string.store_area), store.lease_area));
		holder.mStoreAddrTv.setText(store.address);
		return convertView;
	}

	private void setImageLayout(NetworkImageView storeIv, String imgUrl) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) storeIv
				.getLayoutParams();
		// The ratio is 140/500, the same as in the non-brand grid: on a 1080-pixel-wide screen,
		// 1080 * 140 / 500 = 302.4, cut to 302.
		params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 140 * 1f / 500);
		storeIv.setLayoutParams(params);
		storeIv.setDefaultImageResId(R.drawable.default_advert);
		storeIv.setImageUrl(imgUrl, CuoApplication.getInstance().imageLoader);
	}

	/**
	 * The holder fields are looked up by the ids of the shared cell layout. The reward view in
	 * that layout must be a StrokeTextView, or the cast fails.
	 */
	private class ViewHolder {
		public TextView mStoreNameTv,
				mStoreRentTv, mStoreAreaTv, mStoreAddrTv;
		public StrokeTextView mStoreRewardTv;
		public NetworkImageView mStoreImageIv;

		public ViewHolder(View convertView) {
			mStoreNameTv = (TextView) convertView
					.findViewById(R.id.store_name_tv);
			mStoreRentTv = (TextView) convertView
					.findViewById(R.id.store_rent_tv);
			mStoreAreaTv = (TextView) convertView
					.findViewById(R.id.store_area_tv);
			mStoreAddrTv = (TextView) convertView
					.findViewById(R.id.store_addr_tv);
			mStoreRewardTv = (StrokeTextView) convertView
					.findViewById(R.id.store_reward_tv);
			mStoreImageIv = (NetworkImageView) convertView
					.findViewById(R.id.store_iv);
		}
	}
}
