/*
 * Lets the user find a place by keyword within a chosen province, city and area, and hands the
 * tapped result back to the caller as a Location. loadDefaultData fills province and city from the
 * stored preferred city and sets the area to a placeholder named "全部", which makes searches run
 * over the whole city. Text edits and the search button both start a fresh search at page 1. The
 * list's load-more asks serachAddressMore for the next page. poiListener then replaces or extends
 * the adapter's data, depending on whether the list is in its loading state. Picking a different
 * province, city or area empties the current results.
 */
package com.fenvetra.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenvetra.activity.R;
import com.fenvetra.activity.city.City;
import com.fenvetra.activity.city.CityDao;
import com.fenvetra.activity.city.choose.AreaChooseFragment;
import com.fenvetra.activity.city.choose.CityChooseFragment;
import com.fenvetra.activity.city.choose.ProvinceChooseFragment;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.base.ZdwBaseAdapter;
import com.fenvetra.db.UserPreferences;
import com.fenvetra.model.Location;
import com.fenvetra.util.ToastUtil;
import com.fenvetra.view.LoadMoreListView;

/**
 * 发布商体-通过搜索选择地址
 * 
 */
public class AddressBySearchActivity extends ZdwBaseActivity {

	/**
	 * Request code the caller passes when starting this screen for a result; BusinessAddActivity
	 * matches it in onActivityResult to read the "location" extra.
	 */
	public final static int REQUEST_ADDRESS = 1;

	private TextView mProvinceTv;

	private TextView mCityTv;

	private TextView mAreaTv;

	private EditText mAddressEt;

	private ImageView mAddressSearchIv;

	private LoadMoreListView mListView;

	private SearchAdapter mSearchListAdapter;

	/**
	 * Current region selection; mArea can be a name-only placeholder City called "全部", meaning the
	 * whole of mCity.
	 */
	private City mProvince;
	private City mCity;
	private City mArea;

	/**
	 * Keyword of the latest search, reused unchanged when later pages are requested.
	 */
	private String mKeyword;

	/**
	 * Area name recorded at the last fresh search; serachAddressMore compares it with mArea to
	 * tell whether the next page still belongs to that search.
	 */
	private String mLastAreaName;

	/**
	 * 1-based page number sent with every request: reset to 1 by serachAddress and raised by one
	 * per load-more.
	 */
	private int mPageNum = 1;

