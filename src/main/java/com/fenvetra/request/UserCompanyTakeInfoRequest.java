/*
 * Has the same shape as the company-info request but targets the getTakeUserCompanyInfo endpoint:
 * a GET with the user id and page, whose reply "data" becomes a single UserCompanyInfo. Success
 * needs code 0. Other codes give an InterfaceError with the reply's "msg", and a body that is not
 * a JSON object gives a ParseError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.UserCompanyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCompanyTakeInfoRequest extends BaseRequest<UserCompanyInfo> {

    private String uid;
    private int page;

    public UserCompanyTakeInfoRequest(Context context, String uid, int page) {
        super(context, Method.GET);
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected int cacheTime() {
        return 0;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // uid travels as "id", and page is sent as decimal text, so page 1 goes out as "1".
        params.put("id", uid);
        params.put("page", String.valueOf(page));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/index/getTakeUserCompanyInfo";
    }

    @Override
    protected Response<UserCompanyInfo> parseNetworkResponse(NetworkResponse response) {
        Response<UserCompanyInfo> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // Parsed with the same UserCompanyInfo.parserObj as the company-info request, into
                // a single object rather than a list.
                UserCompanyInfo userCompanyInfo = UserCompanyInfo.parserObj(obj.optString("data"));
                result = Response.success(userCompanyInfo, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
