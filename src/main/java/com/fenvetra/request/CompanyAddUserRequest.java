/*
 * Adds a contact person to an employer company by posting the contact's details to addCompanyUser.
 * The constructor fills the six public fields, and they are copied into the base parameter map
 * when Volley builds the request body, so any change made to them before sending is what the
 * server receives. The reply's data is ignored: code 0 yields a fixed success text and any other
 * code an InterfaceError with the server's msg.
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
 * 添加联系人
 * 
 */
public class CompanyAddUserRequest extends BaseRequest<String> {
	public String cid;// 雇主公司id
	public String id;// 雇主用户id
	public String ptel;// 电话
	public String pname;// 姓名
	public String cduty;// 职务
	public String email;// 邮箱

	public CompanyAddUserRequest(Context context, String cid, String id, String ptel, String pname, String cduty, String email) {
		super(context, Method.POST);
		this.cid = cid;
		this.id = id;
		this.ptel = ptel;
		this.pname = pname;
		this.cduty = cduty;
		this.email = email;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("cid", cid);
		params.put("id", id);
		params.put("ptel", ptel);
		params.put("pname", pname);
		params.put("cduty", cduty);
		params.put("email", email);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/member/addCompanyUser";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			// Decodes the body with the platform default charset, ignoring any charset named in
			// the response headers.
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				result = Response.success("添加成功", HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String msg = jObj.optString("msg");
				result = Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
