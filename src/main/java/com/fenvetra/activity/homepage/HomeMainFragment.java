/*
 * Runs the home screen: a banner carousel above two paged result lists, brand shops in a ListView
 * and non-brand publishes in a GridView, with mBrand choosing which one is shown, refreshed and
 * paged. Each mode keeps its own page number, loading flag, end flag and filters. The area filter
 * is also saved in UserPreferences, and loadCityData reads it back before requests go out. Picking
 * a filter, pulling to refresh or changing city restarts a list at page 1, and reaching the bottom
 * of the scroll view loads the next page. Scrolling past the filter bar's recorded top places a
 * second copy of the bar in mFilterLayout, and scrolling back above it removes that copy.
 */
package com.fenvetra.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.activity.city.CityActivity;
import com.fenvetra.activity.city.CityDao;
import com.fenvetra.activity.city.choose.AreaChooseFragment;
import com.fenvetra.adapter.HomeNonBrandGridAdapter;
import com.fenvetra.adapter.HomeShopListAdapter;
import com.fenvetra.application.CuoApplication;
import com.fenvetra.base.ZdwBaseFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.db.UserPreferences;
import com.fenvetra.model.AreaShopInfoFetch;
import com.fenvetra.model.Banner;
import com.fenvetra.model.DcYtKt;
import com.fenvetra.model.FilterItem;
import com.fenvetra.model.MainPublish;
import com.fenvetra.model.Sort;
import com.fenvetra.model.User;
import com.fenvetra.request.AreaShopInfoRequest;
import com.fenvetra.request.BannerListRequest;
import com.fenvetra.request.DcYtKtRequest;
import com.fenvetra.request.MainPublishListRequest;
import com.fenvetra.view.FilterPopWindow;
import com.fenvetra.view.ImageCycleView;
import com.fenvetra.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeMainFragment extends ZdwBaseFragment implements
		View.OnClickListener {
	/**
	 * Values of mBrand. getProductNewData and getProductMoreData act only on these two and ignore
	 * any other value.
	 */
	public static final int BRAND = 0;
	public static final int NON_BRAND = 1;
	/**
	 * Request code used to start CityActivity; onActivityResult reacts only to this code with
	 * RESULT_OK.
	 */
	private static final int REQUEST_CITY = 1;

	/**
	 * Keys under which UserPreferences keeps each mode's area. saveArea and getArea must use the
	 * same key for a mode, or the saved choice is never read back.
	 */
	private static final String BRAND_TEXT = "brand";
	private static final String NON_BRAND_TEXT = "nonbrand";

	/**
	 * Current mode. It decides which view is visible, which list a refresh or bottom scroll loads,
	 * and which fields a filter choice writes. It starts as BRAND, matching the brand tab selected
	 * in initViewData.
	 */
	private int mBrand = BRAND;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private List<Banner> mBannerAdDataList;
	private ImageCycleView mAdView;
	private MyScrollView mMyScrollView;
	private ListView mListView;
	private GridView mGridView;
	// 筛选栏
	// 原来的筛选栏
	private ImageView mHomeFilterIv;
	// 切换牌子按钮
	private TextView mHomeFilterBrandTv;
	private TextView mHomeFilterNormalTv;
	private TextView mCityTv;

	// 滚动超过时显示的筛选栏
	private ImageView mHomeFilterIv2;
	// 切换牌子按钮
	private TextView mHomeFilterBrandTv2;
	private TextView mHomeFilterNormalTv2;

	private FilterPopWindow mFilterPopWin;

	/**
	 * Created on the first showSuspend from the filter bar's width and height at that moment, then
	 * reused on every later show.
	 */
	private WindowManager.LayoutParams mSuspendViewParams;

	private HomeShopListAdapter mListAdapter;

	private HomeNonBrandGridAdapter mGridAdapter;

	// 原筛选栏垂直位置
	private int mFilterViewTop;

	/**
	 * Non-null exactly while the floating bar copy has been added to mFilterLayout; removeSuspend
	 * clears it.
	 */
	private View mSuspendView;
	private View mFilterView;
	private FrameLayout mFilterLayout;

	/**
	 * Set by loadCityData. Both requests read mCity.id, and the brand request also reads
	 * mProvince.id, so loadCityData has to run before the first request.
	 */
	private City mCity;
	private City mProvince;

	// 非品牌搜索数据
	private int mNonBrandPage = 1;
	private boolean mNonBrandReqLoading = false;
	private boolean mNonBrandReqEndFlag = false;
	private City mNonBrandArea;
	private DcYtKt mNonBrandYt;
	private DcYtKt mNonBrandDc;
	/**
	 * The default non-brand sort is entry 1 of Sort.getNonBrandData(), and the default brand sort
	 * is entry 1 of Sort.getBrandData().
	 */
	private Sort mNonBrandSort = Sort.getNonBrandData().get(1);

	// 品牌搜索数据
	private int mBrandPage = 1;
	private boolean mBrandReqLoading = false;
	private boolean mBrandReqEndFlag = false;
	private Sort mBrandSort = Sort.getBrandData().get(1);

	private City mBrandArea;
	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		View view = arg0.inflate(R.layout.homepage_main_fragment, null);
		return view;
	}

	@Override
	public void initView() {
		mCityTv = (TextView) findViewById(R.id.city);
		// 筛选栏
		mHomeFilterIv = (ImageView) findViewById(R.id.home_filter_iv);
		mHomeFilterBrandTv = (TextView) findViewById(R.id.home_filter_brand_tv);
		mHomeFilterNormalTv = (TextView) findViewById(R.id.home_filter_normal_tv);
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		mAdView.setIndicatorRes(R.drawable.banner_indicator_normal,
				R.drawable.banner_indicator_focus);
		mAdView.setIndicatorParams(12, 14);
		// While a finger is down on the banner, swipe refresh is disabled, so a drag on the banner
		// is not taken as a pull-to-refresh.
		mAdView.setViewPageOnTouchListener(new ImageCycleView.ImageCycleViewOnTouchListener() {
			@Override
			public void OnKeyUp() {
				mSwipeRefreshLayout.setEnabled(true);
			}

			@Override
			public void OnKeyDown() {
				mSwipeRefreshLayout.setEnabled(false);
			}
		});
		
		mMyScrollView = (MyScrollView) findViewById(R.id.home_scrollview);
		mListView = (ListView) findViewById(R.id.home_listview);
		mGridView = (GridView) findViewById(R.id.home_gridview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

		mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.CN0);

		mFilterLayout = (FrameLayout) findViewById(R.id.home_filter_view);
		mFilterView = findViewById(R.id.home_filter_layout);

		// 根据品牌初始化
		if (mBrand == BRAND) {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViewData() {
		// Only the brand tab starts selected, which agrees with the default mBrand.
		mHomeFilterBrandTv.setSelected(true);

		mListAdapter = new HomeShopListAdapter(getActivity());
		mListView.setAdapter(mListAdapter);

		mGridAdapter = new HomeNonBrandGridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);
		// Adapters are created before any request because responses write into them. loadCityData
		// comes before the product requests because they read mCity, mProvince and the saved
		// areas.
		getAdData();

		loadCityData();
		getBrandProductNewData();
		// Both lists load at start, so switching tabs later shows data without a refresh.
		getNonBrandProductNewData();
	}

	@Override
	public void initViewListener() {
		mCityTv.setOnClickListener(this);
		mHomeFilterIv.setOnClickListener(this);
		mHomeFilterBrandTv.setOnClickListener(this);
		mHomeFilterNormalTv.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list adapter holds AreaShopInfoFetch items and the grid adapter holds
				// MainPublish items, and each click listener casts to its own type.
				AreaShopInfoFetch shop = (AreaShopInfoFetch) parent
						.getAdapter().getItem(position);
				BrandStoreActivity.start(getActivity(), shop.id);
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainPublish mp = (MainPublish) parent.getAdapter().getItem(
						position);
				OrderDetailActivity.start(getActivity(), mp.id);
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh reloads only the current mode, starting again from page 1.
				getProductNewData(mBrand);
			}
		});

		mMyScrollView.setOnBorderListener(new MyScrollView.OnBorderListener() {
			@Override
			public void onTop() {

			}

			@Override
			public void onBottom() {
				// 产品推荐划到底部时自动加载数据
				getProductMoreData();
			}
		});

		mMyScrollView
				.setOnScrollListener(new MyScrollView.OnScrollListener() {

					@Override
					public void onScroll(int scrollY) {
						// For example, with mFilterViewTop at 600, scrollY 650 adds the floating
						// bar once and scrollY 590 removes it. Until onWindowFocusChanged has run,
						// mFilterViewTop is 0, so any scroll position of 0 or more counts as past
						// the bar.
						if (scrollY >= mFilterViewTop) {
							if (mSuspendView == null) {
								showSuspend();
							}
						} else if (mSuspendView != null) {
							removeSuspend();
						}
					}
				});
	}

	private void getAdData() {
		BannerListRequest request = new BannerListRequest(getActivity());
		request.start(new Response.Listener<List<Banner>>() {

			@Override
			public void onResponse(List<Banner> response) {
				// The list is kept so that a click can find its banner by position. The URLs are
				// added in the same order, so position n in the carousel is entry n here.
				mBannerAdDataList = response;
				ArrayList<String> imageUrls = new ArrayList<String>();
				for (Banner d : mBannerAdDataList) {
					imageUrls.add(d.bannerImageUrl);
				}
				mAdView.setImageResources(imageUrls, mAdCycleViewListener);
			}
		}, null);
	}

	/**
	 * Meant to be called by the host after layout, when getTop gives the bar's real position.
	 * Until then mFilterViewTop stays 0.
	 */
	public void onWindowFocusChanged() {
		if (mFilterView != null) {
			mFilterViewTop = mFilterView.getTop();
		}
	}

	private void showSuspend() {
		if (mSuspendView == null) {
			mSuspendView = LayoutInflater.from(getActivity()).inflate(
					R.layout.homepage_filter_view, null);
			// The copy uses the same view ids as the original bar, so the one onClick switch
			// handles taps on either bar.
			mHomeFilterIv2 = (ImageView) mSuspendView
					.findViewById(R.id.home_filter_iv);
			mHomeFilterIv2.setOnClickListener(this);
			mHomeFilterBrandTv2 = (TextView) mSuspendView
					.findViewById(R.id.home_filter_brand_tv);
			mHomeFilterBrandTv2.setOnClickListener(this);
			mHomeFilterNormalTv2 = (TextView) mSuspendView
					.findViewById(R.id.home_filter_normal_tv);
			mHomeFilterNormalTv2.setOnClickListener(this);

			if (mBrand == BRAND) {
				mHomeFilterBrandTv2.setSelected(true);
				mHomeFilterNormalTv2.setSelected(false);
			} else {
				mHomeFilterBrandTv2.setSelected(false);
				mHomeFilterNormalTv2.setSelected(true);
			}

			// Refreshes the city label and, if the popup exists, its area row.
			loadCityData();

			if (mSuspendViewParams == null) {
				mSuspendViewParams = new WindowManager.LayoutParams();
				mSuspendViewParams.width = mFilterView.getWidth();
				mSuspendViewParams.height = mFilterView.getHeight();
				mSuspendViewParams.x = 0;
				mSuspendViewParams.y = 0;
			}
		}

		mFilterLayout.addView(mSuspendView, mSuspendViewParams);
	}

	private void removeSuspend() {
		if (mSuspendView != null) {
			mFilterLayout.removeView(mSuspendView);
			mSuspendView = null;
		}
	}

	private void loadCityData() {
		// The city is concatenated with "", so a null name shows as the text "null".
		mCity = UserPreferences.getInstance().getUsefulCity(getActivity());
		mProvince = CityDao.shareInstance(getActivity()).getProvinceByCity(
				mCity);
		mCityTv.setText(mCity.name + "");
		// The requests send the saved areas, which the popup shows.
		mBrandArea = UserPreferences.getInstance().getArea(BRAND_TEXT, getActivity());
		mNonBrandArea = UserPreferences.getInstance().getArea(NON_BRAND_TEXT, getActivity());

		// The popup's area row is updated only once the popup exists and a saved area exists for
		// the current mode.
		if (mFilterPopWin != null) {
			FilterItem item = new FilterItem();

			City city = null;
			if (mBrand == BRAND) {
				city = UserPreferences.getInstance().getArea(BRAND_TEXT,
						getActivity());
			} else {
				city = UserPreferences.getInstance().getArea(NON_BRAND_TEXT,
						getActivity());
			}

			if (city != null) {
				item.filterName = "区域";
				item.filterContent = city.name;
				mFilterPopWin.loadData(item, mBrand == BRAND);
			}
		}
	}

	// 获取品牌产品数据
	private void getBrandProductData() {
		// Calls are ignored while a request is in flight or after an empty page. The NewData
		// methods reset the page and end flag but not the loading flag: a refresh made during an
		// in-flight request is made when that request's answer comes.
		if (mBrandReqEndFlag || mBrandReqLoading) {
			return;
		}

		mBrandReqLoading = true;
		// With no saved area, an empty id is sent.
		String areaId = mBrandArea==null?"":mBrandArea.id;
		
		User user = UserDao.shareInstance(getActivity()).getTypeUser(getActivity());
		AreaShopInfoRequest request = new AreaShopInfoRequest(getActivity(),user,
				mProvince.id, mCity.id, areaId, mBrandSort.id,"", mBrandPage);
		// For example, page 3 is in flight when a refresh sets mBrandPage to 1. When page 3's
		// response arrives, page is 3 and mBrandPage is 1, so that response is dropped and page 1
		// is requested instead.
		final int page = mBrandPage;
		request.start(new Response.Listener<List<AreaShopInfoFetch>>() {

			@Override
			public void onResponse(List<AreaShopInfoFetch> response) {
				mBrandReqLoading = false;
				// A refresh reset the page while this one loaded: the refresh's request goes now.
				if (page != mBrandPage) {
					getBrandProductData();
					return;
				}
				// The spinner stops only for a response that is kept, not for a dropped one.
				mSwipeRefreshLayout.setRefreshing(false);

				// 第一页时原数据先清理
				if (mBrandPage == 1) {
					mListAdapter.clear();
					mListAdapter.notifyDataSetChanged();
				}

				// An empty page sets the end flag. From then on, bottom scrolls do nothing until a
				// NewData method clears the flag.
				if (response.size() == 0) {
					mBrandReqEndFlag = true;
					return;
				}

				// The page number moves on only after a page with data, so the next call asks for
				// the following page.
				mBrandPage++;
				mListAdapter.addData(response);
				mListAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the page number is left unchanged, so the next bottom scroll or refresh
				// asks for the same page again.
				mBrandReqLoading = false;
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Works the same way as getBrandProductData, but for the grid. The request carries the city
	 * id, the area, business type and property type ids, the sort id, a fixed 1 and the page.
	 */
	private void getNonBrandProductData() {
		if (mNonBrandReqEndFlag || mNonBrandReqLoading) {
			return;
		}

		mNonBrandReqLoading = true;

		// Each filter that was never chosen is sent as an empty id.
		String areaId = mNonBrandArea==null?"":mNonBrandArea.id;
		String dcId = mNonBrandDc==null?"":mNonBrandDc.id;
		String ytId = mNonBrandYt==null?"":mNonBrandYt.id;
		MainPublishListRequest request = new MainPublishListRequest(
				getActivity(), mCity.id,areaId,ytId,dcId, mNonBrandSort.id,1,
				mNonBrandPage);
		final int page = mNonBrandPage;
		request.start(new Response.Listener<List<MainPublish>>() {
			@Override
			public void onResponse(List<MainPublish> response) {
				mNonBrandReqLoading = false;
				if (page != mNonBrandPage) {
					getNonBrandProductData();
					return;
				}
				mSwipeRefreshLayout.setRefreshing(false);

				// 第一页时原数据先清理
				if (mNonBrandPage == 1) {
					mGridAdapter.clear();
					mGridAdapter.notifyDataSetChanged();
				}

				if (response.size() == 0) {
					mNonBrandReqEndFlag = true;
					return;
				}

				mNonBrandPage++;
				mGridAdapter.addData(response);
				mGridAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mNonBrandReqLoading = false;
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void getBrandProductNewData() {
		// Only the page number and end flag are reset. If a request is already loading, the call
		// below returns at once, and the reset is picked up when that response arrives.
		mBrandPage = 1;
		mBrandReqEndFlag = false;
		getBrandProductData();
	}

	private void getNonBrandProductNewData() {
		mNonBrandPage = 1;
		mNonBrandReqEndFlag = false;
		getNonBrandProductData();
	}

	private void getProductNewData(int brand) {
		if (brand == BRAND) {
			getBrandProductNewData();
		} else if (brand == NON_BRAND) {
			getNonBrandProductNewData();
		}
	}

	private void getProductMoreData() {
		if (mBrand == BRAND) {
			getBrandProductData();
		} else if (mBrand == NON_BRAND) {
			getNonBrandProductData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed city pick counts. Both lists depend on mCity, so both restart at page
		// 1, with all the new city's areas.
		if (resultCode == android.app.Activity.RESULT_OK
				&& REQUEST_CITY == requestCode) {
			// loadCityData reads the saved areas back into the fields that the requests send.
			City allAreas = new City(FilterPopWindow.FLITER_CONTENT_ALL);
			UserPreferences.getInstance().saveArea(getActivity(), BRAND_TEXT, allAreas);
			UserPreferences.getInstance().saveArea(getActivity(), NON_BRAND_TEXT, allAreas);
			if (mFilterPopWin != null) {
				FilterItem all = new FilterItem();
				all.filterName = FilterPopWindow.FLITER_NAME_AREA;
				all.filterContent = FilterPopWindow.FLITER_CONTENT_ALL;
				// The popup's area row is set to "all" for both modes, whichever one is showing.
				mFilterPopWin.loadData(all, true);
				mFilterPopWin.loadData(all, false);
			}
			loadCityData();

			// 切换城市后品牌和非品牌刷新数据，重置页码
			getBrandProductNewData();
			getNonBrandProductNewData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			clickFliterCity();
			break;
		case R.id.home_filter_brand_tv:
			clickBrand();
			break;
		case R.id.home_filter_normal_tv:
			clickNormal();
			break;
		case R.id.home_filter_iv:
			clickFilterPop(v);
			break;
		}
	}

	/**
	 * The popup is created once and then reused. Its rows are told apart by the filterName text,
	 * so these strings must match the names FilterPopWindow uses.
	 */
	private void clickFilterPop(View v) {
		if (mFilterPopWin == null) {
			mFilterPopWin = new FilterPopWindow(getActivity());
			mFilterPopWin
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							FilterItem item = (FilterItem) parent.getAdapter()
									.getItem(position);
							if (TextUtils.equals(item.filterName, "区域")) {
								clickFliterArea();
							} else if (TextUtils.equals(item.filterName, "地产类型")) {
								clickFliterDc();
							} else if (TextUtils.equals(item.filterName, "业态类型")) {
								clickFliterYt();
							} else if (TextUtils.equals(item.filterName, "排序")) {
								clickFliterSort();
							}
						}
					});
		}

		// The popup is anchored to the tapped icon, which may be in either bar, and shows the rows
		// for the current mode.
		mFilterPopWin.showPopupWindow(v, mBrand == BRAND);
		// The saved area of the mode, which its requests send, labels the rows just shown.
		loadCityData();
	}

	private void clickFliterCity() {
		Intent intent = new Intent(getActivity(), CityActivity.class);
		startActivityForResultWithAnim(intent, REQUEST_CITY);
	}

	private void clickFliterArea() {
		// The popup is closed before a chooser opens over it.
		if (mFilterPopWin != null && mFilterPopWin.isShowing()) {
			mFilterPopWin.dismiss();
		}

		// The area chooser is given the saved city, not mCity.
		City curCity = UserPreferences.getInstance().getUsefulCity(
				getActivity());

		AreaChooseFragment acf = new AreaChooseFragment();
		Bundle b = new Bundle();
		b.putSerializable("city", curCity);
		acf.setArguments(b);
		acf.setListener(new AreaChooseFragment.AreaChooseListener() {
			@Override
			public void didArea(City area) {
				// The area is stored per mode under "brand" or "nonbrand". loadCityData reads it
				// back to label the popup and for the requests.
				if (mBrand == BRAND) {
					mBrandArea = area;
					UserPreferences.getInstance().saveArea(getActivity(),
							BRAND_TEXT, area);
				} else {
					mNonBrandArea = area;
					UserPreferences.getInstance().saveArea(getActivity(),
							NON_BRAND_TEXT, area);
				}
				loadCityData();
				getProductNewData(mBrand);
			}
		});

		// The chooser is shown with an empty fragment tag.
		acf.show(getFragmentManager(), "");
	}

	private void clickFliterYt() {
		if (mFilterPopWin != null && mFilterPopWin.isShowing()) {
			mFilterPopWin.dismiss();
		}

		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
			@Override
			public void didType(DcYtKt dyk) {
				// The business type is stored in the non-brand field whatever the mode, and only
				// getNonBrandProductData sends it. In brand mode, the refresh below reloads brand
				// data, which does not use it.
				mNonBrandYt = dyk;
				if (mFilterPopWin != null) {
					FilterItem item = new FilterItem();
					item.filterName = "业态类型";
					item.filterContent = mNonBrandYt.name;
					mFilterPopWin.loadData(item, mBrand == BRAND);
				}
				getProductNewData(mBrand);
			}
		});
		// Opens the chooser for business types (YT). clickFliterDc opens the same chooser for
		// property types (DZ).
		acf.showWithActivity(getActivity(), DcYtKtRequest.DcYtKtType.YT);
	}

	private void clickFliterDc() {
		if (mFilterPopWin != null && mFilterPopWin.isShowing()) {
			mFilterPopWin.dismiss();
		}

		DcYtKtChooseFragment acf = new DcYtKtChooseFragment();
		acf.setListener(new DcYtKtChooseFragment.DCYtKtChooseListener() {
			@Override
			public void didType(DcYtKt dyk) {
				// The property type is likewise stored only in the non-brand field, and only the
				// non-brand request sends it.
				mNonBrandDc = dyk;
				if (mFilterPopWin != null) {
					FilterItem item = new FilterItem();
					item.filterName = "地产类型";
					item.filterContent = mNonBrandDc.name;
					mFilterPopWin.loadData(item, mBrand == BRAND);
				}
				getProductNewData(mBrand);
			}
		});

		acf.showWithActivity(getActivity(), DcYtKtRequest.DcYtKtType.DZ);
	}

	private void clickFliterSort() {
		if (mFilterPopWin != null && mFilterPopWin.isShowing()) {
			mFilterPopWin.dismiss();
		}

		// The chooser is built with the mode flag, and the chosen sort goes into that mode's sort
		// field.
		SortChooseFragment scf = new SortChooseFragment(mBrand == BRAND);
		scf.setListener(new SortChooseFragment.SortChooseListener() {
			@Override
			public void didSort(Sort sort) {
				if (mBrand == BRAND) {
					mBrandSort = sort;
				} else {
					mNonBrandSort = sort;
				}
				if (mFilterPopWin != null) {
					FilterItem item = new FilterItem();
					item.filterName = "排序";
					// The arrow follows sort.rise. For example, a sort named X with rise true
					// labels the row "X↑", and with rise false "X↓".
					String rise = sort.rise ? "↑" : "↓";

					if (mBrand == BRAND) {
						item.filterContent = mBrandSort.name + rise;
					} else {
						item.filterContent = mNonBrandSort.name + rise;
					}

					mFilterPopWin.loadData(item, mBrand == BRAND);
				}
				getProductNewData(mBrand);
			}
		});

		scf.show(getFragmentManager(), "");
	}

	/**
	 * Switching to brand mode only changes what is shown and fetches nothing. It relies on the
	 * data loaded at start or by earlier requests.
	 */
	private void clickBrand() {
		mBrand = BRAND;
		mHomeFilterBrandTv.setSelected(mBrand == BRAND);
		mHomeFilterNormalTv.setSelected(mBrand == NON_BRAND);
		if (mHomeFilterBrandTv2 != null) {
			mHomeFilterBrandTv2.setSelected(mBrand == BRAND);
		}
		if (mHomeFilterNormalTv2 != null) {
			mHomeFilterNormalTv2.setSelected(mBrand == NON_BRAND);
		}

		mGridView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		//重置listview位置
		if(mSuspendView!=null&&mSuspendView.isShown()){
			mSuspendView.setVisibility(View.GONE);
		}
		mMyScrollView.smoothScrollTo(0, 0);
	}

	private void clickNormal() {
		// The same as clickBrand with the roles swapped: the grid is shown and the list hidden.
		mBrand = NON_BRAND;
		mHomeFilterBrandTv.setSelected(mBrand == BRAND);
		mHomeFilterNormalTv.setSelected(mBrand == NON_BRAND);
		if (mHomeFilterBrandTv2 != null) {
			mHomeFilterBrandTv2.setSelected(mBrand == BRAND);
		}
		if (mHomeFilterNormalTv2 != null) {
			mHomeFilterNormalTv2.setSelected(mBrand == NON_BRAND);
		}

		mListView.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		
		//重置listview位置
		if(mSuspendView!=null&&mSuspendView.isShown()){
			mSuspendView.setVisibility(View.GONE);
		}
		mMyScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Any message received clears the refresh spinner.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	};

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// position indexes mBannerAdDataList because the image URLs were built in the same
			// order.
			if (mBannerAdDataList != null && mBannerAdDataList.size() > 0) {
				Banner data = mBannerAdDataList.get(position);
				// A banner with an empty target URL does nothing when clicked.
				if (!TextUtils.isEmpty(data.targetUrl)) {
					Intent intent = new Intent(getActivity(),
							NewsActivity.class);
					intent.putExtra("url", data.targetUrl);
					getActivity().startActivity(intent);
				}
			}

		}

		@Override
		public void displayImage(String imageURL, NetworkImageView imageView) {
			// Each banner image is stretched to fill its view and loaded through the application's
			// shared image loader.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageUrl(imageURL, CuoApplication.getInstance()
					.imageLoader);
		}
	};
}
