/*
 * Holds a shop search result's id, name and address and parses a JSON array of results with Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 查询店铺
 */
public class ShopInfoFetch implements Serializable {

    public String id;
    public String name;
    public String address;

    /**
     * Returns null, not an empty list, for null or empty input.
     */
    public static List<ShopInfoFetch> parserArray(String jsonString) {
        Gson gson = new Gson();
        List<ShopInfoFetch> data = gson
                .fromJson(jsonString, new TypeToken<List<ShopInfoFetch>>() {
                }.getType());
        return data;
    }

}
