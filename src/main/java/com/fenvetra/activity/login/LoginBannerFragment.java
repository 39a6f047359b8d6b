/*
 * Shows a server-loaded banner carousel that advances one page every four seconds, with one dot
 * per banner kept in step with the page. The handler tick is posted in onStart and removed in
 * onStop. A drag cancels the pending tick, and a finger lift replaces it with a fresh one, which
 * keeps a single pending tick. The banner area's height follows the screen width, and dots are
 * built only when the server returns more than one banner.
 */
package com.fenvetra.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.BannerPagerAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.model.Banner;
import com.fenvetra.request.BannerListRequest;
import com.fenvetra.util.ViewPagerScroller;

import java.util.List;

public class LoginBannerFragment extends ZdwBaseFragment {

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private BannerPagerAdapter mPagerAdapter;

	//定时
	private final Handler handler = new Handler();
	private final int interval = 4000;   //间隔时间
	/**
	 * Each tick moves one page forward and reschedules itself. When the adapter holds no real
	 * items it stops without rescheduling, so the loop resumes only on the next onStart or finger
	 * lift. A next position of Integer.MAX_VALUE wraps to 0.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			BannerPagerAdapter adapter = (BannerPagerAdapter) mViewPager.getAdapter();
			int realCount = adapter.getRealCount();
			if (realCount > 0) {
				int nextPage = (mViewPager.getCurrentItem() + 1);
				if (nextPage >= Integer.MAX_VALUE) {
					nextPage = 0;
				}

				mViewPager.setCurrentItem(nextPage);
				handler.postDelayed(runnable, interval);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personal_login_banner, container, false);
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) getView().findViewById(R.id.viewPage);
		mRadioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
	}

	@Override
	public void initViewData() {
		setupAdvert();
	}

	@Override
	public void initViewListener() {
		//viewPager页面选中监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps the pager position to a dot by taking it modulo the real count. For
				// example, 3 banners and position 7 give dot 1. The null check covers a single
				// banner, where no dots are built.
				int index = arg0 % ((BannerPagerAdapter) mViewPager.getAdapter()).getRealCount();
				RadioButton rb = (RadioButton) mRadioGroup.getChildAt(index);
				if (rb != null) {
					rb.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		//viewPager触摸监听
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging pauses auto-advance and lifting the finger schedules it again, in place
				// of a tick still scheduled (a tap does not drag). Returning false leaves the
				// pager's own swipe handling intact.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.removeCallbacks(runnable);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, interval);
				}
				return false;
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		handler.postDelayed(runnable, interval);
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeCallbacks(runnable);
	}

	//广告
	private void setupAdvert() {
		// Height is set before the adapter is attached. The adapter starts empty and is filled
		// only when the request's response arrives.
		setAdvertLayoutHeight();

		ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
		scroller.setScrollDuration(2000);
		scroller.initViewPagerScroll(mViewPager);
		mPagerAdapter = new BannerPagerAdapter((ZdwBaseActivity) getActivity());
		mViewPager.setAdapter(mPagerAdapter);
		BannerListRequest request = new BannerListRequest(getActivity());
		request.start(new Response.Listener<List<Banner>>() {    //请求广告
			@Override
			public void onResponse(List<Banner> banners) {
				mPagerAdapter.setData(banners);
				mPagerAdapter.notifyDataSetChanged();
				if (banners.size() > 1) {
					initRadioGroupLayout(banners.size());
				}
			}
		}, null);
	}

	private void setAdvertLayoutHeight() {
		//获取布局
		RelativeLayout advertLayout = (RelativeLayout) mViewPager.getParent();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) advertLayout.getLayoutParams();

		//设置布局
		int height = (int) (getResources().getDisplayMetrics().widthPixels * 280 / 680f);
		params.height = height;
		advertLayout.setLayoutParams(params);
	}

	private void initRadioGroupLayout(int count) {
		// The group is cleared first so a second response does not add a second row of dots. Ids
		// run from 0 to count - 1, matching the child index used in onPageSelected. Each dot is 6
		// dp square with a 10 dp left gap, both converted to pixels for this screen.
		mRadioGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radio_button, null);
			if (i == 0) {
				rb.setChecked(true);
			}
			rb.setId(i);
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
			lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			mRadioGroup.addView(rb, lp);
		}
	}
}
