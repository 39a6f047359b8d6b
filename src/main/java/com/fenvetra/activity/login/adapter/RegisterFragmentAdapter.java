/*
 * Supplies the registration pager with its two tab titles and a new fragment for each page,
 * indexed by position.
 */
package com.fenvetra.activity.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvetra.activity.login.RegisterCompanyFragment;
import com.fenvetra.activity.login.RegisterPersonalFragment;

/**
 * The two registration pages: personal, then company. The order of TITLE must match the getItem
 * cases, because getCount is taken from TITLE.length.
 */
public class RegisterFragmentAdapter extends FragmentPagerAdapter {

	private final static String[] TITLE = { "个人注册", "企业注册" };

	public RegisterFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions come from getCount, so they stay in the range 0 to 1; any other index would
		// throw from the array.
		return TITLE[position];
	}

	@Override
	public int getCount() {
		return TITLE.length;
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has created, so this is asked once per page.
	 */
	@Override
	public Fragment getItem(int position) {
		// A position outside the switch would return null; getCount keeps the pager from asking
		// for one.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new RegisterPersonalFragment();
			break;
		case 1:
			fragment = new RegisterCompanyFragment();
			break;
		}
		return fragment;
	}
}
