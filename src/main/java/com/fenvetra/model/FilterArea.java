/*
 * Supplies a fixed list of area filter options, each an id paired with a display name.
 */
package com.fenvetra.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域过滤器
 */
public class FilterArea {

    public String id;
    public String name;

    public FilterArea(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Builds a new list on every call, so a caller may change it without affecting later calls.
     */
    public static List<FilterArea> getData() {
        List<FilterArea> data = new ArrayList<FilterArea>();
        data.add(new FilterArea("1", "浦东新区"));
        data.add(new FilterArea("2", "周浦"));
        data.add(new FilterArea("3", "徐家汇"));
        return data;
    }

}
