/*
 * Fetches one page of orders with a GET to getOrderList and returns them as a List of Publish. The
 * constructor keeps the id, utype and page number. getParams sends them, and parseNetworkResponse
 * builds the list from the data field through Publish.parserArrayFromJson when code is 0. Any
 * other code yields an InterfaceError with the server's msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Publish;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发布订单
 */
public class PublishListRequest extends BaseRequest<List<Publish>>{
	
	private String id;
	private String utype;
	private int pageNo;

	public PublishListRequest(Context context,String id, String utype,int pageNo) {
		super(context, Method.GET);
		
		this.id = id;
		this.utype = utype;
		this.pageNo=pageNo;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		map.put("id", id);
		map.put("utype", utype);
		// pageNo is sent as its decimal text, e.g. 2 becomes "2"; no range check is made here, so
		// 0 or negative values go out unchanged.
		map.put("pageNo", String.valueOf(pageNo));
		return map;
	}

	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/manager/getOrderList";
	}

	@Override
	protected Response<List<Publish>> parseNetworkResponse(NetworkResponse response) {
		Response<List<Publish>> result=null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			if (code==0) {
				// The data field is handed over in its string form, so the parser reads the array
				// from text.
				List<Publish> list = Publish.parserArrayFromJson(obj.optString("data"));
				result=Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
