/*
 * Marks an order as finished by sending uid and the order id, under the name id, as a GET to a
 * fixed endpoint. On success only the reply's numeric "code" is read, and it yields a fixed
 * confirmation text. Any other code returns an InterfaceError built from the server's "msg".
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
 * 完成订单
 *
 */
public class OrderFinishRequest extends BaseRequest<String> {

	private String uid;
	private String orderId;

	public OrderFinishRequest(Context context, String uid, String orderId) {
		super(context, Method.GET);
		this.uid = uid;
		this.orderId = orderId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		params.put("id", orderId);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/finishOrder";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// new String(byte[]) decodes the body with the platform default charset.
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				return Response.success("订单完成",
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			// A body that cannot be parsed as JSON is reported as a ParseError.
			return Response.error(new ParseError(je));
		}
	}
}
