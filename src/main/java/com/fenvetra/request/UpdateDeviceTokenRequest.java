/*
 * Registers a device token for a member id by POSTing id, appType and deviceToken to the
 * updateDeviceToken endpoint. Only the reply's code matters: 0 yields a fixed success string, any
 * other code an InterfaceError carrying "msg", and a body that is not a JSON object a ParseError.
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

public class UpdateDeviceTokenRequest extends BaseRequest<String> {

    private String id;
    private String deviceToken;

    public UpdateDeviceTokenRequest(Context context, String id, String deviceToken) {
        super(context, Method.POST);
        this.id = id;
        this.deviceToken = deviceToken;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("id", id);
        // appType is always sent as "0"; callers have no way to change it.
        params.put("appType", "0");
        params.put("deviceToken", deviceToken);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/member/updateDeviceToken";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // The success value is a constant message; nothing from the reply's data is
                // returned.
                result = Response.success("更新成功", HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
