/*
 * Holds one company contact and parses a JSON array of contacts with Gson, never returning null.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业联系类
 */
public class CompanyUser implements Serializable {

    public String id;
    /**
     * Gson builds through the implicit no-arg constructor, so this default is kept when the JSON
     * has no headimage key.
     */
    public String headimage = "";
    public String pname;
    public String cduty;
    public String ptel;
    public String email;


    public static List<CompanyUser> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<CompanyUser> data = gson.fromJson(jsonString,
                new TypeToken<List<CompanyUser>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<CompanyUser>();
        }
        return data;
    }



}
