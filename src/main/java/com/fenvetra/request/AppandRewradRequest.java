/*
 * POST request that sends an order as id and an amount as reward in the form body. On success it
 * yields a fixed confirmation string and ignores any data in the reply.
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

public class AppandRewradRequest extends BaseRequest<String> {

	private String orderId;
	private String reward;
	
	public AppandRewradRequest(Context context,String orderId,String reward) {
		super(context, Method.POST);
		this.orderId = orderId;
		this.reward = reward;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		
		map.put("id", orderId);
		map.put("reward", reward);

		return map;
	}
	
	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/pay/additionalReward";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> parsed;

		try {
			JSONObject result = new JSONObject(new String(response.data));
			// A missing code reads as 0 and counts as success, and a body that is not JSON becomes
			// a ParseError; the error's text comes from the msg field.
			if (result.optInt("code") == 0) {
				parsed = Response.success("追加赏金成功", HttpHeaderParser.parseCacheHeaders(response));
			} else {
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			parsed = Response.error(new ParseError(je));
		}

		return parsed;
	}
}
