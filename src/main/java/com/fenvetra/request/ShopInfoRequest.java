/*
 * Fetches one page of shop listings for a user, filtered by region and keywords, by POSTing to the
 * getShopInfo endpoint and parsing the reply's "data" into a list of ShopInfoFetch. The
 * constructor holds the User and the filters, and getParams flattens them into form fields at send
 * time. parseNetworkResponse maps code 0 to the list and any other code to an InterfaceError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.ShopInfoFetch;
import com.fenvetra.model.User;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoRequest extends BaseRequest<List<ShopInfoFetch>> {

    /**
     * Held by reference, so id, utype and cid are read when the request is sent and reflect any
     * change made to this User after construction.
     */
    private User user;
    private String province;
    private String city;
    private String area;
    private String keywords;
    private int pageNo;

    public ShopInfoRequest(Context context, User user, String province, String city, String area, String keywords, int pageNo) {
        super(context, Method.POST);
        this.user = user;
        this.province = province;
        this.city = city;
        this.area = area;
        this.keywords = keywords;
        this.pageNo = pageNo;
    }

    @Override
    protected int cacheTime() {
        // Returns 0 instead of the base class's cache time.
        return 0;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // user must be non-null; three of its fields travel as separate params.
        params.put("uid", user.id);
        params.put("utype", user.utype);
        params.put("cid", user.cid);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("keywords", keywords);
        // The page number is sent as decimal text, so pageNo 2 becomes "2"; no range check is made
        // here.
        params.put("pageNo", String.valueOf(pageNo));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/publish/getShopInfo";
    }

    @Override
    protected Response<List<ShopInfoFetch>> parseNetworkResponse(NetworkResponse response) {
        Response<List<ShopInfoFetch>> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // A missing or non-numeric code reads as 0, so such a reply is also parsed as a
                // list.
                List<ShopInfoFetch> shopInfoFetchList = ShopInfoFetch.parserArray(obj.optString("data"));
                result = Response.success(shopInfoFetchList, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
