/*
 * Holds payment and order details for a published listing and parses them from one JSON object.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 主页发布信息
 */
public class MainPublishInfo implements Serializable {

    public String url;
    public String payType;
    public String orderId;
    public String company;
    public String linkMan;
    public String mobile;
    public String shop_code;
    public String isPay;
    public String nonBrand;
    public String linkmanId;
    /**
     * These primitive ints default to 0 when the key is missing; a non-numeric value makes Gson
     * throw.
     */
    public int status;
    public int takeOrderStatus;

    /**
     * Returns null for null or empty input.
     */
    public static MainPublishInfo parserObj(String jsonString) {
        Gson gson = new Gson();
        MainPublishInfo data = gson.fromJson(jsonString,
                new TypeToken<MainPublishInfo>() {
                }.getType());
        return data;
    }


}
