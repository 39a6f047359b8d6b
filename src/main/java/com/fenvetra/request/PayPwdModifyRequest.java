/*
 * Volley POST that changes a member's payment password. getParams adds the member id and the MD5
 * of both passwords to BaseRequest's parameters. parseNetworkResponse turns the JSON reply into
 * either a fixed success message or an InterfaceError that carries the server's msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码请求. Both passwords are sent as lowercase MD5, like paypwd at registration.
 */
public class PayPwdModifyRequest extends BaseRequest<String> {

	private String id;
	private String oldPayPwd;
	private String payPwd;

	public PayPwdModifyRequest(Context context, String id, String oldPayPwd, String payPwd) {
		super(context, Method.POST);
		this.id = id;
		this.oldPayPwd = oldPayPwd;
		this.payPwd = payPwd;
	}

	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/member/modifyPaypwd";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// super.getParams() supplies the shared parameters. The map is filled in place, so it must
		// be mutable.
		Map<String, String> map = super.getParams();
		map.put("id", id);
		// getMD5LowerCase calls getBytes on its argument, so a null password throws
		// NullPointerException here.
		map.put("oldpaypwd", Md5Util.getMD5LowerCase(oldPayPwd));
		map.put("paypwd", Md5Util.getMD5LowerCase(payPwd));
		return map;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			// The body is decoded with the platform default charset. Anything that is not a JSON
			// object ends in the ParseError branch.
			JSONObject obj = new JSONObject(new String(response.data));
			// optInt returns 0 when code is missing or not a number, so such a reply is taken as
			// success.
			int code = obj.optInt("code");
			if (code == 0) {
				result = Response.success("支付密码修改成功", HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}
}
