/*
 * Holds a law entry's id, title, URL and creation date, and parses a JSON array of entries into a
 * list that is never null.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Law {

    public String id;
    public String title;
    public String url;
    public String createDate;


    public static List<Law> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<Law> data = gson.fromJson(jsonString,
                new TypeToken<List<Law>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<Law>();
        }
        return data;
    }



}
