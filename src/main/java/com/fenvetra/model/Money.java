/*
 * Holds a cash figure, a payment reward and the list of takers, parsed from one JSON object by
 * Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 金额类
 */
public class Money {

    public String cash;
    public String payReward;
    public List<Taker> list;

    /**
     * One taker entry; the nested class is static, so Gson can create it without an enclosing
     * Money instance.
     */
    public static class Taker {
        public String id;
        public String takeName;
        public String mobile;
        public String headimage;
        public String uid;
        public String utype;
        public String meetReward;
        public String createTime;
        public String exp_rent_price;
        public String exp_lease_area;
        public String exp_biz_type;
        /**
         * Client-side selection flag, false unless the JSON sets it.
         */
        public boolean checked;
    }

    public static Money parserObjFromJson(String jsonString) {
        Gson gson = new Gson();
        Money data = gson.fromJson(jsonString, new TypeToken<Money>() {
        }.getType());
        return data;
    }
}
