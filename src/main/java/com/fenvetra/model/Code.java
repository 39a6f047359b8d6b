/*
 * Carries an id and an order_id read from a JSON object by Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class Code implements Serializable {

    public String id;
    public String order_id;

    /**
     * Returns null for null or empty input.
     */
    public static Code parserObj(String jsonString) {
        Gson gson = new Gson();
        Code data = gson.fromJson(jsonString, new TypeToken<Code>() {
        }.getType());
        return data;
    }
}
