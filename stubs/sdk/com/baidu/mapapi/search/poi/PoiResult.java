/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): one page of places found by
 * PoiSearch.searchInCity. getAllPoi() is null when nothing was found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
