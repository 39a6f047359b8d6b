/*
 * Feeds a ViewPager with banner pages: each page loads its image through the shared Volley
 * ImageLoader, and tapping it opens NewsActivity with the banner's target URL. setData must be
 * called before the pager asks for pages, because instantiateItem reads the list directly, and
 * setData does not call notifyDataSetChanged itself. With two or more banners the pager sees an
 * effectively endless count and maps each position back to a banner by modulo, so the carousel can
 * keep scrolling forward. getRealCount gives the true list size.
 */
package com.fenvetra.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.NewsActivity;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private ZdwBaseActivity activity;
    private List<Banner> data;

    public BannerPagerAdapter(ZdwBaseActivity activity) {
        this.activity = activity;
    }

    public void setData(List<Banner> data) {
        this.data = data;
    }

    public int getRealCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * A single banner returns 1, so the pager does not scroll through copies of it. Two or more
     * banners return Integer.MAX_VALUE, so positions wrap around the list.
     */
    @Override
    public int getCount() {
        if (data == null || data.size() == 0) {
            return 0;
        } else if (data.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.adapter_personal_login_banner, null);
        container.addView(view);
        // The position wraps by modulo: with 3 banners, position 7 shows banner 7 % 3 = 1.
        Banner bb = data.get(position % data.size());
        NetworkImageView carIcon = (NetworkImageView) view
                .findViewById(R.id.netWorkImageView);
        carIcon.setDefaultImageResId(R.drawable.default_advert);
        carIcon.setImageUrl(bb.bannerImageUrl, CuoApplication.getInstance().imageLoader);
        view.setTag(bb);
        view.setOnClickListener(mListener);
        return view;
    }


    /**
     * The Banner is read back from the tag set in instantiateItem. A banner whose targetUrl is
     * null or empty does nothing when tapped.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Banner bb = (Banner) v.getTag();
            if (!TextUtils.isEmpty(bb.targetUrl)) {
                Intent intent = new Intent(activity, NewsActivity.class);
                intent.putExtra("url", bb.targetUrl);

                activity.startActivityWithAnim(intent);
            }
        }
    };
}
