/*
 * Sends a new shop listing to the backend as a POST and turns the JSON reply into a ShopInfo. The
 * constructor only stores the caller's values. getParams reads those values, and the fields of the
 * Location, when the request body is built. parseNetworkResponse then yields a ShopInfo when the
 * reply's code is 0, an InterfaceError for any other code, and a ParseError when the body is not a
 * JSON object.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoAddRequest extends BaseRequest<ShopInfo> {
    private String uid;
    private Location location;
    private String name;
    private String openTimeStr;
    private String bc_id;
    private String air_conditioning_type;
    private String floor_height;
    private String park_space_amount;
    private String images;
    private String jsonStr;
    private String flooramount;

    public ShopInfoAddRequest(Context context, String uid, Location location, String name, String openTimeStr, String bc_id,
                              String air_conditioning_type, String floor_height, String park_space_amount, String images,
                              String jsonStr, String flooramount) {
        super(context, Method.POST);
        this.uid = uid;
        this.location = location;
        this.name = name;
        this.openTimeStr = openTimeStr;
        this.bc_id = bc_id;
        this.air_conditioning_type = air_conditioning_type;
        this.floor_height = floor_height;
        this.park_space_amount = park_space_amount;
        this.images = images;
        this.jsonStr = jsonStr;
        this.flooramount = flooramount;
    }

    @Override
    protected int cacheTime() {
        // Returns 0 in place of the base class's cache time for this request.
        return 0;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Starts from the map the base class returns and adds to it, so any base key with the same
        // name as one below is replaced.
        Map<String, String> params = super.getParams();
        params.put("uid", uid);
        // location must be non-null, since its fields are read here at send time rather than in
        // the constructor. Coordinates go through String.valueOf, so a longitude of 120.15 is sent
        // as "120.15".
        params.put("longs", String.valueOf(location.longitude));
        params.put("lats", String.valueOf(location.latitude));
        params.put("address", location.address);
        // Province, city and area are sent as the ids stored on the Location, not as names.
        params.put("province", location.provinceId);
        params.put("city", location.cityId);
        params.put("area", location.areaId);
        params.put("name", name);
        params.put("openTimeStr", openTimeStr);
        params.put("bc_id", bc_id);
        params.put("air_conditioning_type", air_conditioning_type);
        params.put("floor_height", floor_height);
        params.put("park_space_amount", park_space_amount);
        params.put("flooramount", flooramount);
        // images and jsonStr are passed through exactly as the caller built them; nothing here
        // encodes or checks them.
        params.put("images", images);
        params.put("jsonStr", jsonStr);
        return params;
    }

    @Override
    public String getUrl() {
        return "http://api.backend.example/cuoapi/publish/addShopInfo";
    }

    @Override
    protected Response<ShopInfo> parseNetworkResponse(NetworkResponse response) {
        Response<ShopInfo> result = null;
        try {
            // The body is decoded with the platform default charset. A body that is not a JSON
            // object throws JSONException and ends in the catch below.
            JSONObject obj = new JSONObject(new String(response.data));
            // optInt yields 0 when "code" is absent or not numeric, so such a reply is also taken
            // as success and its "data" is parsed.
            if (obj.optInt("code") == 0) {
                ShopInfo shopInfo = ShopInfo.parserObj(obj.optString("data"));
                result = Response.success(shopInfo, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // Any nonzero code becomes an InterfaceError carrying the server's "msg" text,
                // which keeps backend refusals apart from ParseError.
                result = Response.error(new BaseRequest.InterfaceError(obj.optString("msg")));
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }
}
