/*
 * Loads one page of stores tied to a shop id by POSTing shopId and pageNo to the
 * getShopForOrderInfo endpoint, then turns the reply's "data" into a list of StoreInfo. Unlike
 * several requests beside it, it keeps the base class's cache time.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.StoreInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreByShopIdRequest extends BaseRequest<List<StoreInfo>> {

    private String mShopId;
    private int mPageNo;

    public StoreByShopIdRequest(Context context, String shopId, int pageNo) {
        super(context, Method.POST);
        mShopId = shopId;
        mPageNo = pageNo;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        params.put("shopId", mShopId);
        // pageNo goes out as decimal text, while the shop id is sent exactly as given.
        params.put("pageNo", String.valueOf(mPageNo));
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/index/getShopForOrderInfo";
    }

    @Override
    protected Response<List<StoreInfo>> parseNetworkResponse(NetworkResponse response) {
        Response<List<StoreInfo>> result = null;
        try {
            JSONObject obj = new JSONObject(new String(response.data));
            if (obj.optInt("code") == 0) {
                // Only code 0 reaches the parser. Other codes become an InterfaceError with the
                // server's message, and a body that is not JSON becomes a ParseError.
                List<StoreInfo> storeInfoList = StoreInfo.parserArrayFromJson(obj.optString("data"));
                result = Response.success(storeInfoList, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
