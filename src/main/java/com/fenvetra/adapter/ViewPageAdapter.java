/*
 * Serves fragments to a ViewPager by indexing into the array given at construction; the count is
 * the array length.
 */
package com.fenvetra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages over a fixed array of fragments, in array order.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public ViewPageAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its manager holds no fragment for it
        // yet; after that the manager reuses the fragment it already holds.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
