/*
 * Shows a set of images in a pager that advances on a timer, with a row of indicator dots whose
 * highlighted dot follows the selected page. setImageResources builds one dot per URL and a pager
 * adapter that asks the caller's listener to load each image and to report taps. A Handler message
 * loop moves the pager every mCycleDelayed milliseconds; it starts on attach and on touch release,
 * and stops on detach and on touch down. The handler and onPageSelected share mImageIndex, so a
 * swipe by the user also sets where the timer continues.
 */
package com.fenvetra.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description：图片轮播器
 */
public class ImageCycleView extends LinearLayout {

    private Context mContext;
    /**
     * Indicator dots, one per image URL, not the pages themselves. Their count also sets where the
     * handler's index wraps.
     */
    private NetworkImageView[] mImageViews;
    private int mImageIndex; // 当前图片的索引号
    private float mScale;// 缩放倍数
    /**
     * Milliseconds between automatic page changes.
     */
    private long mCycleDelayed = 3000;// 默认轮播时间
    private MyHandler mHandler = new MyHandler();

    // 自定义轮播图的资源
    private int mNormalResID;// 默认
    private int mFocusResID;// 选中
    private boolean mIsAutoCycle = true;// 是否自动轮播true:是的，false:不是的
    private ImageCycleViewOnTouchListener mImageCycleViewOnTouchListener;

    /**
     * False while a finger is down. A handler message that still arrives then neither moves the
     * page nor schedules the next one.
     */
    private boolean mEnabled = true;
    private ImageCycleViewPager mViewPager;
    private ImageCycleAdapter mViewPagerAdapter;
    private FrameLayout mFrameLayout;
    private ViewGroup mIndicationGroup;

