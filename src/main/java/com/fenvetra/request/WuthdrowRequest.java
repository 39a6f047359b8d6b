/*
 * Volley POST for a withdrawal. The constructor stores eight strings, and getParams sends them
 * under fixed form keys on top of BaseRequest's parameters. parseNetworkResponse reports a fixed
 * confirmation when the JSON reply's code is 0, or an InterfaceError with its msg otherwise.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to withdraw an amount from the user's balance to a bank account. bankflg "Y" means the
 * account on file, "N" another account, given by account (card number), name (holder),
 * bankName and bankAddress.
 */
public class WuthdrowRequest extends BaseRequest<String> {
    private String uid;
    private String type;
    private String amount;
    private String bankflg;
    private String account;
    private String name;
    private String bankAddress;
    private String bankName;

    /**
     * The eight String parameters are taken by position. Swapping two of them still compiles but
     * sends each value under the wrong key, so callers must keep this order.
     */
    public WuthdrowRequest(Context context, String uid, String type, String amount, String bankflg,
            String account, String name, String bankAddress, String bankName) {
        super(context, Method.POST);
        this.uid = uid;
        this.type = type;
        this.amount = amount;
        this.bankflg = bankflg;
        this.account = account;
        this.name = name;
        this.bankAddress = bankAddress;
        this.bankName = bankName;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Every field is sent, including the account fields when bankflg is "Y". The keys are
        // case-sensitive form names, so bankflg and bankAddress must keep their differing styles.
        Map<String, String> params = super.getParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("amount", amount);
        params.put("bankflg", bankflg);
        params.put("account", account);
        params.put("name", name);
        params.put("bankAddress", bankAddress);
        params.put("bankName", bankName);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://app.backend.example/cuoapi/member/withdraw";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            System.out.println(obj.toString());
            // optInt gives 0 for a missing code, so a reply without code counts as a submitted
            // request.
            if (obj.optInt("code") == 0) {
                // The success value is a fixed confirmation text; nothing else from the reply is
                // read.
                result = Response.success("提现申请已提交", HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            // A body that is not a JSON object ends here as a ParseError.
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
