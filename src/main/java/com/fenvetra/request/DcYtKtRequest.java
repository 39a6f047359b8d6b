/*
 * Fetches one of several option lists from getDcYtKt, chosen by a DcYtKtType. getParams sends one
 * flag per list. parseNetworkResponse takes the array stored under the type's key in the reply's
 * data object and hands its text to DcYtKt.parserArray. Other codes yield an InterfaceError with
 * msg.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.DcYtKt;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取选项列表，按类型取返回数据中对应的数组
 * 
 */
public class DcYtKtRequest extends BaseRequest<List<DcYtKt>> {
	private DcYtKtType type;

	public DcYtKtRequest(Context context, DcYtKtType type) {
		super(context, Method.GET);
		this.type = type;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// The selected list's flag is 0 and every other flag is 1; for type YT the request carries
		// isDc=1, isYt=0, isKt=1, isJy=1, isJyMode=1, isFz=1, isJg=1. DZ sets the isDc flag.
		params.put("isDc", (type == DcYtKtType.DZ ? "0" : "1"));
		params.put("isYt", (type == DcYtKtType.YT ? "0" : "1"));
		params.put("isKt", (type == DcYtKtType.KT ? "0" : "1"));
		params.put("isJy", (type == DcYtKtType.JY ? "0" : "1"));
		params.put("isJyMode", (type == DcYtKtType.JY_MODEL ? "0" : "1"));
		params.put("isFz", (type == DcYtKtType.FZ ? "0" : "1"));
		params.put("isJg", (type == DcYtKtType.JG ? "0" : "1"));
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.server.example/cuoapi/common/getDcYtKt";
	}

	@Override
	protected Response<List<DcYtKt>> parseNetworkResponse(NetworkResponse response) {
		Response<List<DcYtKt>> result = null;
		try {
			String jsonString = new String(response.data);
			JSONObject jObj = new JSONObject(jsonString);
			int code = jObj.optInt("code");
			if (code == 0) {
				JSONObject jData = jObj.optJSONObject("data");
				// type.name is the enum's key field, not Enum.name(): for YT it reads ytList, not
				// YT.
				JSONArray jArray = jData.optJSONArray(type.name);
				List<DcYtKt> list = DcYtKt.parserArray(jArray.toString());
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

	@Override
	protected int cacheTime() {
		return 0;
	}

	public enum DcYtKtType {
		DZ("dcList"),
		YT("ytList"),
		KT("ktList"),
		JY("jyList"),
		JY_MODEL("jyModeList"),
		FZ("fzList"),
		JG("jgList");
		private DcYtKtType(String name) {
			this.name = name;
		}

		public String name;// 返回数据中对应数组的键
	}
}
