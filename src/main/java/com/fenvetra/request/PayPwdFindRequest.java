/*
 * Posts an id and an email to the findPaypwd endpoint to recover the payment password, and reports
 * a fixed success string or an error. Both constructors set up the base request. getParams sends
 * id and email, and parseNetworkResponse maps code 0 to success and any other code to an
 * InterfaceError with the server's msg.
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
 *找回支付密码请求
 */
public class PayPwdFindRequest extends BaseRequest<String>{

	private String id;
	private String email;
	
	public PayPwdFindRequest(Context context, String id,String email) {
		super(context, Method.POST);
		
		this.id=id;
		this.email=email;
	}
	
	/**
	 * Leaves id and email null and lets the caller choose the HTTP method; getParams still passes
	 * both fields to the map as they are.
	 */
	public PayPwdFindRequest(Context context,int method) {
		super(context, method);
	}

	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/member/findPaypwd";
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("id", id);
		map.put("email", email);
		return map;
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		Response<String> result=null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// A reply without code reads as 0 and is reported as success.
			int code = obj.optInt("code");
			if (code==0) {
				result=Response.success("支付密码修改成功", HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
