/*
 * Lists the stores of one shop in a grid, fetched page by page with StoreByShopIdRequest for the
 * shop id given to start(). Scrolling to the bottom of MyScrollView asks for the next page.
 * Pull-to-refresh goes back to page 1 and replaces the grid. Both paths share mPageNo, mReqEndFlag
 * and mReqLoading, so only one request is out at a time and no page is fetched after an empty one.
 * Tapping a store opens OrderDetailActivity with that store's orderNo.
 */
package com.fenvetra.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvetra.activity.R;
import com.fenvetra.adapter.HomeStoreGridAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.model.StoreInfo;
import com.fenvetra.request.StoreByShopIdRequest;
import com.fenvetra.view.MyScrollView;

import java.util.List;

public class BrandStoreActivity extends ZdwBaseActivity {

    /**
     * Intent extra key that start writes and every request reads, so all pages use the same shop
     * id.
     */
    private static final String INTENT_TAG_SHOP_ID = "tag_shop_id";

    private GridView mStoreGridView;
    private HomeStoreGridAdapter mStoreGridAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyScrollView mMyScrollView;

    /**
     * Next page to request. It only advances when a page comes back non-empty.
     */
    private int mPageNo = 1;
    /**
     * Set once a page returns empty. It blocks further bottom-scroll loads until a refresh clears
     * it.
     */
    private boolean mReqEndFlag;
    /**
     * True while a request is out. getStoreData does nothing while it is set.
     */
    private boolean mReqLoading;

    public static void start(Context ctx, String shopId) {
        Intent intent = new Intent(ctx, BrandStoreActivity.class);
        intent.putExtra(INTENT_TAG_SHOP_ID, shopId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand_store);
        initTopBar(R.string.brand_store, true);

        init();
    }

    @Override
    public void initView() {
        mStoreGridView = (GridView) findViewById(R.id.brand_store_gridview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.brand_store_swipelayout);

        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.CN0);

        mMyScrollView = (MyScrollView) findViewById(R.id.brand_store_scrollview);
    }

    @Override
    public void initViewData() {
        mStoreGridAdapter = new HomeStoreGridAdapter(this);
        mStoreGridView.setAdapter(mStoreGridAdapter);

        getStoreData();
    }

    @Override
    public void initViewListener() {
        mStoreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreInfo store = ((StoreInfo)parent.getAdapter().getItem(position));
                OrderDetailActivity.start(BrandStoreActivity.this, store.orderNo);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStoreNewData();
            }
        });

        mMyScrollView.setOnBorderListener(new MyScrollView.OnBorderListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                getStoreData();
            }
        });
    }

    private void getStoreNewData() {
        // If a request is still loading, the getStoreData call below returns at once, and the
        // stale reply sends page 1 instead. Example: page 3 is loading and a refresh sets mPageNo
        // to 1. Page 3's reply then sees 3 != 1 and fetches page 1.
        mPageNo = 1;
        mReqEndFlag = false;

        getStoreData();
    }

    private void getStoreData() {
        if (!mReqEndFlag && !mReqLoading) {
            mReqLoading = true;

            StoreByShopIdRequest request = new StoreByShopIdRequest(this, getIntent().getStringExtra(INTENT_TAG_SHOP_ID), mPageNo);
            // Captured so the callback can tell whether mPageNo was reset while this request ran.
            final int pageNo = mPageNo;
            request.start(
                    new Response.Listener<List<StoreInfo>>() {
                        @Override
                        public void onResponse(List<StoreInfo> response) {
                            mReqLoading = false;
                            // A refresh reset the page while this one loaded: the refresh's
                            // request goes now.
                            if (pageNo != mPageNo) {
                                getStoreData();
                                return;
                            }
                            // This comes after the stale check, so the refresh spinner keeps
                            // turning until page 1's own reply arrives.
                            mSwipeRefreshLayout.setRefreshing(false);

                            // On page 1 the old stores are cleared first, so a refresh replaces
                            // the grid instead of appending to it.
                            if (mPageNo == 1) {
                                mStoreGridAdapter.clear();
                                mStoreGridAdapter.notifyDataSetChanged();
                            }

                            if (response.size() == 0) {
                                // An empty page, even page 1, ends loading, and mPageNo stays as
                                // it is.
                                mReqEndFlag = true;
                            }
                            else {
                                mPageNo++;

                                mStoreGridAdapter.addData(response);
                                mStoreGridAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The page number is not advanced, so the next bottom scroll or
                            // refresh asks for the same page again.
                            mReqLoading = false;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }
}
