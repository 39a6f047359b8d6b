/*
 * Fetches the contact list of an employer company from getCompanyUserList as a GET with cid and
 * id, and returns it as a list of CompanyUser. The parameters join the base map when the request
 * is sent. On code 0 the data field is taken as text and handed to
 * CompanyUser.parserArrayFromJson, while any other code yields an InterfaceError carrying msg, and
 * unparseable JSON a ParseError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.CompanyUser;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyUserListRequest extends BaseRequest<List<CompanyUser>> {

	private String cid;
	private String id;

	public CompanyUserListRequest(Context context, String cid, String id) {
		super(context, Method.GET);
		this.cid = cid;
		this.id = id;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("cid", cid);
		params.put("id", id);
		return params;
	}


	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/member/getCompanyUserList";
	}

	@Override
	protected Response<List<CompanyUser>> parseNetworkResponse(NetworkResponse response) {
		Response<List<CompanyUser>> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			
			int code = jObj.optInt("code");
			if (code == 0) {
				// data is read as text even when it holds an array; parserArrayFromJson does the
				// array parsing.
				String data = jObj.optString("data");
				List<CompanyUser> list = CompanyUser.parserArrayFromJson(data);
				result = Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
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
