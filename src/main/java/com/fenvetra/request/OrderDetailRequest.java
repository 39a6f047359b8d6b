/*
 * Loads the full detail of one order for a user with a GET to a fixed endpoint, and parses the
 * reply's "data" into an OrderDetail through OrderDetail.parserObj. Both uid and the order id are
 * sent, and parsing runs on a Volley network thread before the result is delivered.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.OrderDetail;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailRequest extends BaseRequest<OrderDetail> {

	private String uid;
	private String id;

	public OrderDetailRequest(Context context, String uid, String id) {
		super(context, Method.GET);
		this.uid = uid;
		this.id = id;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		params.put("id", id);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/publish/getOrderDetail";
	}

	@Override
	protected Response<OrderDetail> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				// data is taken as text with optString and then parsed a second time by
				// OrderDetail.parserObj, so an absent field reaches it as an empty string.
				OrderDetail data = OrderDetail.parserObj(jsonObject
						.optString("data"));
				return Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
