/*
 * Holds a contact's name, mobile number and id, and parses JSON arrays of contacts into a list
 * that is never null.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class Linkman implements Serializable {

    public String linkName;
    public String mobile;
    public String linkmanId;

    public Linkman() {
    }

    /**
     * Leaves linkmanId null; only parsing or direct assignment sets it.
     */
    public Linkman(String linkName,String mobile) {
        this.linkName=linkName;
        this.mobile=mobile;
    }


    /**
     * Null or empty input gives an empty list.
     */
    public static List<Linkman> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<Linkman> data = gson.fromJson(jsonString,
                new TypeToken<List<Linkman>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<Linkman>();
        }
        return data;
    }


}
