/*
 * Requests the payment flow records of one order for a user with a GET to a fixed endpoint, and
 * parses the reply's "data" into a single MoneyGrantRunning object. The constructor stores userId
 * and orderId, and getParams reads them later when Volley builds the request.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.MoneyGrantRunning;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付流水详情
 *
 */
public class MoneyGrantRunningRequest extends BaseRequest<MoneyGrantRunning> {

	private String userId;
	private String orderId;

	public MoneyGrantRunningRequest(Context context, String userId,
			String orderId) {
		super(context, Method.GET);
		this.userId = userId;
		this.orderId = orderId;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("userId", userId);
		params.put("orderId", orderId);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/getOrderFlowList";
	}

	@Override
	protected Response<MoneyGrantRunning> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				// data is read with optString, so an absent field reaches parserObjFromJson as an
				// empty string rather than null.
				MoneyGrantRunning data = MoneyGrantRunning
						.parserObjFromJson(jsonObject.optString("data"));
				return Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			// Malformed JSON in the body is reported as a Volley ParseError wrapping the
			// JSONException. This path is separate from the InterfaceError returned for a nonzero
			// server code.
			return Response.error(new ParseError(je));
		}
	}
}
