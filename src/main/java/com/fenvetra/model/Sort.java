/*
 * Supplies the sort options for order-grab lists as fixed lists of id, label and direction.
 */
package com.fenvetra.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单排序过滤
 */
public class Sort {

    public String id;
    public String name;
    public boolean rise;

    /**
     * Private, so instances come only from the two factory methods.
     */
    private Sort(String id, String name, boolean rise) {
        this.id = id;
        this.name = name;
        this.rise = rise;
    }

    /**
     * Returns a new list on each call; every label appears twice, with rise true for the odd id
     * and false for the even one.
     */
    public static List<Sort> getBrandData() {
        List<Sort> data = new ArrayList<Sort>();
        data.add(new Sort("1", "最新", true));
        data.add(new Sort("2", "最新", false));
        data.add(new Sort("3", "赏金", true));
        data.add(new Sort("4", "赏金", false));
        return data;
    }

    /**
     * The same four options plus ids 5 and 6 for a third label.
     */
    public static List<Sort> getNonBrandData() {
        List<Sort> data = new ArrayList<Sort>();
        data.add(new Sort("1", "最新", true));
        data.add(new Sort("2", "最新", false));
        data.add(new Sort("3", "赏金", true));
        data.add(new Sort("4", "赏金", false));
        data.add(new Sort("5", "租金", true));
        data.add(new Sort("6", "租金", false));
        return data;
    }


}
