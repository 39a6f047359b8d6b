/*
 * Hosts the registration forms as ViewPager pages linked to a tab strip. All setup happens in
 * initView, and the other two hooks are empty.
 */
package com.fenvetra.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenvetra.activity.R;
import com.fenvetra.activity.login.adapter.RegisterFragmentAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.util.CommonUtil;
import com.fenvetra.view.PagerSlidingTabStrip;

public class RegisterActivity extends ZdwBaseActivity {

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabStrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_register);
		init();
	}

	@Override
	public void initView() {
		initTopBar(R.string.register);
		mViewPager = (ViewPager) findViewById(R.id.register_viewpager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.register_tabstrip);

		mTabStrip.setTextSize(CommonUtil.dip2px(15));
		mTabStrip.setTextColor(CommonUtil.getColor(R.color.text_gray));

		// The adapter uses the support fragment manager, so the form pages are fragments managed
		// by this activity.
		FragmentPagerAdapter adapter = new RegisterFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

}
