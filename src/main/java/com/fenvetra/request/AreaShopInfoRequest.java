/*
 * POST search for shop listings filtered by province, city, area, sortId, keywords and page
 * number, sent together with the caller's id, utype and cid taken from a User. The data array of
 * the reply becomes a list of AreaShopInfoFetch, and a non-zero code becomes an InterfaceError.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.AreaShopInfoFetch;
import com.fenvetra.model.User;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaShopInfoRequest extends BaseRequest<List<AreaShopInfoFetch>> {

	private User user;
	private String province;
	private String city;
	private String area;
	private String sortId;
	private String keywords;
	private int pageNo;

	/**
	 * user must not be null, because getParams dereferences it when Volley builds the body; the
	 * string filters are stored without checks.
	 */
	public AreaShopInfoRequest(Context context, User user, String province,
			String city, String area, String sortId, String keywords, int pageNo) {
		super(context, Method.POST);
		this.user = user;
		this.province = province;
		this.city = city;
		this.keywords = keywords;
		this.area = area;
		this.sortId = sortId;
		this.pageNo = pageNo;
	}

	/**
	 * Returning 0 makes start skip its own cache lookup and always queue the request.
	 */
	@Override
	protected int cacheTime() {
		return 0;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();

		map.put("uid", user.id);
		map.put("utype", user.utype);
		map.put("cid", user.cid);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("sortId", sortId);
		map.put("keywords", keywords);
		// The page number goes out as its decimal text, so 3 is sent as "3".
		map.put("pageNo", String.valueOf(pageNo));
		return map;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/index/getShopInfo";
	}

	@Override
	protected Response<List<AreaShopInfoFetch>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<AreaShopInfoFetch>> parsed;
		try {
			JSONObject result = new JSONObject(new String(response.data));
			if (result.optInt("code") == 0) {
				// The list is built from the data string, which is "" when that field is missing.
				List<AreaShopInfoFetch> list = AreaShopInfoFetch
						.parserArray(result.optString("data"));
				parsed = Response.success(list,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				parsed = Response.error(new InterfaceError(result
						.optString("msg")));
			}
		} catch (JSONException je) {

			parsed = Response.error(new ParseError(je));
		}

		return parsed;
	}
}
