/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core): one place found by a place
 * search, with its name, street address and position.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;
}
