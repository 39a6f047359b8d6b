/*
 * List adapter for area shop summaries: each row shows the shop image, the reward, name, remaining
 * store count and address. A ViewHolder kept in the row's tag is built only when a row is first
 * inflated and is reused when the row is recycled. The image height is set from the screen width,
 * and the image is loaded through the shared Volley ImageLoader, which shows a default picture
 * until it arrives.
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
import com.fenvetra.model.AreaShopInfoFetch;
import com.fenvetra.util.CommonUtil;

public class HomeShopListAdapter extends ZdwBaseAdapter<AreaShopInfoFetch> {

	public HomeShopListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.adapter_home_main, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaShopInfoFetch shopInfo = getItem(position);
		// The image is sized and given a new URL on every bind. A recycled row therefore switches
		// to this shop's image, showing the default picture in the meantime.
		setImageLayout(holder.mShopIconIv, shopInfo);

        holder.mShopRewardTv.setText(CommonUtil.fixRewordText(shopInfo.reward));

        // An empty name empties the text view, which a recycled row may have filled.
        if (!TextUtils.isEmpty(shopInfo.name)) {
			holder.mShopNameTv.setText(shopInfo.name);
		} else {
			holder.mShopNameTv.setText("");
		}

		// surplusStoreCnt is formatted into the surplus_store_cnt resource, which must hold one
		// placeholder that fits its type.
		holder.mmShopSurplusTv.setText(String.format(
				CommonUtil.getString(R.string.surplus_store_cnt),
				shopInfo.surplusStoreCnt));
		holder.mShopAddrTv.setText(shopInfo.address);
		return convertView;
	}

	private void setImageLayout(NetworkImageView shopIcon, AreaShopInfoFetch info) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopIcon
				.getLayoutParams();
		// The height is 280/500 of the screen width, twice the ratio used by the grid cells: on a
		// 1080-pixel-wide screen, 1080 * 280 / 500 = 604.8, cut to 604. The parent must be a
		// RelativeLayout for the cast to work.
		params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 280 * 1f / 500);
		shopIcon.setLayoutParams(params);
		shopIcon.setDefaultImageResId(R.drawable.default_advert);
		shopIcon.setImageUrl(info.images, CuoApplication.getInstance().imageLoader);
	}

	private class ViewHolder {
		public TextView mShopRewardTv, mShopNameTv,
				mmShopSurplusTv, mShopAddrTv;

		public NetworkImageView mShopIconIv;

		public ViewHolder(View convertView) {
			mShopRewardTv = (TextView) convertView
					.findViewById(R.id.shop_reward_tv);
			mShopNameTv = (TextView) convertView
					.findViewById(R.id.shop_name_tv);
			mmShopSurplusTv = (TextView) convertView
					.findViewById(R.id.shop_surplus_tv);
			mShopAddrTv = (TextView) convertView
					.findViewById(R.id.shop_addr_tv);
			mShopIconIv = (NetworkImageView) convertView
					.findViewById(R.id.shop_iv);
		}
	}
}
