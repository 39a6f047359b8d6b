/*
 * Posts a deposit payment for an order to the payDeposit endpoint. The constructor stores the
 * order id, reward, email and resUserId. getParams sends them, and parseNetworkResponse turns code
 * 0 into a fixed success message. Any other code becomes an InterfaceError holding the server's
 * msg text.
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
 *支付押金请求
 */
public class PayDepositRequest extends BaseRequest<String>{
	
	private String orderId;
	private String reward;
	private String email;
	private String resUserId;
	
	public PayDepositRequest(Context context,String orderId,String reward,String email,String resUserId) {
		super(context, Method.POST);
		this.orderId=orderId;
		this.reward=reward;
		this.email=email;
		this.resUserId=resUserId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		// The order id goes out under the key id, not order_id as in OrderHideRequest and
		// OrderPayRequest.
		map.put("id", orderId);
		map.put("reward", reward);
		map.put("email", email);
		map.put("resUserId", resUserId);
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/pay/payDeposit";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			// optInt returns 0 when code is absent, so such a reply is reported as a successful
			// deposit.
			int code = obj.optInt("code");
			if (code==0) {
				result=Response.success("支付押金成功", HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}
}
