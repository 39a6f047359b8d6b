/*
 * Loads a member's profile by POSTing its id to the getUserInfo endpoint and parsing the reply's
 * "data" with UserInfo.parserFromJson. Each reply is printed to standard output. Code 0 yields the
 * UserInfo, any other code an InterfaceError with the server's "msg", and a body that is not a
 * JSON object a ParseError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest<UserInfo> {
    private String id;

    public UserInfoRequest(Context context, String id) {
        super(context, Method.POST);
        this.id = id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // The id is the only key added to the base params.
        params.put("id", id);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/getUserInfo";
    }

    @Override
    protected Response<UserInfo> parseNetworkResponse(NetworkResponse response) {
        Response<UserInfo> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            System.out.println(obj.toString());
            if (obj.optInt("code") == 0) {
                // "data" is handed over as a string via optString, so the parser gets the raw JSON
                // text of that field.
                UserInfo userInfo = UserInfo.parserFromJson(obj.optString("data"));
                result = Response.success(userInfo, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
