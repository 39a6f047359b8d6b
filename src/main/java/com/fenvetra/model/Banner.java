/*
 * Gson fills bannerImageUrl and targetUrl from the JSON keys of the same names, and
 * parserArrayFromJson reads a whole JSON array of such objects.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Banner {

    public String bannerImageUrl;
    public String targetUrl;

    /**
     * Never returns null; null or empty input gives an empty list.
     */
    public static List<Banner> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type, so Gson builds Banner objects and
        // not untyped maps.
        List<Banner> data = gson.fromJson(jsonString,
                new TypeToken<List<Banner>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<Banner>();
        }
        return data;
    }

}
