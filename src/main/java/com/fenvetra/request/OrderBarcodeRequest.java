/*
 * Retrieves the QR code value for an order with a GET to a fixed endpoint, and returns the
 * "qbcode" string found inside the reply's "data" object. The order id is sent under the name id,
 * together with uid.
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
 * 订单二维码
 *
 */
public class OrderBarcodeRequest extends BaseRequest<String> {

	private String orderId;
	private String uid;

	public OrderBarcodeRequest(Context context, String orderId, String uid) {
		super(context, Method.GET);
		this.orderId = orderId;
		this.uid = uid;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", orderId);
		params.put("uid", uid);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/getQbcode";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				// On success the code reads data as a nested object and takes its qbcode field.
				// optString gives an empty string when qbcode is absent.
				String data = jsonObject.optJSONObject("data").optString(
						"qbcode");
				return Response.success(data, HttpHeaderParser
						.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			// A body that is not valid JSON yields a ParseError instead.
			return Response.error(new ParseError(je));
		}
	}
}
