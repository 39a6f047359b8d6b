/*
 * Describes one floor of a building, with areas, rent price and an image URL, and can be parsed
 * from a JSON object.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 楼层信息
 */
public class Floor implements Serializable {

    public String floorId;
    public String floorName;
    public String buildArea;
    public String rentArea;
    public String rentPrice;
    public String imageurl;

    /**
     * Sets only id and name, for building floor choices in code; the other fields stay null.
     */
    public Floor(String floorId, String floorName) {
        this.floorId = floorId;
        this.floorName = floorName;
    }

    public Floor() {
    }


    /**
     * Returns null for null or empty input.
     */
    public static Floor parserObj(String jsonString) {
        Gson gson = new Gson();
        Floor data = gson.fromJson(jsonString, new TypeToken<Floor>() {
        }.getType());
        return data;
    }


}
