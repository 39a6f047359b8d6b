/*
 * Main tabbed screen: a three-tab SegmentedView and a ScrollViewPager holding the home, manager
 * and personal fragments are kept in step by a listener on each side. On creation it asks the
 * Umeng update agent for a version check and shows a progress dialog until the listener answers.
 * The back key must be pressed twice within two seconds to close the screen. Regaining window
 * focus is passed on to the home fragment.
 */
package com.fenvetra.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.fenvetra.activity.homepage.HomeMainFragment;
import com.fenvetra.activity.manager.ManagerMainFragment;
import com.fenvetra.activity.my.PersonalMainFragment;
import com.fenvetra.adapter.ViewPageAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.util.DialogUtil;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.ScrollViewPager;
import com.fenvetra.view.SegmentedView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends ZdwBaseActivity {

    private SegmentedView mSegmentedView;
    private ScrollViewPager mViewPager;
    private HomeMainFragment mHomeMainFragment;
    private ManagerMainFragment mManagerMainFragment;
    private PersonalMainFragment mPersonalMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(this);
        init();
    }

    @Override
    public void initView() {
        mSegmentedView = (SegmentedView) findViewById(R.id.segmentedView);
        mViewPager = (ScrollViewPager) findViewById(R.id.viewPage);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages every
        // fragment stays attached whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initViewData() {
        update();

        mSegmentedView.setTabTextSize(10);
        mSegmentedView.setTabTextColorId(R.color.tab_text_color_main);
        mSegmentedView.addTabWithImageAndLabel(R.drawable.tabbar_home, "主页");
        mSegmentedView.addTabWithImageAndLabel(R.drawable.tabbar_order, "管理");
        mSegmentedView.addTabWithImageAndLabel(R.drawable.tabbar_my, "我的");
        mSegmentedView.setTabSelected(0);

        mHomeMainFragment = new HomeMainFragment();
        mManagerMainFragment = new ManagerMainFragment();
        mPersonalMainFragment = new PersonalMainFragment();

        // The order here must match the order of the tabs added above (0 home, 1 manager, 2
        // personal), because tab indices are passed straight to the pager and page indices
        // straight back to the tab bar.
        Fragment fragment[] = new Fragment[3];
        fragment[0] = mHomeMainFragment;
        fragment[1] = mManagerMainFragment;
        fragment[2] = mPersonalMainFragment;

        mViewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragment));
    }

    @Override
    public void initViewListener() {
        mSegmentedView.setOnValueChageListener(new SegmentedView.OnValueChageListener() {

            @Override
            public void valueChange(int index) {
                // Passing false jumps to the page without the smooth scroll animation.
                mViewPager.setCurrentItem(index, false);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                mSegmentedView.setTabSelected(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The fragment is only created in initViewData, so this call needs that setup to have
            // run before focus first arrives.
            mHomeMainFragment.onWindowFocusChanged();
        }
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // For example, a press at 10000 ms with mExitTime 0 differs by more than 2000, so it
            // shows the toast and stores 10000. A second press at 11500 differs by 1500 and
            // finishes. A press at 12500 would show the toast again instead.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.makeText("再按一次退出程序", 700);
                mExitTime = System.currentTimeMillis();
            } else {
                setResult(RESULT_OK);
                finishActivityWithAnim();
            }
            // The key is consumed in both branches, so the default back handling never closes the
            // screen on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void update() {
        final Dialog dialog = DialogUtil.getProgressDialog(this, "正在检测版本...");
        dialog.show();
        // With auto popup off, the listener alone decides what to show. The progress dialog is
        // dismissed for every status, but only status 0 opens the update dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                dialog.dismiss();
                // 0: a newer version is available
                switch (updateStatus) {
                case 0:
                    UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                    break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }
}
