/*
 * Plain holder for a payment option: its id, its display name and a drawable resource id.
 */
package com.fenvetra.model;

/**
 * 支付方式
 */
public class PayWay {

    public String id;
    public String name;
    public int iconResId;

    public PayWay(String id, String name, int iconResId) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
    }

}
