/*
 * Volley POST that fetches the wallet movements of the user with the given uid. getParams adds uid
 * to BaseRequest's parameters. When the reply's code is 0, parseNetworkResponse hands the reply's
 * data field to Wallet.parserArray; otherwise it gives an InterfaceError with the server's msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Wallet;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The money movements (交易详情) of a user's wallet.
 */
public class UserWalletRequest extends BaseRequest<List<Wallet>> {
    private String uid;

    public UserWalletRequest(Context context, String uid) {
        super(context, Method.POST);
        this.uid = uid;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("uid", uid);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://app.backend.example/cuoapi/member/getWalletList";
    }

    @Override
    protected Response<List<Wallet>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Wallet>> result = null;
        try {
            // Text that is not a JSON object raises JSONException and becomes a ParseError, so the
            // listener's error path sees it instead of a crash.
            JSONObject obj = new JSONObject(new String(response.data));
            System.out.println(obj.toString());
            // A reply with no code, or with a code that is not a number, reads as 0 here and is
            // parsed as a success.
            if (obj.optInt("code") == 0) {
                // optString gives the text form of whatever JSON value data holds, array or
                // string, and Wallet.parserArray decides how to read it.
                List<Wallet> list = Wallet.parserArray(obj.optString("data"));
                result = Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
