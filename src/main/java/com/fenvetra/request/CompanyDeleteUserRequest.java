/*
 * Deletes a company contact by id through deleteCompanyUser, sent as a GET with the id added to
 * the base parameter map. Code 0 gives a fixed confirmation text, since the reply's data is never
 * read. Any other code becomes an InterfaceError carrying the server's msg, and a body that is not
 * a JSON object becomes a ParseError.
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
 * 联系人删除
 * 
 */
public class CompanyDeleteUserRequest extends BaseRequest<String> {
	private String id;

	public CompanyDeleteUserRequest(Context context, String id) {
		super(context, Method.GET);
		this.id = id;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/member/deleteCompanyUser";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				// Success delivers this fixed text; nothing from the server's reply reaches the
				// listener.
				result = Response.success("联系人删除成功", HttpHeaderParser.parseCacheHeaders(response));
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
