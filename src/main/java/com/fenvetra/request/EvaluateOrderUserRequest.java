/*
 * Sends an intermediary's rating of an employer for an order to evaluateOrderUser as a GET
 * carrying uid, orderId, score and content. The score travels as a string exactly as given, with
 * no range check here. The reply's data is ignored: code 0 gives a fixed success text, any other
 * code an InterfaceError with the server's msg, and a body that is not a JSON object a ParseError.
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
 * 中介对雇主评价
 * 
 */
public class EvaluateOrderUserRequest extends BaseRequest<String> {
	private String uid;
	private String orderId;
	private String score;
	private String content;

	public EvaluateOrderUserRequest(Context context, String uid, String orderId, String score, String content) {
		super(context, Method.GET);
		this.uid = uid;
		this.orderId = orderId;
		this.score = score;
		this.content = content;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		params.put("orderId", orderId);
		params.put("score", score);
		params.put("content", content);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/manager/evaluateOrderUser";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			// optInt turns a missing or non-numeric code into 0, so such a body is reported as a
			// successful rating.
			int code = jObj.optInt("code");
			if (code == 0) {
				String message = "评价成功";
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
