/*
 * Fetches one page of a list of Law items with a GET request to a fixed endpoint, adding the page
 * number as the only parameter. The reply's "data" field is handed as text to
 * Law.parserArrayFromJson, and a nonzero "code" becomes an InterfaceError carrying the server's
 * "msg".
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Law;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法律法规列表
 *
 */
public class LawRequest extends BaseRequest<List<Law>> {
  private int page;
  

  public LawRequest(Context context, int page) {
    super(context, Method.GET);
    this.page = page;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    Map<String, String> params = super.getParams();
    // The int page is sent as its decimal text, so page 3 goes out as "3".
    params.put("page", String.valueOf(page));
    return params;
  }

  @Override
  public String getUrl() {
    return "http://app.backend.example/cuoapi/common/getLawList";
  }

  @Override
  protected Response<List<Law>> parseNetworkResponse(NetworkResponse response) {
    try {
      // The body is decoded with the platform default charset, because no charset is given to the
      // String constructor.
      String jsonString = new String(response.data);
      JSONObject jsonObject = new JSONObject(jsonString);
      int code = jsonObject.optInt("code");
      if (code == 0) {
        List<Law> list = Law.parserArrayFromJson(jsonObject.optString("data"));
        return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
      } else {
        String msg = jsonObject.optString("msg");
        return Response.error(new InterfaceError(msg));
      }
    } catch (JSONException je) {
      return Response.error(new ParseError(je));
    }
  }
}
