/*
 * Summarizes a published listing for the home page and parses a JSON array of listings, returning
 * an empty list instead of null.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页发布类
 */
public class MainPublish {

    public String id;
    /**
     * image and images are separate keys, and each is filled only when the JSON uses that exact
     * name.
     */
    public String image;
    public String name;
    public String address;
    public String circleName;
    public String rent_price;
    public String lease_area;
    public String reward;
    public String status;
    public String images;


    public static List<MainPublish> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<MainPublish> data = gson.fromJson(jsonString,
                new TypeToken<List<MainPublish>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<MainPublish>();
        }
        return data;
    }



}
