/*
 * Holds a shop's location, building attributes and floors, parsed from one JSON object with Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 商店信息类
 */
public class ShopInfo implements Serializable {

    public String shopId;
    public String shopName;
    public String province;
    public String city;
    public String area;
    public String address;
    public String bc_id;
    public String images;
    /**
     * The type code and its display name arrive as separate keys and are stored separately.
     */
    public String air_conditioning_type;
    public String air_conditioning_type_name;
    public String floor_height;
    public String park_space_amount;
    public String open_time;
    public String flooramount;
    public String count;
    /**
     * Each entry is built through Floor's no-arg constructor; the field is null when the key is
     * absent.
     */
    public List<Floor> floor;


    public static ShopInfo parserObj(String jsonString) {
        Gson gson = new Gson();
        ShopInfo data = gson.fromJson(jsonString, new TypeToken<ShopInfo>() {
        }.getType());
        return data;
    }


}
