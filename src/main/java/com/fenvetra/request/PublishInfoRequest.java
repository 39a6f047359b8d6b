/*
 * Loads one published item with a GET to getPublishInfo and builds a MainPublishInfo from the
 * reply. The constructor keeps uid and the item id, which getParams sends. parseNetworkResponse
 * hands the data field to MainPublishInfo.parserObj when code is 0. Otherwise it produces an
 * InterfaceError with msg, or a ParseError when the body is not JSON.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.MainPublishInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishInfoRequest extends BaseRequest<MainPublishInfo>{
	
	private String uid;
	private String id;
	
	public PublishInfoRequest(Context context,String uid,String id) {
		super(context, Method.GET);
		this.uid=uid;
		this.id=id;
	}
	
	/**
	 * Returns 0 for this request in place of the base class's cache time.
	 */
	@Override
	protected int cacheTime() {
		return 0;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		params.put("id", id);
		return params;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/index/getPublishInfo";
	}

	@Override
	protected Response<MainPublishInfo> parseNetworkResponse(
			NetworkResponse response) {
		Response<MainPublishInfo> result=null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			if (code==0) {
				// data is passed on as a string, so parserObj parses it again from text; optString
				// yields an empty string when data is absent.
				MainPublishInfo info = MainPublishInfo.parserObj(obj.optString("data"));
				result=Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		
		return result;
	}

}
