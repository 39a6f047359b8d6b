/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): what to look for with
 * PoiSearch.searchInCity: a keyword, the city (or district) to look in, and the page wanted.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageNum;

	public PoiCitySearchOption() {
	}

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/**
	 * The page wanted, counted from 1 as the app counts (10 places a page).
	 */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
