/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): place search. The real one asks
 * Baidu's servers. Here the search runs over a small list of shopping places shipped in this file
 * (in 北京, 上海 and 杭州, the cities of the app's area list), so that picking an address by
 * search works without the network.
 *
 * searchInCity finds the places whose name or address contains the keyword and that lie in the
 * given city or district (a trailing 市 is ignored, so 北京 and 北京市 are the same city). An empty
 * keyword finds nothing. Results come 10 a page, pages counted from 1 as the app counts, and reach
 * the listener on the main thread; a page with nothing on it gives a result whose getAllPoi() is
 * null.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final int PAGE_SIZE = 10;

	/**
	 * The places searched: name, city, district, street address, latitude, longitude.
	 */
	private static final String[][] PLACES = {
			{ "国贸商城", "北京", "朝阳区", "朝阳区建国门外大街1号", "39.909410", "116.459936" },
			{ "三里屯太古里", "北京", "朝阳区", "朝阳区三里屯路19号", "39.935986", "116.455167" },
			{ "西单大悦城", "北京", "西城区", "西城区西单北大街131号", "39.912375", "116.374148" },
			{ "王府井百货大楼", "北京", "东城区", "东城区王府井大街255号", "39.914535", "116.411366" },
			{ "中关村购物中心", "北京", "海淀区", "海淀区中关村大街19号", "39.983024", "116.316591" },
			{ "正大广场", "上海", "浦东新区", "浦东新区陆家嘴西路168号", "31.237154", "121.499574" },
			{ "来福士广场", "上海", "黄浦区", "黄浦区西藏中路268号", "31.232788", "121.475637" },
			{ "港汇恒隆广场", "上海", "徐汇区", "徐汇区虹桥路1号", "31.195476", "121.437221" },
			{ "静安嘉里中心", "上海", "静安区", "静安区南京西路1515号", "31.224502", "121.447912" },
			{ "杭州大厦购物中心", "杭州", "拱墅区", "拱墅区武林广场1号", "30.275338", "120.163702" },
			{ "湖滨银泰in77", "杭州", "上城区", "上城区东坡路7号", "30.259215", "120.164627" },
			{ "西溪印象城", "杭州", "余杭区", "余杭区五常大道1号", "30.278560", "120.057630" },
			{ "杭州万象城", "杭州", "上城区", "上城区富春路701号", "30.256038", "120.211476" } };

	private OnGetPoiSearchResultListener listener;

	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a search; false once the search has been destroyed.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed) {
			return false;
		}
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String keyword = option.keyword;
		String city = withoutShi(option.city);
		if (keyword != null && keyword.length() > 0 && city != null) {
			for (String[] place : PLACES) {
				boolean inCity = city.equals(place[1]) || city.equals(withoutShi(place[2]));
				if (inCity && (place[0].contains(keyword) || place[3].contains(keyword))) {
					PoiInfo poi = new PoiInfo();
					poi.name = place[0];
					poi.address = place[3];
					poi.location = new LatLng(Double.parseDouble(place[4]),
							Double.parseDouble(place[5]));
					found.add(poi);
				}
			}
		}
		int from = (option.pageNum - 1) * PAGE_SIZE;
		List<PoiInfo> page = null;
		if (from >= 0 && from < found.size()) {
			page = new ArrayList<PoiInfo>(found.subList(from,
					Math.min(from + PAGE_SIZE, found.size())));
		}
		final PoiResult result = new PoiResult(page);
		// The answer is worked out at once but handed over through a post to the main looper, so,
		// as with the real SDK's network reply, the listener never runs inside searchInCity; under
		// Robolectric it runs when the main looper is idled.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A search destroyed before its answer arrives tells nobody.
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static String withoutShi(String name) {
		if (name != null && name.endsWith("市")) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}
}
