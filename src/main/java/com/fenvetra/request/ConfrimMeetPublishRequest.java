/*
 * Submits a meeting confirmation for an order, with its meeting reward, to publishConfrimMeet as a
 * GET. The constructor stores the three values and getParams adds them to the base map. The reply
 * is printed to standard output. Code 0 gives a fixed success text, other codes an InterfaceError
 * with msg, and invalid JSON a ParseError.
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
 * 确认见面提交
 * 
 */
public class ConfrimMeetPublishRequest extends BaseRequest<String> {
	private String id;
	private String orderId;
	private String meetReward;

	public ConfrimMeetPublishRequest(Context context, String id, String orderId, String meetReward) {
		super(context, Method.GET);
		this.id = id;
		this.orderId = orderId;
		this.meetReward = meetReward;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		// Sent under order_id in snake case, whereas the evaluation requests send the same kind of
		// value as orderId.
		params.put("order_id", orderId);
		params.put("meetReward", meetReward);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/manager/publishConfrimMeet";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			System.out.println(jObj.toString());
			int code = jObj.optInt("code");
			if (code == 0) {
				String message = "提交成功";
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
