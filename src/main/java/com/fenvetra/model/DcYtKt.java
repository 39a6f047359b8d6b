/*
 * Represents a selectable tag with an id, a name and a checked flag, built directly or parsed from
 * a JSON array.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择标签
 */
public class DcYtKt {
    public DcYtKt() {
    }

    public DcYtKt(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String id;
    public String name;
    /**
     * Selection state kept on the client; false after parsing unless the JSON carries it.
     */
    public boolean checked;

    /**
     * Null or empty input gives an empty modifiable list instead of null.
     */
    public static List<DcYtKt> parserArray(String jsonString)
            throws JSONException {

        Gson gson = new Gson();

        List<DcYtKt> dataList = gson.fromJson(jsonString,
                new TypeToken<List<DcYtKt>>() {
                }.getType());

        if (dataList == null) {
            dataList = new ArrayList<DcYtKt>();
        }

        return dataList;

    }
}
