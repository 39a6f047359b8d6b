/*
 * Profile summary that also holds a list of MainPublish items; parserObj reads it from a JSON
 * object in one step, and Gson fills the list from a nested JSON array.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserCompanyInfo {

	public String id;

	public String name;
	public String mobile;
	public String headimage;
	public String complete;
	public String amount;
	public String rate;
	public List<MainPublish> list;
	
	
	public static UserCompanyInfo parserObj(String data){
		Gson gson = new Gson();
		UserCompanyInfo obj = gson.fromJson(data, new TypeToken<UserCompanyInfo>() {
		}.getType());
		return obj;
	}
}
