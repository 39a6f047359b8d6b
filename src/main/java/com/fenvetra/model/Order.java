/*
 * Holds an order's shop, contact and address data with a list of expanded details, and parses it
 * from one JSON object with Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

    public String id;
    public String shop_id;
    public String name;
    public String image;
    public String shop_code;
    public String linkman;
    public String mobile;
    public String uid;
    public String province;
    public String city;
    public String area;
    public String address;
    public String bc_id;
    public String house_introduction;
    /**
     * Each element is parsed from the matching JSON array; the field stays null when the key is
     * absent.
     */
    public List<ExpandInfo> list;


    /**
     * Per-unit details; isPw, isPy and allowBizType are kept as strings exactly as the JSON sends
     * them.
     */
    public static class ExpandInfo {

        public String id;
        public String floor_id;
        public String lease_area;
        public String rent_price;
        public String images;
        /**
         * 其他参数
         */
        public String house_type;
        public String built_area;
        public String isPw;
        public String isPy;
        public String allowBizType;

    }

    /**
     * 获取店铺信息
     */
    public ShopInfo getShopInfo() {

        ShopInfo si = new ShopInfo();

        return si;
    }


    /**
     * Returns null for null or empty input; malformed JSON throws.
     */
    public static Order parserObj(String jsonString) {
        Gson gson = new Gson();
        Order data = gson.fromJson(jsonString, new TypeToken<Order>() {
        }.getType());
        return data;
    }

}
