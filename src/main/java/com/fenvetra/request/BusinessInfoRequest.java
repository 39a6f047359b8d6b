/*
 * Fetches one business record by id and user id from viewShopInfo and returns it as a ShopInfo.
 * Parameters are added to the base map when the request is sent. parseNetworkResponse reads code;
 * on success it hands the data field as a string to ShopInfo.parserObj, and otherwise it wraps msg
 * in an InterfaceError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.ShopInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: BusinessInfoRequest.java
 * @Description: 商机信息
 */
public class BusinessInfoRequest extends BaseRequest<ShopInfo> {
	private String id;
	private String uid;

	public BusinessInfoRequest(Context context, String id, String uid) {
		super(context, Method.POST);
		this.id = id;
		this.uid = uid;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		params.put("uid", uid);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/publish/viewShopInfo";
	}

	@Override
	protected Response<ShopInfo> parseNetworkResponse(NetworkResponse response) {
		Response<ShopInfo> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			// optInt yields 0 when code is absent or not numeric, so a body with no code field
			// takes the success branch; malformed JSON ends in a ParseError instead.
			int code = jObj.optInt("code");
			if (code == 0) {
				String message = jObj.optString("data");
				ShopInfo info = ShopInfo.parserObj(message);
				result = Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jObj.optString("msg");
				result = Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
