/*
 * Serializable profile read from JSON by parserFromJson, whose gender code is kept as a string and
 * turned into either a display label or a drawable id.
 */
package com.fenvetra.model;

import com.fenvetra.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class UserInfo implements Serializable {

	public String ptel;
	public String aliacount;
	public String pidpic;
	public String walletId;
	public String pnickname;
	public String email;
	public String plandline;
	public String takeordercnt;
	public String submitordercnt;
	public String headimage;
	public String cash;
	public String pqq;

	public String pname;
	
	public String ppersonalprofile;
	public String pgender;
	/**
	 * A numeric 1 gives the male label and any other number gives the female one, while a null or
	 * non-numeric code keeps the unfilled label.
	 */
	public String getGenderName(){
		String gender = "未填写";
		try {
			int genderValue = Integer.parseInt(pgender);
			gender = genderValue == 1 ? "男":"女";
		} catch (NumberFormatException e) {
		}
		return gender;
	}
	/**
	 * Unlike the label, a missing or non-numeric code falls back to the boy icon; only a parsed
	 * value other than 1 switches to the girl icon.
	 */
	public int getGenderNameSrc(){
		int genderSrc = R.drawable.icon_boy_selected;
		try {
			if (Integer.parseInt(pgender) != 1) {
				genderSrc = R.drawable.icon_girl_selected;
			}
		} catch (NumberFormatException e) {
		}
		
		return genderSrc;
		
	}
	
	public static UserInfo parserFromJson(String data) {
		Gson gson = new Gson();
		UserInfo user = gson.fromJson(data, new TypeToken<UserInfo>() {
		}.getType());
		return user;

	}
	
	

}
