/*
 * Gson maps each JSON object's id and name keys onto the public fields of the same names, and
 * parserArrayFromJson turns the text of a JSON array into a list of them.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ApplyType {

    public String id;
    public String name;

    /**
     * Never returns null; null or empty input gives an empty list.
     */
    public static List<ApplyType> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass carries List<ApplyType> into run time. A plain
        // List.class would give Gson no element type.
        List<ApplyType> data = gson.fromJson(jsonString,
                new TypeToken<List<ApplyType>>() {
                }.getType());
        if (data == null) {
            data = new ArrayList<ApplyType>();
        }
        return data;
    }

}
