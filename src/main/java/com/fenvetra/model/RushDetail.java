/*
 * Holds an order number, name, address and a list of TakeUser entries for an order-grab detail,
 * parsed from one JSON object.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单详情类
 */
public class RushDetail implements Serializable {


    public String orderNo;
    public List<TakeUser> list;
    public String name;
    public String address;

    /**
     * Returns null for null or empty input.
     */
    public static RushDetail parserFromJson(String jsonString) {
        Gson gson = new Gson();
        RushDetail data = gson
                .fromJson(jsonString, new TypeToken<RushDetail>() {
                }.getType());
        return data;
    }


}
