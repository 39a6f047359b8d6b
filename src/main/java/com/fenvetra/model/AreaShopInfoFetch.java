/*
 * Describes one area shop entry with counts and a reward, and parses a JSON array of entries with
 * Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 查询地址
 */
public class AreaShopInfoFetch implements Serializable {


    public String id;
    public String name;
    public String address;
    public String images;
    /**
     * The count fields are primitive ints, so a missing key leaves 0 and a non-numeric value makes
     * parsing fail.
     */
    public int storeCnt;
    public int orderCnt;
    public String reward;
    public int surplusStoreCnt;


    /**
     * Returns null, not an empty list, when the input is null or empty.
     */
    public static List<AreaShopInfoFetch> parserArray(String jsonString) {
        Gson gson = new Gson();
        List<AreaShopInfoFetch> data = gson.fromJson(jsonString, new TypeToken<List<AreaShopInfoFetch>>() {
        }.getType());
        return data;
    }
}
