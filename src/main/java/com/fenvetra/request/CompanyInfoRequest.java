/*
 * Loads an employer company's profile from getCompany as a GET carrying the user id and the
 * company id, and converts the reply into a CompanyInfo. parseNetworkResponse decodes the body and
 * prints it to standard output. On code 0 it passes the data field as text to
 * CompanyInfo.parserFromJson; any other code becomes an InterfaceError with msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.CompanyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: CompanyInfoRequest.java
 * @Description: 企业信息
 */
public class CompanyInfoRequest extends BaseRequest<CompanyInfo> {
	private String id;
	private String cid;

	public CompanyInfoRequest(Context context, String id, String cid) {
		super(context, Method.GET);
		this.id = id;
		this.cid = cid;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		params.put("cid", cid);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/member/getCompany";
	}

	@Override
	protected Response<CompanyInfo> parseNetworkResponse(NetworkResponse response) {
		Response<CompanyInfo> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			// Prints the reply as re-serialised by JSONObject, so key order and spacing may differ
			// from the bytes received.
			System.out.println(jObj.toString());
			// A missing or non-numeric code reads as 0 and is therefore treated as success.
			int code = jObj.optInt("code");
			if (code == 0) {
				String data = jObj.optString("data");
				CompanyInfo company = CompanyInfo.parserFromJson(data);
				result = Response.success(company, HttpHeaderParser.parseCacheHeaders(response));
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
