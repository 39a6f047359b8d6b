/*
 * Account record built from id, login name, type and cid, with a label for its type and Gson
 * helpers that read one user or a list of users from JSON; the type string "1" selects both the
 * company label and the user that getPersonalUser picks.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

	public String id;
	public String loginName;
	public String password;
	public String utype;

	public String cid;
	

	public User(String id,String loginName,String utype,String cid){
		this.id = id;
		this.loginName = loginName;
		this.utype = utype;
		this.cid = cid;
	}
	
	public String getTypeName() {
		return "1".equals(utype) ? "公司用户" : "个人用户";
	}

	/**
	 * Returns the first user whose utype is "1"; when none matches, the loop leaves u at the last
	 * element, and an empty list gives null.
	 */
	public static User getPersonalUser(List<User> list) {
		User u = null;
		for (int i = 0; i < list.size(); i++) {
			u = list.get(i);
			if ("1".equals(u.utype)) {
				break;
			}
		}
		return u;
	}

	public static User parserFromJson(String data) {
		Gson gson = new Gson();
		User user = gson.fromJson(data, new TypeToken<User>() {
		}.getType());
		return user;

	}
	
	
	public static List<User> parserArrayJson(String data) {
		Gson gson = new Gson();
		List<User> list = gson.fromJson(data, new TypeToken<List<User>>() {
		}.getType());
		return list;

	}
}
