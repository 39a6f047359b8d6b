/*
 * Requests one page of order records for a given user id and type from the getTakeOrderList
 * endpoint with GET, and parses the reply's "data" into a list of Rush objects. getParams supplies
 * id, utype and pageNo. parseNetworkResponse keeps the usual split: code 0 to success, other codes
 * to InterfaceError, and non-JSON bodies to ParseError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Rush;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeOrderListRequest extends BaseRequest<List<Rush>> {
    private String id;
    private String utype;
    private int pageNo;

    public TakeOrderListRequest(Context context, String id, String utype, int pageNo) {
        // Uses GET, unlike the POST requests beside it, and keeps the base cache time.
        super(context, Method.GET);
        this.id = id;
        this.utype = utype;
        this.pageNo = pageNo;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("id", id);
        params.put("utype", utype);
        // pageNo is turned into decimal text, so page 3 is sent as "3".
        params.put("pageNo", String.valueOf(pageNo));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/manager/getTakeOrderList";
    }

    @Override
    protected Response<List<Rush>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Rush>> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // A missing or non-numeric code is read as 0, so such a reply is still parsed as a
                // list.
                List<Rush> rushList = Rush.parserArrayFromJson(obj.optString("data"));
                result = Response.success(rushList, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
