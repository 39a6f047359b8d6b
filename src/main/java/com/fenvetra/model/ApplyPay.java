/*
 * Holds the fields of a pre-payment request and builds one from a JSON object with Gson.
 */
package com.fenvetra.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 预支付
 */
public class ApplyPay implements Serializable {

    /**
     * Gson matches JSON keys to these field names exactly as written, capital letters included, so
     * renaming a field means it is no longer filled.
     */
    public String payUrl;
    public String MerchantCode;
    public String BranchID;
    public String CoNo;
    public String BillNo;
    public String Amount;
    public String Date;
    public String MerchantUrl;
    public String MerchantRetUrl;
    public String MerchantRetPara;
    public String MerchantPara;
    public String ExpireTimeSpan;

    /**
     * Returns null for null or empty input; malformed JSON throws a Gson exception.
     */
    public static ApplyPay parserObj(String jsonString) {
        Gson gson = new Gson();
        ApplyPay data = gson.fromJson(jsonString, new TypeToken<ApplyPay>() {
        }.getType());
        return data;
    }

}
