/*
 * Fetches the data for the payment page of one order by POSTing its id to a fixed endpoint, then
 * parses the reply's "data" into a Money object with Money.parserObjFromJson. Success depends only
 * on the numeric "code" being 0.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Money;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页的信息
 *
 */
public class MoneyRequest extends BaseRequest<Money> {

	private String orderId;

	public MoneyRequest(Context context, String orderId) {
		super(context, Method.POST);
		this.orderId = orderId;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// On the wire the field is named order_id, whereas other requests in this package send an
		// order id as id or orderId.
		params.put("order_id", orderId);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/getTakeUsersList";
	}

	@Override
	protected Response<Money> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				Money data = Money.parserObjFromJson(jsonObject
						.optString("data"));
				return Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			// JSON syntax errors become a ParseError rather than an InterfaceError.
			return Response.error(new ParseError(je));
		}
	}
}
