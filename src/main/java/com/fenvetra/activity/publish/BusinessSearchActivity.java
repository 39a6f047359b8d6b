/*
 * Searches shops by region and free-text address and shows the results as a paged list. The region
 * starts at the user's stored city and that city's province. The province, city and area picker
 * dialogs cascade, each resetting the levels below it to their first entry. search loads page 1
 * and replaces the list; scrolling to the end requests the next page and appends it, and a short
 * page marks the list as fully loaded. Tapping a result opens BusinessEditActivity for that shop,
 * and other buttons open the add-shop and map screens.
 */
package com.fenvetra.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.activity.city.CityDao;
import com.fenvetra.activity.city.choose.AreaChooseFragment;
import com.fenvetra.activity.city.choose.CityChooseFragment;
import com.fenvetra.activity.city.choose.ProvinceChooseFragment;
import com.fenvetra.adapter.BusinessSearchAdapter;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.db.UserPreferences;
import com.fenvetra.model.ShopInfoFetch;
import com.fenvetra.model.User;
import com.fenvetra.request.ShopInfoRequest;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.LoadMoreListView;

import java.util.List;

public class BusinessSearchActivity extends ZdwBaseActivity {
    public static final int REQUEST_BUSINESS = 1;

    private EditText address;
    private TextView province, city, area;

    private LoadMoreListView mListView;
    private BusinessSearchAdapter mAdapter;

    /**
     * The selected region. loadDefaultData sets province and city at start, while area stays null
     * until a picker fills it, and requests then send an empty area id.
     */
    private City cProvince, cCity, cArea;

