/*
 * Grid adapter for published store items: each cell shows an image, the reward, name, rent, area
 * and address. A ViewHolder is built once for each newly inflated cell and kept in the view's tag,
 * so recycled cells skip the findViewById lookups. The image height is a fixed fraction of the
 * screen width, and the image is loaded through the shared Volley ImageLoader, which shows a
 * default picture until it arrives.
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
import com.fenvetra.model.MainPublish;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.view.StrokeTextView;

public class HomeNonBrandGridAdapter extends ZdwBaseAdapter<MainPublish> {

	public HomeNonBrandGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.grid_item_home_non_brand,
					parent, false);
			// The tag holds the ViewHolder, so any convertView passed back must have been inflated
			// by this adapter.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainPublish store = getItem(position);
		setImageLayout(holder.mStoreImageIv, store.images);

        // fixRewordText turns the raw reward into the text shown in the reward label.
        holder.mStoreRewardTv.setText(CommonUtil.fixRewordText(store.reward));

		// An empty name empties the text view, which a recycled cell may have filled.
		if (!TextUtils.isEmpty(store.name)) {
			holder.mStoreNameTv.setText(store.name);
		} else {
			holder.mStoreNameTv.setText("");
		}

		// Rent and area are put into string resources by String.format, so each resource needs a
		// placeholder that fits the field's type.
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
		// The height is 140/500 of the screen width: on a 720-pixel-wide screen, 720 * 140 / 500 =
		// 201.6, cast down to 201. The cast requires the image's parent to be a RelativeLayout.
		params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 140 * 1f / 500);
		storeIv.setLayoutParams(params);
		storeIv.setDefaultImageResId(R.drawable.default_advert);
		storeIv.setImageUrl(imgUrl, CuoApplication.getInstance().imageLoader);
	}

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