    // 自动轮播处理
    private class MyHandler extends Handler {
        static final int LOOP_CIRCLE = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImageViews != null && mEnabled) {
                // 当前索引的图片对应的视图在屏幕上
                mViewPager.setCurrentItem(mImageIndex);
                // The index wraps on reaching length. With 3 images it goes 0, 1, 2, then back
                // to 0.
                mImageIndex++;
                // 当前索引大于视图的数组长度后,置0
                if (mImageIndex == mImageViews.length) {
                    mImageIndex = 0;
                }
                // Rescheduling here keeps the loop going. When the check above fails, no message
                // is sent and the loop stays stopped until startImageCycle runs.
                sendEmptyMessageDelayed(LOOP_CIRCLE, mCycleDelayed);
            }
        }
    }

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Screen density, used to turn the dot sizes from dp into pixels.
        mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.widget_ad_cycle_view, this);

        // The pager is built in code and added into the frame from the inflated layout, filling
        // it.
        mViewPager = new ImageCycleViewPager(mContext);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setOnPageChangeListener(new ImageCyclePageChangeListener());
        mFrameLayout = (FrameLayout) findViewById(R.id.ad_image_cycle);
        mFrameLayout.addView(mViewPager);

        mIndicationGroup = (ViewGroup) findViewById(R.id.ad_indicator_vg);
    }

    // 设置指示器资源
    public void setIndicatorRes(int normalResId, int focusResId) {
        // Takes effect only for dots built by a later setImageResources call, because the
        // resources are applied when the dots are created.
        mNormalResID = normalResId;
        mFocusResID = focusResId;
    }

    // 设置指示器位置
    public void setIndicatorParams(int ruleId1, int ruleId2) {
        // The indicator group must sit in a RelativeLayout, because its layout params are cast.
        // Each argument is a RelativeLayout rule verb that is added to the existing rules.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicationGroup.getLayoutParams();
        layoutParams.addRule(ruleId1);
        layoutParams.addRule(ruleId2);
        mIndicationGroup.setLayoutParams(layoutParams);
    }

    // 设置图片加载的内容
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        // 清除指示线上面的点点
        mIndicationGroup.removeAllViews();
        // Replaces any earlier set: the old dots are removed, and the dot array and adapter are
        // rebuilt for the new list.
        int nCount = imageUrlList.size();
        mImageViews = new NetworkImageView[nCount];
        for (int i = 0; i < nCount; i++) {
            NetworkImageView imageCycleView = new NetworkImageView(mContext);
            // Rounded to the nearest pixel. At density 2.0 a dot is 8*2+0.5 = 16.5, cast to 16 px,
            // with a left margin of 4*2+0.5 = 8.5, cast to 8 px.
            int imageParams = (int) (mScale * 8 + 0.5f);// XP与DP转换，适应不同分辨率
            int imagePadding = (int) (mScale * 4 + 0.5f);// XP与DP转换，适应不同分辨率
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(imageParams, imageParams);
            layout.leftMargin = imagePadding;
            imageCycleView.setLayoutParams(layout);
            mImageViews[i] = imageCycleView;
            // The first dot starts highlighted, matching page 0.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(mFocusResID);
            } else {
                mImageViews[i].setBackgroundResource(mNormalResID);
            }
            mIndicationGroup.addView(mImageViews[i]); // 就行配置初始化导航点
        }
        // 初始化和适配器
        mViewPagerAdapter = new ImageCycleAdapter(mContext, imageUrlList, imageCycleViewListener);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    // 设置自动轮播的时间间隔
    public void setCycleDelayed(long delayed) {
        mCycleDelayed = delayed;
    }

    // 判断是否需要自动轮播
    public void setAutoCycle(Boolean state) {
        mIsAutoCycle = state;
    }

    // 触碰时的操作
    public void setViewPageOnTouchListener(ImageCycleViewOnTouchListener onTouchListener) {
        mImageCycleViewOnTouchListener = onTouchListener;
    }

    private void startImageCycle() {
        // A second pending message would make the pages change twice per interval.
        if (!mHandler.hasMessages(MyHandler.LOOP_CIRCLE)) { // 判断是否处于轮播
            mHandler.sendEmptyMessageDelayed(MyHandler.LOOP_CIRCLE, mCycleDelayed);
        }
    }

    private void stopImageCycle() {
        mHandler.removeMessages(MyHandler.LOOP_CIRCLE);
    }

    // 轮播的碎片适配器
    private class ImageCycleAdapter extends PagerAdapter {
        /** 图片视图缓存列表 */
        private ArrayList<WeakReference<NetworkImageView>> mImageViewCacheList;
        private ArrayList<String> mAdList;// 图片链接集合
        private ImageCycleViewListener mImageCycleViewListener;// 图片点击事件
        private WeakReference<Context> mContext;

        public ImageCycleAdapter(Context context, ArrayList<String> adList, ImageCycleViewListener imageCycleViewListener) {
            mContext = new WeakReference<Context>(context);
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<WeakReference<NetworkImageView>>();
        }

        // 返回页数
        @Override
        public int getCount() {
            return mAdList.size();
        }

        // 判断碎片与目标是否是同一个
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are the image views themselves, so an identity comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new image view. Loading is left to the caller's displayImage, and the
            // captured position is the one onImageClick reports.
            final String imageUrl = mAdList.get(position);
            NetworkImageView imageView = new NetworkImageView(mContext.get());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mImageCycleViewListener.displayImage(imageUrl, imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageCycleViewListener.onImageClick(position, v);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes the page's view out of the pager when the pager releases that position.
            final NetworkImageView imageView = (NetworkImageView) object;
            container.removeView(imageView);
            mImageViewCacheList.add(new WeakReference(imageView));
        }
    }

    private final class ImageCyclePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the selected dot and resets all others. The cycle goes on from the
            // selected page, also when the user swiped to it.
            mImageIndex = position;
            mImageViews[position].setBackgroundResource(mFocusResID);
            for (int i = 0; i < mImageViews.length; i++) {
                if (position != i) {
                    mImageViews[i].setBackgroundResource(mNormalResID);
                }
            }
        }

    }

    public interface ImageCycleViewListener {
        public void displayImage(String imageURL, NetworkImageView imageView);

        public void onImageClick(int postion, View imageCycleView);
    }

    public interface ImageCycleViewOnTouchListener {
        public void OnKeyDown();

        public void OnKeyUp();
    }

    // 触摸时暂停自动轮播，松开后恢复
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event, so the pause also covers touches the pager
        // consumes. The touch listener is told of press and release whether or not auto-cycling is
        // on, and all other actions pass through unchanged.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mEnabled = false;
                if (mImageCycleViewOnTouchListener != null) {
                    mImageCycleViewOnTouchListener.OnKeyDown();
                }
                if (mIsAutoCycle) {
                    stopImageCycle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mEnabled = true;
                if (mImageCycleViewOnTouchListener != null) {
                    mImageCycleViewOnTouchListener.OnKeyUp();
                }
                if (mIsAutoCycle) {
                    startImageCycle();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so messages do not keep running while the view is off screen.
        stopImageCycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop on every attach, as long as auto-cycling is on.
        if (mIsAutoCycle) {
            startImageCycle();
        }
    }

    /**
     * On every event it receives, this pager asks its parent chain not to intercept, so an
     * enclosing scroll container does not take over a horizontal swipe.
     */
    public class ImageCycleViewPager extends ViewPager {
        public ImageCycleViewPager(Context context) {
            super(context);
        }

        public ImageCycleViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }
}
