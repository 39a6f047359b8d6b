/*
 * Plain data holder for a store listing whose public fields Gson fills by matching JSON names,
 * plus a helper that turns a JSON array into a list of stores.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo implements Serializable {

	public String shopId;
	public String orderNo;
	public String storeImage;
	public String name;
	public String province;
	public String city;
	public String area;
	public String address;
	public String rent_price;
	public String lease_area;
	public String shop_code;
	public String reward;
	public static List<StoreInfo> parserArrayFromJson(String data) {

		Gson gson = new Gson();
		List<StoreInfo> list = gson.fromJson(data,
				new TypeToken<List<StoreInfo>>() {
				}.getType());
		// Gson gives null for null or empty input, so callers always receive a list, which may be
		// empty.
		if (list == null) {
			list = new ArrayList<StoreInfo>();
		}
		return list;

	}
}
