/*
 * GET request for the BizCircyle entries of one city, which BaseRequest's own freshness check
 * serves from cache for up to a day.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.BizCircyle;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BizCircyleRequest extends BaseRequest<List<BizCircyle>> {

	private String city;
	public BizCircyleRequest(Context context,String city) {
		super(context, Method.GET);
		this.city = city;
		
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();

		// city goes into the query and therefore into the cache key, so each city keeps its own
		// cached reply; a null city is left out of the query.
		map.put("city", city);
		return map;
	}
	
	@Override
	protected int cacheTime() {
		// 24 * 60 = 1440 minutes, so start reuses a stored reply until 86,400,000 ms after its
		// server date and skips the network for a repeat call on the same city.
		return 24 * 60;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/common/getBizCircyle";
	}

	@Override
	protected Response<List<BizCircyle>> parseNetworkResponse(NetworkResponse response) {
		Response<List<BizCircyle>> parsed;
		try {
			JSONObject result = new JSONObject(new String(response.data));
			// A missing code reads as 0 and is taken as success; other codes become an
			// InterfaceError carrying msg, and a body that is not JSON becomes a ParseError.
			if (result.optInt("code") == 0) {
				List<BizCircyle> list = 
						BizCircyle.parserArrayFromJson(result.optString("data"));
				parsed = Response.success(list,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			parsed = Response.error(new ParseError(je));
		}

		return parsed;
	}
}
