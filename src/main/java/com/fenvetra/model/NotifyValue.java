/*
 * Carries the ids and the expected business type, lease area and rent price of a notification,
 * parsed from a JSON object.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 通知值
 */
public class NotifyValue {

    public String id;
    public String order_id;
    public String exp_biz_type;
    public String exp_lease_area;
    public String exp_rent_price;

    public static NotifyValue parserObjFromJson(String jsonString) {
        Gson gson = new Gson();
        NotifyValue data = gson.fromJson(jsonString, new TypeToken<NotifyValue>() {
        }.getType());
        return data;
    }


}
