/*
 * Parameterless GET request that fetches a list of ApplyType entries; because there are no params
 * the query is empty, so the URL is used unchanged.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.ApplyType;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTypeRequest extends BaseRequest<List<ApplyType>> {

	public ApplyTypeRequest(Context context){
		super(context, Method.GET);
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// This returns the base's empty map, so getGetBody produces "" and the cache key is just
		// "0:" followed by the URL.
		Map<String, String> map = super.getParams();

		return map;
	}
	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/common/getComplainType";
	}
	@Override
	protected Response<List<ApplyType>> parseNetworkResponse(NetworkResponse response) {
		Response<List<ApplyType>> parsed;
		try {
			JSONObject result = new JSONObject(new String(response.data));
			if (result.optInt("code") == 0) {
				// Parsing the data field is left to ApplyType.parserArrayFromJson, which receives
				// "" when the field is absent.
				List<ApplyType> list = ApplyType.parserArrayFromJson(result.optString("data"));
				parsed = Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
			}else{
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			parsed = Response.error(new ParseError(je));
		}
		return parsed;
	}

}
