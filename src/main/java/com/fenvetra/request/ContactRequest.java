/*
 * Posts the current user's id, type and company id to getLinkList and returns the contacts as a
 * list of Linkman. The request keeps the whole User and reads its fields only when getParams runs,
 * so later changes to that User before sending are what the server receives. On code 0 the
 * linkList entry inside data is passed as text to Linkman.parserArrayFromJson; other codes yield
 * an InterfaceError with msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.User;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表
 * 
 */
public class ContactRequest extends BaseRequest<List<Linkman>> {
	private User user;

	public ContactRequest(Context context, User user) {
		super(context, Method.POST);
		this.user = user;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", user.id);// 用户id
		params.put("utype", user.utype);// 用户类型
		params.put("cid", user.cid);// 公司ID
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/publish/getLinkList";
	}

	@Override
	protected Response<List<Linkman>> parseNetworkResponse(NetworkResponse response) {
		Response<List<Linkman>> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				JSONObject jData = jObj.optJSONObject("data");
				// The list sits one level deeper than in the other list requests: at
				// data.linkList, not at data itself.
				String json = jData.optString("linkList");
				List<Linkman> list = Linkman.parserArrayFromJson(json);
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
