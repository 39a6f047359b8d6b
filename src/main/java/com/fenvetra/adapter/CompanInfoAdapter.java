/*
 * List adapter that fills each row with a published item's image, reward, name, rent price and
 * status, reusing a recycled row when the list passes one. setImageLayout sizes the image to the
 * screen width before handing its URL to the shared Volley ImageLoader, which shows a default
 * picture until the image arrives.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.model.MainPublish;

public class CompanInfoAdapter extends ZdwBaseAdapter<MainPublish> {

    public CompanInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_company_info, null);
        }
        MainPublish mp = getItem(position);
        setImageLayout(convertView, mp);
        TextView reward = (TextView) convertView.findViewById(R.id.reward);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView rent_price = (TextView) convertView.findViewById(R.id.rent_price);
        TextView status = (TextView) convertView.findViewById(R.id.status);

        // The reward gets a Chinese label put in front of it by string concatenation.
        reward.setText("赏金" + mp.reward);
        status.setText(mp.status);
        name.setText(mp.name);
        rent_price.setText(mp.rent_price);

        return convertView;
    }

    private void setImageLayout(View convertView, MainPublish mp) {
        NetworkImageView carIcon = (NetworkImageView) convertView
                .findViewById(R.id.image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carIcon
                .getLayoutParams();
        // The height keeps a 180:750 ratio to the screen width: on a 1080-pixel-wide screen it is
        // 1080 * 180 / 750 = 259.2, truncated to 259 pixels. The cast requires the image to sit
        // directly in a LinearLayout.
        params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 180 * 1f / 750);
        carIcon.setLayoutParams(params);
        carIcon.setDefaultImageResId(R.drawable.default_advert);
        carIcon.setImageUrl(mp.image, CuoApplication.getInstance().imageLoader);
    }

}
