/*
 * Holds reward totals and a list of money records, each with a type, amount and time, parsed from
 * one JSON object.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 金额授予运行类
 */
public class MoneyGrantRunning {

    public String reward;
    public String payReward;
    public List<Running> list;

    public static class Running {
        public String type;
        public String money;
        public String createTime;
    }

    /**
     * Returns null for null or empty input; a missing list key leaves list null.
     */
    public static MoneyGrantRunning parserObjFromJson(String jsonString) {
        Gson gson = new Gson();
        MoneyGrantRunning data = gson.fromJson(jsonString, new TypeToken<MoneyGrantRunning>() {
        }.getType());
        return data;
    }
}
