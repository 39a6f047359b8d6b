/*
 * Supplies a two-page pager whose titles come from TITLE. Its pages are created lazily: position 0
 * yields a RushFragment and position 1 a PublishFragment, each built on first request and reused
 * afterward by this adapter instance.
 */
package com.fenvetra.activity.manager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvetra.activity.manager.PublishFragment;
import com.fenvetra.activity.manager.RushFragment;
import com.fenvetra.base.ZdwBaseFragment;

public class ManagerMainFragmentAdapter extends FragmentPagerAdapter {
	

	/**
	 * Its length sets the page count, so the titles here and the cases in getItem must stay
	 * aligned by index.
	 */
	private final static String[] TITLE = { "抢单管理", "发单管理" };
	private RushFragment mRushFragment;
	private PublishFragment mPublishFragment;
	public ManagerMainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLE[position];
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}

	@Override
	public Fragment getItem(int position) {
		ZdwBaseFragment fragment = null;
		switch (position) {
		case 0: {
			if (mRushFragment == null) {
				mRushFragment = new RushFragment();
			}
			fragment = mRushFragment;
			break;
		}
		case 1: {
			if (mPublishFragment == null) {
				mPublishFragment = new PublishFragment();
			}
			fragment = mPublishFragment;
			break;
		}
		}
		return fragment;
	}
}
