/*
 * Shows a swipeable guide screen. It loads the guide layout and hands the layout's ViewPager a
 * GuidePageAdapter built with this activity, so the adapter alone decides the pages; no listeners
 * are attached.
 */
package com.fenvetra.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fenvetra.adapter.GuidePageAdapter;
import com.fenvetra.base.ZdwBaseActivity;

public class GuideActivity extends ZdwBaseActivity {

    private ViewPager mViewPage;
    private GuidePageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        init();
    }

    @Override
    public void initView() {
        mViewPage = (ViewPager) findViewById(R.id.viewPage);
    }

    @Override
    public void initViewData() {
        mAdapter = new GuidePageAdapter(this);
        // The pager has no adapter until this line runs, so it shows nothing before it.
        mViewPage.setAdapter(mAdapter);
    }

    @Override
    public void initViewListener() {

    }
}
