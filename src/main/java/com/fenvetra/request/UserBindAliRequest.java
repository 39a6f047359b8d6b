/*
 * Links an account string to a member by POSTing uid, id and aliacount to the bindAli endpoint and
 * reports the outcome. parseNetworkResponse prints the whole reply to standard output. It then
 * returns a fixed success string for code 0, an InterfaceError with the server's "msg" otherwise,
 * or a ParseError if the body is not a JSON object.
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

public class UserBindAliRequest extends BaseRequest<String> {
    private String uid;
    private String id;
    private String aliacount;

    public UserBindAliRequest(Context context, String uid, String id, String aliacount) {
        super(context, Method.POST);
        this.uid = uid;
        this.id = id;
        this.aliacount = aliacount;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("uid", uid);
        params.put("id", id);
        // The three values are sent exactly as passed; none is checked for null or blank here.
        params.put("aliacount", aliacount);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/bindAli";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            // The full parsed reply is printed on every response, before the code is checked.
            System.out.println(obj.toString());
            if (obj.optInt("code") == 0) {
                result = Response.success("绑定成功", HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
