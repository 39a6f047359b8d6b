/*
 * Posts an employer company's edited profile to editCompany. Only cid comes through the
 * constructor; the caller assigns the other public fields afterwards, and getParams reads them
 * when Volley builds the body, so they must be set before the request is sent. Each unset text
 * field is sent as an empty string. The reply yields a fixed success text on code 0, or an
 * InterfaceError with msg otherwise.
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
 * 
 * @Title: CompanyEditRequest.java
 * @Description: 企业信息修改
 */
public class CompanyEditRequest extends BaseRequest<String> {
	public String cid;// 雇主公司id
	public String cfullname;// 公司名
	public String caddress;// 公司地址
	public String clicense;// 营业执照号
	public String ccomment;// 雇主描述
	public String ccontact;// 雇主联系人
	public String cphone;// 公司电话
	public String cduty;// 职务
	public String email;// 雇主邮箱
	public String headimage;// 主联系人头像
	/**
	 * Expected as JSON array text, since the value sent when it is null is [].
	 */
	public String jsonStr;// 多联系人

	public CompanyEditRequest(Context context, String cid) {
		super(context, Method.POST);
		this.cid = cid;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("cid", cid);
		// Null fields become empty strings so every key is always present in the body; a caller
		// that sets only cfullname still sends caddress and the others with empty values.
		params.put("cfullname", cfullname != null ? cfullname : "");
		params.put("caddress", caddress != null ? caddress : "");
		params.put("clicense", clicense != null ? clicense : "");
		params.put("ccomment", ccomment != null ? ccomment : "");
		params.put("ccontact", ccontact != null ? ccontact : "");
		params.put("cphone", cphone != null ? cphone : "");
		params.put("cduty", cduty != null ? cduty : "");
		params.put("email", email != null ? email : "");
		params.put("headimage", headimage != null ? headimage : "");
		params.put("jsonStr", jsonStr != null ? jsonStr : "[]");
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/member/editCompany";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				result = Response.success("修改成功", HttpHeaderParser.parseCacheHeaders(response));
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
