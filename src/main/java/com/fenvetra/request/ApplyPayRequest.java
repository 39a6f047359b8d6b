/*
 * POST request that submits uid, type, order_id, amount and counterFee as form fields and, on
 * success, converts the reply's data object into an ApplyPay. The values are passed on as the
 * given strings, and no arithmetic on the amount happens here.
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

public class ApplyPayRequest extends BaseRequest<ApplyPay> {

	private String uid;
	private String type;
	private String orderId;
	private String amount;
	private String counterFee;
	
	public ApplyPayRequest(Context context,String uid,String type,String orderId,String amount,String counterFee){
		super(context, Method.POST);
		this.uid = uid;
		this.type = type;
		this.orderId = orderId;
		this.amount = amount;
		this.counterFee = counterFee;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		
		map.put("uid", uid);
		map.put("type", type);
		map.put("order_id", orderId);
		map.put("amount", amount);
		// The keys mix styles (order_id, counterFee) and are sent exactly as written.
		map.put("counterFee",counterFee);
		
		return map;
	}
	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/pay/applyPay";
	}
	@Override
	protected Response<ApplyPay> parseNetworkResponse(NetworkResponse response) {
		Response<ApplyPay> parsed;
		
		try {
			JSONObject result = new JSONObject(new String(response.data));
			// A missing or non-numeric code counts as success, and if data is absent too,
			// ApplyPay.parserObj receives an empty string.
			if (result.optInt("code") == 0) {
				ApplyPay data = ApplyPay.parserObj(result.optString("data")); 
				parsed = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			// Only malformed JSON lands here; an exception thrown inside parserObj is not a
			// JSONException, so this block does not catch it.
			parsed = Response.error(new ParseError(je));
		}
		
		return parsed;
	}

}
