/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): receives the results of a
 * PoiSearch, on the main thread. The stand-in only makes list results (onGetPoiResult).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
