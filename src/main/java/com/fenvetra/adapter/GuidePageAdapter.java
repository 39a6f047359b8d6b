/*
 * Pager adapter for the four-page guide: each page shows one full image from a fixed drawable
 * array. The last page also shows a button that opens LoginActivity and finishes the current
 * activity. Pages are inflated fresh on each request and removed from the container when the pager
 * destroys them.
 */
package com.fenvetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.login.LoginActivity;
import com.fenvetra.base.ZdwBaseActivity;

public class GuidePageAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The page count and the page order come from this array, and the last entry is the page that
     * gets the button.
     */
    private final int[] resources = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

    public GuidePageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return resources.length;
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
        View view = getInstantiateView(position);
        container.addView(view);
        return view;
    }

    private View getInstantiateView(int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_guide,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(resources[position]);

        Button experience = (Button) view.findViewById(R.id.experience);
        // Only the last position shows the button and gets the listener. Other pages keep the
        // button's visibility from the layout.
        if (position == resources.length - 1) {
            experience.setVisibility(View.VISIBLE);
            experience.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The constructor takes any Context, but this cast requires a ZdwBaseActivity.
                    // Calling finish removes the guide from the back stack once login opens.
                    ZdwBaseActivity activity = (ZdwBaseActivity) context;
                    activity.startActivityWithAnim(intent);
                    activity.finish();
                }
            });
        }

        return view;
    }

}
