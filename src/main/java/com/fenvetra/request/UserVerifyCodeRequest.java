/*
 * Requests a verification code for a mobile number with GET to the getVerifyCode endpoint and
 * returns the code string found in the reply. getParams sends the number and a timestamp from the
 * base class. On code 0, parseNetworkResponse reads "vcode" from the nested "data" object.
 * Otherwise it returns an InterfaceError, or a ParseError for a non-JSON body.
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

public class UserVerifyCodeRequest extends BaseRequest<String> {

    private String mobile;

    public UserVerifyCodeRequest(Context context, String mobile) {
        super(context, Method.GET);
        this.mobile = mobile;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // The mobile number is sent under the key "uid", not "mobile".
        params.put("uid", mobile);
        // The timestamp is taken when the params are built, not when the request is constructed.
        params.put("timeStamp", getTimeStamp());
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/getVerifyCode";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // "data" is read here as a JSON object, not as a string as in the other requests,
                // and the returned value is its "vcode" field.
                JSONObject subObj = obj.optJSONObject("data");
                String vCode = subObj.optString("vcode");
                result = Response.success(vCode, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