	private PoiSearch mPoiSearch;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_by_search);
		initTopBar(R.string.addressBySearch, true);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search instance created in initViewData.
		mPoiSearch.destroy();
	}

	@Override
	public void initView() {
		mProvinceTv = (TextView) findViewById(R.id.province);
		mCityTv = (TextView) findViewById(R.id.city);
		mAreaTv = (TextView) findViewById(R.id.area);
		mAddressEt = (EditText) findViewById(R.id.address);
		mAddressSearchIv = (ImageView) findViewById(R.id.address_search_iv);
		mListView = (LoadMoreListView) findViewById(R.id.address_search_listview);
	}

	@Override
	public void initViewData() {

		// 初始化搜索引擎
		mPoiSearch = PoiSearch.newInstance();
		// Writes to the region TextViews, so it needs the views found in initView.
		loadDefaultData();
		mSearchListAdapter = new SearchAdapter(this);
		mListView.setAdapter(mSearchListAdapter);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewListener() {
		// Results of every search below arrive in poiListener.
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// 内容变化监听事件
		mAddressEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a new page-1 search with the whole current text, including
				// when the text is deleted down to empty.
				mKeyword = s.toString();
				serachAddress();
			}
		});

		// 点击搜索按钮事件
		mAddressSearchIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard using the clicked view's window token before searching.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				mKeyword = mAddressEt.getText().toString();
				serachAddress();
			}
		});
		// 加载更多
		mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				serachAddressMore();
			}
		});
		// 列表选择事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				PoiInfo poi = (PoiInfo) (parent.getAdapter().getItem(position));
				// Coordinates, name and address come from the POI, but the three region ids come
				// from the current selection.
				Location location = new Location(poi.location.latitude, poi.location.longitude, poi.name,
						mProvince.id, mCity.id, mArea.id, poi.address);
				Intent intent = new Intent();
				intent.putExtra("location", location);
				// The result goes back under the key "location", which BusinessAddActivity reads.
				setResult(RESULT_OK, intent);
				finishActivityWithAnim();
			}
		});
	}

	/**
	 * 加载默认数据显示
	 */
	private void loadDefaultData() {

		mCity = UserPreferences.getInstance().getUsefulCity(this);
		// The province is derived from the stored city so that both selectors start out
		// consistent.
		mProvince = CityDao.shareInstance(this).getProvinceByCity(mCity);

		mProvinceTv.setText(mProvince.name);
		mCityTv.setText(mCity.name);
		// On the first call mArea is still null, so the else branch runs and installs the
		// placeholder.
		if (mArea != null) {
			mAreaTv.setText(mArea.name);
		} else {
			mAreaTv.setText("全部");
			// A City built only from the label text; its name is what the search methods compare
			// against "全部".
			mArea = new City(mAreaTv.getText().toString());
		}
	}

	public void map(View v) {
		Intent intent = new Intent(this, AddressByMapActivity.class);
		startActivityWithAnim(intent);
	}

	public void province(final View v) {
		ProvinceChooseFragment provinceFragment = new ProvinceChooseFragment();
		provinceFragment.setListener(new ProvinceChooseFragment.ProvinceChooseListener() {
			@Override
			public void didProvince(City province) {
				// Only a different province name clears the results and updates the label v. The
				// city and area below are reset to the first entries even when the same province
				// is picked again.
				if (!AddressBySearchActivity.this.mProvince.name.equals(province.name)) {
					AddressBySearchActivity.this.mProvince = province;
					AddressBySearchActivity.this.mSearchListAdapter.clear();
					AddressBySearchActivity.this.mSearchListAdapter.notifyDataSetChanged();
					((TextView) v).setText(province.name);
				}

				// 省份变化，城市和区域默认取第一个
				AddressBySearchActivity.this.mCity = CityDao.shareInstance(AddressBySearchActivity.this)
						.getCityByProvince(province).get(0);
				// The area becomes the first area of the new first city, so a province change
				// replaces the "全部" placeholder with a concrete area.
				AddressBySearchActivity.this.mArea = CityDao.shareInstance(AddressBySearchActivity.this)
						.getAreasByCity(AddressBySearchActivity.this.mCity).get(0);
				AddressBySearchActivity.this.mCityTv.setText(AddressBySearchActivity.this.mCity.name);
				AddressBySearchActivity.this.mAreaTv.setText(AddressBySearchActivity.this.mArea.name);
			}
		});
		FragmentManager manager = getSupportFragmentManager();
		provinceFragment.show(manager, null);
		// Runs the show transaction now instead of leaving it queued.
		manager.executePendingTransactions();
	}

	public void city(final View v) {
		// The chosen province is passed to the fragment under "province" so it can list that
		// province's cities.
		if (mProvince == null) {
			ToastUtil.makeText("请先选择省份", 700);
		} else {
			CityChooseFragment cityFragment = new CityChooseFragment();
			Bundle args = new Bundle();
			args.putSerializable("province", mProvince);
			cityFragment.setArguments(args);
			cityFragment.setListener(new CityChooseFragment.CityChooseListener() {
				@Override
				public void didCity(City city) {
					// A different city clears results and updates the label; the area is reset to
					// that city's first area in either case.
					if (!AddressBySearchActivity.this.mCity.name.equals(city.name)) {
						AddressBySearchActivity.this.mCity = city;
						AddressBySearchActivity.this.mSearchListAdapter.clear();
						AddressBySearchActivity.this.mSearchListAdapter.notifyDataSetChanged();
						((TextView) v).setText(city.name);
					}

					// 城市变化，区域默认取第一个
					AddressBySearchActivity.this.mArea = CityDao.shareInstance(AddressBySearchActivity.this)
							.getAreasByCity(AddressBySearchActivity.this.mCity).get(0);
					AddressBySearchActivity.this.mAreaTv.setText(AddressBySearchActivity.this.mArea.name);
				}
			});
			FragmentManager manager = getSupportFragmentManager();
			cityFragment.show(manager, null);
			manager.executePendingTransactions();
		}

	}

	public void area(final View v) {
		if (mCity == null) {
			ToastUtil.makeText("请先选择城市", 700);
		} else {
			AreaChooseFragment areaFragment = new AreaChooseFragment();
			Bundle args = new Bundle();
			args.putSerializable("city", mCity);
			areaFragment.setArguments(args);
			areaFragment.setListener(new AreaChooseFragment.AreaChooseListener() {
				@Override
				public void didArea(City area) {
					// Choosing the same area name again does nothing, so existing results stay
					// visible.
					if (!AddressBySearchActivity.this.mArea.name.equals(area.name)) {
						AddressBySearchActivity.this.mArea = area;
						AddressBySearchActivity.this.mSearchListAdapter.clear();
						AddressBySearchActivity.this.mSearchListAdapter.notifyDataSetChanged();
						((TextView) v).setText(area.name);
					}
				}
			});
			FragmentManager manager = getSupportFragmentManager();
			areaFragment.show(manager, null);
			manager.executePendingTransactions();
		}

	}

	/**
	 * 地址搜索
	 */
	private void serachAddress() {
		if (mArea == null) {
			ToastUtil.makeText("请选择区域", 700);
		} else {
			// Recording the area and resetting the page marks the start of a search that later
			// load-more calls continue.
			mLastAreaName = mArea.name;
			mPageNum = 1;
			// Example: area "全部" passes mCity's name as the search city; any other area passes the
			// area's own name in the city option instead.
			if (mLastAreaName.equals("全部")) {
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city(mCity.name).keyword(mKeyword)
						.pageNum(mPageNum));
			} else {
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city(mArea.name).keyword(mKeyword)
						.pageNum(mPageNum));
			}
		}
	}

	/**
	 * 地址搜索下一页，区域变化时重新搜索
	 */
	private void serachAddressMore() {
		if (mArea != null) {
			// If the area changed since the last search, a next page would mix regions. Example:
			// after searching area A, the user switches to B and scrolls to the end, and
			// serachAddress restarts at page 1 for B.
			if (mLastAreaName.equals(mArea.name)) {
				// Example: after pages 1 and 2 have loaded, this sends pageNum 3 with the same
				// keyword.
				mPageNum++;
				// 区域为“全部”时按城市搜索
				String searchCity = mLastAreaName.equals("全部") ? mCity.name : mLastAreaName;
				mPoiSearch.searchInCity((new PoiCitySearchOption()).city(searchCity)
						.keyword(mKeyword).pageNum(mPageNum));
			} else {
				serachAddress();
			}
		}
	}

	/**
	 * Only list results are used; detail results are ignored.
	 */
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {}

		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result != null && result.getAllPoi() != null && result.getAllPoi().size() != 0) {

				// A pending load-more means this page is appended. Otherwise it is a new search
				// that replaces the list. A null or empty answer ends a pending load-more, and
				// empties the list when it answers a new search.
				boolean more = mListView.isLoading();
				if (more) {
					// Adds to the adapter's existing list so earlier pages stay above the new
					// ones.
					mSearchListAdapter.getData().addAll(result.getAllPoi());
					mListView.onLoadMoreComplete();
				} else {
					mSearchListAdapter.setData(result.getAllPoi());
					// A new search scrolls back to the first item.
					mListView.setSelection(0);
				}
				mSearchListAdapter.notifyDataSetChanged();
			} else {
				if (!mListView.isLoading()) {
					mSearchListAdapter.clear();
					mSearchListAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
			}
		}
	};

	/**
	 * 搜索适配器
	 *
	 */
	private class SearchAdapter extends ZdwBaseAdapter<PoiInfo> {
		public SearchAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when no recycled view is given; otherwise the recycled row
				// is refilled.
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address_search, null);
			}

			PoiInfo poi = getItem(position);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView address = (TextView) convertView.findViewById(R.id.address);
			// Each row shows the POI's name and its address.
			name.setText(poi.name);
			address.setText(poi.address);
			return convertView;
		}
	}
}
