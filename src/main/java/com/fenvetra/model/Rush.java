/*
 * Holds one order-grab record with order, status and contact fields, and parses a JSON array of
 * records into a list that is never null.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢单类
 */
public class Rush implements Serializable {

    public String id;
    public String orderNo;
    /**
     * status and orderStatus come from separate JSON keys and are kept as strings as received.
     */
    public String status;
    public String takeordercnt;
    public String linkmanId;
    public String publishTime;
    public String payType;
    public String takeName;
    public String linkman;
    public String mobile;
    public String orderName;
    public String order_id;
    public String orderStatus;


    /**
     * Null or empty input gives an empty list.
     */
    public static List<Rush> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<Rush> data = gson.fromJson(jsonString,
                new TypeToken<List<Rush>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<Rush>();
        }
        return data;
    }



}
