/*
 * Registers a company account by posting its details to the cpRegister endpoint, and returns the
 * created User. The constructor stores the phone number, password and company fields. getParams
 * sends them with the password replaced by its lowercase MD5 from Md5Util. On code 0,
 * parseNetworkResponse builds a User from the data field and attaches the password as it was
 * entered. Any other code becomes an InterfaceError with the server's msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.User;
import com.fenvetra.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *企业注册请求
 */
public class RegisterCompanyRequest extends BaseRequest<User>{
	
	private String ptel;
	private String passwd;
	private String cfullname;
	private String caddress;
	private String clicense;
	private String ccontact;
	private String cphone;
	private String cduty;
	private String email;

	public RegisterCompanyRequest(Context context, String ptel, String passwd,
			String cfullname, String caddress,String clicense, String ccontact, String cphone, String cduty,String email) {
		super(context, Method.POST);
		
		this.ptel = ptel;
		this.passwd = passwd;
		this.cfullname = cfullname;
		this.caddress = caddress;
		this.clicense=clicense;
		this.ccontact=ccontact;
		this.cphone=cphone;
		this.cduty=cduty;
		this.email=email;
		
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("ptel", ptel);
		// Only the hash travels in the request; the passwd field still holds the text the caller
		// gave, and parseNetworkResponse relies on that.
		map.put("passwd", Md5Util.getMD5LowerCase(passwd));
		map.put("cfullname", cfullname);
		map.put("caddress", caddress);
		map.put("clicense", clicense);
		map.put("ccontact", ccontact);
		map.put("cphone", cphone);
		map.put("cduty", cduty);
		map.put("email", email);
		
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/member/cpRegister";
	}

	@Override
	protected Response<User> parseNetworkResponse(NetworkResponse response) {
		Response<User> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			int code = obj.optInt("code");
			if (code==0) {
				User data = User.parserFromJson(obj.optString("data"));
				// The returned User gets the unhashed password from the constructor, not the MD5
				// value that was sent.
				data.password=passwd; //保存密码 
				result=Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
