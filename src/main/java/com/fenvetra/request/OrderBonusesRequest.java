/*
 * Pays out commission for an order by POSTing the user, user type, total reward and a commission
 * list to a fixed endpoint. On a zero "code" it returns a fixed confirmation text instead of any
 * reply data, and otherwise the server's "msg" becomes an InterfaceError.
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
 * 支付页
 *
 */
public class OrderBonusesRequest extends BaseRequest<String> {

	private String uid;
	private String orderid;
	private String utype;
	private String rewardSum;
	private String jsonStr;

	public OrderBonusesRequest(Context context, String uid, String utype,
			String rewardSum, String orderid, String jsonStr) {
		super(context, Method.POST);
		this.uid = uid;
		this.orderid = orderid;
		this.utype = utype;
		this.rewardSum = rewardSum;
		this.jsonStr = jsonStr;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", orderid);
		params.put("uid", uid);
		params.put("utype", utype);
		// rewardSum is forwarded as the caller's text, with no numeric check made here.
		params.put("rewardSum", rewardSum);
		params.put("id", orderid);
		// jsonStr is wrapped in square brackets to form JSON array text, so callers pass the
		// elements without brackets. For example, {"a":1},{"a":2} is sent as [{"a":1},{"a":2}].
		params.put("jsonStr", "[" + jsonStr + "]");
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/manager/payBonuses";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				return Response.success("支付成功", HttpHeaderParser
						.parseCacheHeaders(response));
			} else {
				String msg = jsonObject.optString("msg");
				return Response.error(new InterfaceError(msg));
			}
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
