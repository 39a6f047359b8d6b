/*
 * Holds a published order's summary and its history entries, parses a JSON array of orders, and
 * maps numeric status codes to display labels.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布类
 */
public class Publish {
    public String id;
    public String name;
    public String status;
    public String orderNo;
    public String reward;
    public String payType;
    public String publishName;
    public String takeordercnt;
    public String address;
    public String createTime;
    public String shop_code;


    /**
     * Uses status as an index into the label array: "3" returns the label at index 3, a null or
     * non-numeric status falls back to 0, and a value outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getStatusName() {
        String[] sName = new String[]{"待支付", "已支付", "", "撤销", "已发赏金", "完成"};
        int index = 0;
        try {
            index = Integer.parseInt(status);
        } catch (NumberFormatException e) {}
        return sName[index];
    }


    public static List<Publish> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<Publish> data = gson.fromJson(jsonString,
                new TypeToken<List<Publish>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<Publish>();
        }
        return data;
    }


    public static class History {
        public String id;
        public String type;
        public String amount;
        public String common;
        public String userName;
        public String createTime;
        public String createUserId;
        public String pmobilephone;

        /**
         * Works like getStatusName over nine labels: type "4" picks index 4, a non-numeric value
         * falls back to 0, and anything outside 0 to 8 throws.
         */
        public String getStateName() {
            String[] sName = new String[]{"待支付", "发布", "被隐藏", "被编辑", "被撤销", "被xxx抢单", "支付合同赏金", "订单确认完成", "有人取消抢单"};
            int index = 0;
            try {
                index = Integer.parseInt(type);
            } catch (NumberFormatException e) {}
            return sName[index];
        }


    }

}
