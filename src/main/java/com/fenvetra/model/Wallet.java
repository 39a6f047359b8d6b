/*
 * Two-string record (common and createTime); parserArray reads a JSON array into a list, and empty
 * input gives null rather than an empty list.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Wallet {

	public String common;
	public String createTime;
	
	public static List<Wallet> parserArray(String data){
		Gson gson = new Gson();
		List<Wallet> list = gson.fromJson(data, new TypeToken<List<Wallet>>() {
		}.getType());
		return list;
	}
}
