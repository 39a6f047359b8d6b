/*
 * Records an offline payment for an order by POSTing the user id, a type, the order id and the
 * amount to a fixed endpoint. The reply's "data" is parsed into an ApplyPay object with
 * ApplyPay.parserObj, and a nonzero "code" becomes an InterfaceError with the server's message.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.ApplyPay;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下支付
 *
 */
public class OfflinePayRequest extends BaseRequest<ApplyPay> {

	private String uid;
	private String type;
	private String orderId;
	private String amount;
	private String counterFee;

	public OfflinePayRequest(Context context, String uid, String type,
			String orderId, String amount) {
		super(context, Method.POST);
		this.uid = uid;
		this.type = type;
		this.orderId = orderId;
		this.amount = amount;
		this.counterFee = counterFee;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		// type is passed through unchanged as a string, and this class places no restriction on
		// its values.
		params.put("type", type);
		params.put("order_id", orderId);
		// The amount argument is sent under the field name reward.
		params.put("reward", amount);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/pay/payOffline";
	}

	@Override
	protected Response<ApplyPay> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			// optInt returns 0 for a missing code, so such a reply is parsed as success.
			int code = jsonObject.optInt("code");
			if (code == 0) {
				ApplyPay data = ApplyPay.parserObj(jsonObject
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
