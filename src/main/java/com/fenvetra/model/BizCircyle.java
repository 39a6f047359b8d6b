/*
 * Gson copies the id and name of each JSON object into a BizCircyle, and parserArrayFromJson reads
 * the text of an array into a list.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BizCircyle {

    public String id;
    public String name;

    /**
     * Never returns null; null or empty input gives an empty list.
     */
    public static List<BizCircyle> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on text that is not a JSON array of objects. Only null
        // or empty input becomes an empty list.
        List<BizCircyle> data = gson.fromJson(jsonString,
                new TypeToken<List<BizCircyle>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<BizCircyle>();
        }
        return data;
    }

}
