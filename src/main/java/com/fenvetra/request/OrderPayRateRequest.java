/*
 * Fetches the payment rate with a GET and delivers it to the listener as a Double. No parameters
 * of its own are added. parseNetworkResponse reads payRate from the data object when code is 0.
 * Any other code becomes an InterfaceError with the server's msg, and a body that is not valid
 * JSON becomes a ParseError.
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
 *支付费率请求
 */
public class OrderPayRateRequest extends BaseRequest<Double>{
	public OrderPayRateRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returns the base class's map unchanged, so only what BaseRequest supplies is sent.
		Map<String, String> map = super.getParams();
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/pay/getPayRate";
	}

	@Override
	protected Response<Double> parseNetworkResponse(NetworkResponse response) {
		Response<Double> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			int code = obj.optInt("code");
			if (code==0) {
				// optDouble gives NaN when payRate is missing or not numeric, so the listener can
				// receive NaN instead of an error.
				Double data = obj.optJSONObject("data").optDouble("payRate");
				result=Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}
}
