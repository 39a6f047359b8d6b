/*
 * POST request that sends uid, type and a text, then reports success with a fixed message string.
 * The data field of the reply is never read.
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

public class ApplyRequest extends BaseRequest<String> {

	private String uid;
	private String type;
	private String content;
	
	
	public ApplyRequest(Context context,String uid,String type,String content){
		super(context, Method.POST);
		this.uid = uid;
		this.type = type;
		this.content = content;
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = super.getParams();
		
		map.put("uid", uid);
		map.put("type", type);
		// The content argument is sent under the key "context", not "content".
		map.put("context", content);
		return map;
	}
	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/member/applyCompany";
	}
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> parsed;
		try {
			JSONObject result = new JSONObject(new String(response.data));
			// Any body whose code is 0 or missing gives the fixed success string; otherwise msg
			// becomes the InterfaceError text, which BaseRequest shows as a toast when no error
			// listener is set.
			if (result.optInt("code") == 0) {
				parsed = Response.success("申诉成功",HttpHeaderParser.parseCacheHeaders(response));
			}else{
				parsed = Response.error(new InterfaceError(result.optString("msg")));
			}
		} catch (JSONException je) {
			parsed = Response.error(new ParseError(je));
		}
		
		return parsed;
	}

}
