/*
 * Logs a member in by POSTing a phone number and a hashed password to the login endpoint, and
 * parses the reply's "data" into a list of User. The password is kept raw in the object and only
 * hashed inside getParams, so each call to getParams hashes it again from the same input. Replies
 * are printed to standard output before the code is checked.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.User;
import com.fenvetra.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRequest extends BaseRequest<List<User>> {

    private String ptel;
    /**
     * Holds the password as given; it is never put in the params unhashed.
     */
    private String passwd;

    public UserLoginRequest(Context context, String phoneNumber, String psw) {
        super(context, Method.POST);
        ptel = phoneNumber;
        passwd = psw;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        params.put("ptel", ptel);
        // Md5Util.getMD5LowerCase is applied at send time, so the hashing step lives only on this
        // line.
        params.put("passwd", Md5Util.getMD5LowerCase(passwd));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/login";
    }

    @Override
    protected Response<List<User>> parseNetworkResponse(NetworkResponse response) {
        Response<List<User>> result = null;

        try {
            JSONObject obj = new JSONObject(new String(response.data));
            System.out.println(obj.toString());
            if (obj.optInt("code") == 0) {
                // Success returns a list, so one login reply may hold several User entries.
                List<User> userList = User.parserArrayJson(obj.optString("data"));
                result = Response.success(userList, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
