/*
 * Changes one profile field of a member by POSTing the member id and a single key/value pair to
 * the editUser endpoint. The public constants list the field names this class offers as keys; the
 * caller picks one, and getParams sends it beside the id. The reply only decides success: code 0
 * gives a fixed message, other codes an InterfaceError, and a non-JSON body a ParseError.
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

public class UserEditRequest extends BaseRequest<String> {

    /**
     * Field names offered for the key argument; each request edits exactly one of them.
     */
    public static final String USER_EDIT_KEY_HEADIMAGE = "headimage";
    public static final String USER_EDIT_KEY_PNICKNAME = "pnickname";
    public static final String USER_EDIT_KEY_PNAME = "pname";
    public static final String USER_EDIT_KEY_PIDPIC = "pidpic";
    public static final String USER_EDIT_KEY_PPERSONALPROFILE = "ppersonalprofile";
    public static final String USER_EDIT_KEY_PQQ = "pqq";
    public static final String USER_EDIT_KEY_PGENDER = "pgender";
    public static final String USER_EDIT_KEY_PLANDLINE = "plandline";
    public static final String USER_EDIT_KEY_EMAIL = "email";

    private String mId;
    private String mKey;
    /**
     * Sent under whatever name mKey holds; no check ties it to the constants above.
     */
    private String mValue;

    public UserEditRequest(Context context, String id, String key, String value) {
        super(context, Method.POST);
        mId = id;
        mKey = key;
        mValue = value;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("id", mId);
        // The key is put after "id", so a key of "id" would replace the member id in the map. For
        // example, id "42" with USER_EDIT_KEY_PNICKNAME and value "newname" sends id=42 and
        // pnickname=newname.
        params.put(mKey, mValue);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/editUser";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            // The full reply is printed to standard output before its code is read.
            System.out.println(obj.toString());
            if (obj.optInt("code") == 0) {
                result = Response.success("修改成功", HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
