/*
 * Posts an edited business record to the editShopInfo endpoint and turns the server's JSON reply
 * into a Volley result. The constructor stores the ids and the record's JSON, and getParams adds
 * them to the base class's parameter map when the request is sent. parseNetworkResponse maps code
 * 0 to the reply's data string, and any other code to an InterfaceError carrying the server's msg.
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

/**
 * 
 * @Title: BusinessEditRequest.java
 * @Description: 保存修改后的商机
 */
public class BusinessEditRequest extends BaseRequest<String> {
	private String id;
	private String uid;
	private String jsonStr;// String business 商机信息

	public BusinessEditRequest(Context context, String id, String uid, String jsonStr) {
		super(context, Method.POST);
		this.id = id;
		this.uid = uid;
		this.jsonStr = jsonStr;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		params.put("uid", uid);
		// Wraps the single record in brackets so the server receives a one-element array: {"a":1}
		// is sent as [{"a":1}].
		params.put("jsonStr", "[" + jsonStr + "]");
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/publish/editShopInfo";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				String message = jObj.optString("data");
				result = Response.success(message, HttpHeaderParser.parseCacheHeaders(response));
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
