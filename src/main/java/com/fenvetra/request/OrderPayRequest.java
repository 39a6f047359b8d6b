/*
 * Posts a payment to the testPaySuccess endpoint and reports a fixed success string or an error.
 * The four values given to the constructor are kept in fields. getParams sends them under uid,
 * utype, order_id and reward. The reply follows the same code/msg pattern as the other requests
 * here: code 0 gives success, any other code gives an InterfaceError, and unparsable JSON gives a
 * ParseError.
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

public class OrderPayRequest extends BaseRequest<String>{
	
	private String uid;
	private String utype;
	private String orderId;
	private String reward;

	public OrderPayRequest(Context context, String uid, String utype, String orderId, String reward) {
		super(context, Method.POST);
		
		this.uid = uid;
		this.utype = utype;
		this.orderId = orderId;
		this.reward = reward;
	}

	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("uid", uid);
		map.put("utype", utype);
		map.put("order_id", orderId);
		// reward is passed on as the caller's string; no conversion or formatting of the amount
		// happens here.
		map.put("reward", reward);
		
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/pay/testPaySuccess";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			// A missing code reads as 0 through optInt and is therefore treated as a successful
			// payment.
			int code = obj.optInt("code");
			if (code==0) {
				result=Response.success("支付成功", HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
