/*
 * GET request that sends an order_id and turns the server's JSON envelope into a RushDetail.
 * BaseRequest appends the id to the URL as a query, queues the request and hands the parsed result
 * or the error to the listeners on the main thread.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.RushDetail;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTakeUsersListRequest extends BaseRequest<RushDetail> {

	private String order_id;

	public AllTakeUsersListRequest(Context context, String orderId) {
		super(context, Method.GET);
		this.order_id = orderId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("order_id", order_id);

		return map;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/getAllTakeUsersList";
	}

	@Override
	protected Response<RushDetail> parseNetworkResponse(NetworkResponse response) {
		Response<RushDetail> parsed;

		try {
			JSONObject result = new JSONObject(new String(response.data));
			// optInt returns 0 when code is missing or not numeric, so such a body also counts as
			// success; any other code becomes an InterfaceError that carries msg.
			if (result.optInt("code") == 0) {
				RushDetail d = RushDetail.parserFromJson(result.optString("data"));
				parsed = Response.success(d, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			parsed = Response.error(new ParseError(je));
		}

		return parsed;
	}

}
