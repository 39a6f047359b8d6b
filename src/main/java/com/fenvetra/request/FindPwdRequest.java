/*
 * Sends a phone number, verification code and new password to a fixed password-reset endpoint as a
 * GET request, and turns the JSON reply into either a fixed confirmation text or an error. Volley
 * calls getParams, getUrl and parseNetworkResponse itself once the request is queued, and the
 * constructor only stores the three values they read.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPwdRequest extends BaseRequest<String> {
    private String ptel;
    private String vcode;
    private String passwd;

    public FindPwdRequest(Context context, String ptel,String vcode,String passwd) {
        super(context, Method.GET);
        this.ptel = ptel;
        this.vcode = vcode;
        this.passwd = passwd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("ptel", ptel);
        params.put("vcode", vcode);
        // The new password is sent only as Md5Util.getMD5LowerCase(passwd), never as the value the
        // caller passed in.
        params.put("passwd", Md5Util.getMD5LowerCase(passwd));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://app.backend.example/cuoapi/member/forget";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data);
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.optInt("code");
            // optInt yields 0 when "code" is missing or not numeric, so a reply without a code
            // also counts as success, and the reply's data field is not read.
            if (code == 0) {
                return Response.success("请用新密码登陆", HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String msg = jsonObject.optString("msg");
                return Response.error(new InterfaceError(msg));
            }
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
