/*
 * Registers a personal account by posting phone number, verification code, name, ID number, ID
 * photo URL and two passwords to the userRegister endpoint. getParams hashes both the login and
 * payment passwords with Md5Util before sending them. parseNetworkResponse builds a User from data
 * on code 0 and attaches the entered login password. Other codes become an InterfaceError with
 * msg.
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
 *个人用户注册请求
 */
public class RegisterPersonalRequest extends BaseRequest<User>{
	
	private String ptel;
	private String vcode;
	private String passwd;
	private String pname;
	private String payPwd;
	private String pid;
	private String pidpic; //身份证照片url

	public RegisterPersonalRequest(Context context, String ptel, String vcode,
			String passwd, String pname,String pid,String pidpic, String payPwd) {
		super(context, Method.POST);
		
		this.ptel = ptel;
		this.vcode = vcode;
		this.passwd = passwd;
		this.pname = pname;
		this.payPwd=payPwd;
		this.pid=pid;
		this.pidpic=pidpic;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("ptel", ptel);
		map.put("vcode", vcode);
		map.put("passwd", Md5Util.getMD5LowerCase(passwd));
		// The payment password goes out under paypwd, hashed the same way as the login password.
		map.put("paypwd", Md5Util.getMD5LowerCase(payPwd));
		map.put("pname", pname);
		map.put("pid", pid);
		map.put("pidpic", pidpic);
		
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/member/userRegister";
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
				// Only the login password is put on the returned User; payPwd is not kept on it.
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
