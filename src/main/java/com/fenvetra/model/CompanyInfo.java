/*
 * Holds a company's profile and its contact list as parsed from JSON, and converts those contacts
 * into User objects.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息类
 */
public class CompanyInfo implements Serializable {

    public String headimage;
    public String cduty;
    public String cash;
    public String ptel;
    public String cphone;
    public String email;
    public String ccontact;
    public String cfullname;
    public String caddress;
    public String clicense;
    public String ccomment;
    public String submitordercnt;
    public String takeordercnt;
    /**
     * Filled from a JSON array of contact objects; stays null when the key is absent.
     */
    public List<CompanyUser> contactList;


    /**
     * Builds a new list with one User per contact, passing the contact's id and ptel plus two
     * fixed trailing arguments; a null contact list gives an empty list.
     */
    public List<User> getContactUserLister() {
        List<User> uList = new ArrayList<User>();
        if (contactList != null) {
            for (int i = 0; i < contactList.size(); i++) {
                CompanyUser cu = contactList.get(i);
                uList.add(new User(cu.id, cu.ptel, "1", ""));
            }
        }
        return uList;
    }


    /**
     * Returns null for null or empty input.
     */
    public static CompanyInfo parserFromJson(String jsonString) {
        Gson gson = new Gson();
        CompanyInfo data = gson
                .fromJson(jsonString, new TypeToken<CompanyInfo>() {
                }.getType());
        return data;
    }

}
