/*
 * Asks the publishCancelTakeOrder endpoint, with a GET, to cancel a take on one of the user's
 * published orders. The constructor stores uid and the take id. getParams sends them, and
 * parseNetworkResponse maps code 0 to a fixed success message and any other code to an
 * InterfaceError with msg.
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
 *我的发布订单 取消抢单
 */
public class PublishOrderCancelTakeOrderRequest extends BaseRequest<String>{
	
	private String uid;
	private String takeId;

	public PublishOrderCancelTakeOrderRequest(Context context, String uid, String takeId) {
		super(context, Method.GET);
		
		this.uid = uid;
		this.takeId = takeId;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("uid", uid);
		// The take id is sent under the key id.
		map.put("id", takeId);
		
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/manager/publishCancelTakeOrder";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			// optInt gives 0 when code is missing, so such a reply is reported as a successful
			// cancel.
			int code = obj.optInt("code");
			if (code==0) {
				result=Response.success("取消抢单成功", HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
