/*
 * Sends a scanned code and the user id to the scanQbcode endpoint with a GET, and returns the
 * reply as a Code object. The constructor stores both values, and getParams sends them under uid
 * and qbcode. parseNetworkResponse builds the result from the data field when code is 0. Any other
 * code becomes an InterfaceError with the server's msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Code;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQbcodeRequest extends BaseRequest<Code>{
	
	private String uid;
	private String qbcode;
	
	public ScanQbcodeRequest(Context context,String uid,String qbcode) {
		super(context, Method.GET);
		this.uid=uid;
		this.qbcode=qbcode;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("uid", uid);
		params.put("qbcode",qbcode);
		return params;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/manager/scanQbcode";
	}

	@Override
	protected Response<Code> parseNetworkResponse(NetworkResponse response) {
		Response<Code> result=null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// Prints the whole reply to standard output before checking code, for every response
			// including failures.
			System.out.println(obj.toString());
			int code = obj.optInt("code");
			if (code==0) {
				// The data field is passed as a string, and optString gives an empty string when
				// data is absent.
				Code object = Code.parserObj(obj.optString("data"));
				result=Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		
		return result;
	}
	
}