    /**
     * Page number of the last request, counted from 1. requestShopInfo resets it, load-more
     * increments it, and a failed load-more rolls it back.
     */
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_search);
        initTopBar(R.string.business_search, true);
        init();
    }

    @Override
    public void initView() {
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);

        address = (EditText) findViewById(R.id.address);
        mListView = (LoadMoreListView) findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        // loadDefaultData writes into the province, city and area views, so those views must
        // already be looked up.
        loadDefaultData();

        mAdapter = new BusinessSearchAdapter(this);
        mListView.setAdapter(mAdapter);
        View emptyView = findViewById(R.id.emptyView);
        // The list shows this view whenever the adapter has no rows, including before the first
        // search.
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewListener() {
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestShopInfoMore();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading through parent.getAdapter() keeps the position aligned with the list's
                // own adapter, which for a ListView with header or footer views wraps mAdapter.
                ShopInfoFetch sif = (ShopInfoFetch) parent.getAdapter().getItem(position);

                Intent intent = new Intent(BusinessSearchActivity.this, BusinessEditActivity.class);
                // BusinessEditActivity reads this extra as "shopId" to fetch the shop.
                intent.putExtra("shopId", sif.id);
                intent.putExtra("shopId", sif.id);
                startActivityWithAnim(intent);
            }
        });
    }

    public void search(View v) {
        requestShopInfo();
    }

    public void newShopInfo(View v) {
        Intent intent = new Intent(BusinessSearchActivity.this, BusinessAddActivity.class);
        startActivityWithAnim(intent);
    }

    private void loadDefaultData() {
        cCity = UserPreferences.getInstance().getUsefulCity(this);
        // The province is derived from the stored city so that the province and city labels start
        // out consistent.
        cProvince = CityDao.shareInstance(this).getProvinceByCity(cCity);

        province.setText(cProvince.name);
        city.setText(cCity.name);
        // The area label is only filled once an area has been chosen; at startup cArea is still
        // null.
        if (cArea != null)
            area.setText(cArea.name);
    }

    public void map(View v) {
        Intent intent = new Intent(this, AddressByMapActivity.class);
        startActivityWithAnim(intent);
    }

    /**
     * v is the tapped province label, and the listener writes the chosen name into it.
     */
    public void province(final View v) {
        ProvinceChooseFragment acf = new ProvinceChooseFragment();
        acf.setListener(new ProvinceChooseFragment.ProvinceChooseListener() {
            @Override
            public void didProvince(City province) {
                cProvince = province;

                ((TextView) v).setText(province.name);

                // A new province resets city and area to the first entry of each list, so the
                // chosen city and area always belong to the chosen province.
                cCity = CityDao.shareInstance(BusinessSearchActivity.this).getCityByProvince(province).get(0);
                cArea = CityDao.shareInstance(BusinessSearchActivity.this).getAreasByCity(cCity).get(0);

                city.setText(cCity.name);
                area.setText(cArea.name);
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        acf.show(manager, null);
        // Runs the show transaction right away instead of leaving it queued for later.
        manager.executePendingTransactions();
    }

    public void city(final View v) {
        if (cProvince == null) {
            ToastUtil.makeText("请先选择省份", 700);
        } else {
            CityChooseFragment acf = new CityChooseFragment();

            Bundle b = new Bundle();
            // The picker receives the province so it can list only that province's cities.
            b.putSerializable("province", cProvince);
            acf.setArguments(b);

            acf.setListener(new CityChooseFragment.CityChooseListener() {
                @Override
                public void didCity(City city) {
                    cCity = city;
                    ((TextView) v).setText(city.name);
                    // A new city resets the area to that city's first area.
                    cArea = CityDao.shareInstance(BusinessSearchActivity.this).getAreasByCity(cCity).get(0);
                    area.setText(cArea.name);
                }
            });
            FragmentManager manager = getSupportFragmentManager();
            acf.show(manager, null);
            manager.executePendingTransactions();
        }
    }

    public void area(final View v) {
        if (cCity == null) {
            ToastUtil.makeText("请先选择城市", 700);
        } else {
            AreaChooseFragment acf = new AreaChooseFragment();
            Bundle b = new Bundle();
            // The picker receives the city so it can list only that city's areas.
            b.putSerializable("city", cCity);
            acf.setArguments(b);

            acf.setListener(new AreaChooseFragment.AreaChooseListener() {
                @Override
                public void didArea(City area) {
                    cArea = area;
                    ((TextView) v).setText(area.name);
                }
            });
            FragmentManager manager = getSupportFragmentManager();
            acf.show(manager, null);
            manager.executePendingTransactions();
        }
    }

    private void requestShopInfo() {
        // A new search starts again at page 1 and clears the all-loaded flag, so load-more works
        // again after an earlier result set was exhausted.
        pageNum = 1;
        mListView.setAllLoadded(false);
        User user = UserDao.shareInstance(this).getTypeUser(this);
        ShopInfoRequest request = new ShopInfoRequest(this, user, cProvince.id, cCity.id,
                cArea == null ? "" : cArea.id, address.getText().toString(), pageNum);
        request.start("正在获取商体", new Response.Listener<List<ShopInfoFetch>>() {
            @Override
            public void onResponse(List<ShopInfoFetch> response) {
                mListView.onLoadMoreComplete();
                // setData replaces the whole list with page 1; onLoadMoreComplete runs on both
                // success and error to clear the list's loading state.
                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onLoadMoreComplete();
            }
        });
    }

    private void requestShopInfoMore() {
        // Incremented before the request so it asks for the next page; the error handler undoes
        // this.
        pageNum++;
        User user = UserDao.shareInstance(this).getTypeUser(this);
        ShopInfoRequest request = new ShopInfoRequest(this, user, cProvince.id, cCity.id,
                cArea == null ? "" : cArea.id, address.getText().toString(), pageNum);
        request.start("正在获取商体", new Response.Listener<List<ShopInfoFetch>>() {
            @Override
            public void onResponse(List<ShopInfoFetch> response) {
                mListView.onLoadMoreComplete();
                // addData appends this page after the rows already shown.
                mAdapter.addData(response);
                mAdapter.notifyDataSetChanged();

                // a short page means the server has nothing further
                if (response.size() < 6) {
                    // With a page size of six, a page of four rows shows this toast and stops
                    // further load-more until the next search resets the flag.
                    ToastUtil.makeText("没有更多了", 700);
                    mListView.setAllLoadded(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onLoadMoreComplete();
                // The rollback makes the next load-more retry the same page instead of skipping
                // it.
                pageNum--;
            }
        });
    }
}
