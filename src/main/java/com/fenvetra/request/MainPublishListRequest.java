/*
 * Loads a page of MainPublish entries for the home order list by POSTing city, area,
 * business-type, house-type, sort and brand filters to a fixed endpoint. The constructor captures
 * every filter, getParams maps them to the server's field names, and parseNetworkResponse builds
 * the list from the reply's "data" field through MainPublish.parserArrayFromJson.
 */
package com.fenvetra.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.MainPublish;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页订单列表
 *
 */
public class MainPublishListRequest extends BaseRequest<List<MainPublish>> {
  private String city;
  private String area;
  private String allowBizType;
  private String house_type;
  private String sortId;
  private int brand;
  private int page;

  public MainPublishListRequest(Context context, String city, String area,
      String allowBizType, String house_type, String sortId, int brand,
      int page) {
    super(context, Method.POST);
    this.city = city;
    this.area = area;
    this.allowBizType = allowBizType;
    this.house_type = house_type;
    this.sortId = sortId;
    this.brand = brand;
    this.page = page;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    Map<String, String> params = super.getParams();
    params.put("city", city);
    params.put("area", area);
    params.put("allowBizType", allowBizType);
    params.put("house_type", house_type);
    params.put("sortId", sortId);
    // The brand value is sent under the name nonBrand as decimal text, so brand 1 goes out as
    // nonBrand=1.
    params.put("nonBrand", String.valueOf(brand));
    // Here the page goes under pageNo, whereas LawRequest sends its page as page.
    params.put("pageNo", String.valueOf(page));
    return params;
  }

  @Override
  public String getUrl() {
    return "http://app.backend.example/cuoapi/index/getPublishList";
  }

  @Override
  protected Response<List<MainPublish>> parseNetworkResponse(
      NetworkResponse response) {
    try {
      String jsonString = new String(response.data);
      JSONObject jsonObject = new JSONObject(jsonString);
      // A missing or non-numeric code reads as 0 through optInt and counts as success. Any other
      // value returns an InterfaceError with the server's msg, which is empty text when msg is
      // absent.
      int code = jsonObject.optInt("code");
      if (code == 0) {
        List<MainPublish> list = MainPublish.parserArrayFromJson(jsonObject
            .optString("data"));
        return Response.success(list,
            HttpHeaderParser.parseCacheHeaders(response));
      } else {
        String msg = jsonObject.optString("msg");
        return Response.error(new InterfaceError(msg));
      }
    } catch (JSONException je) {
      return Response.error(new ParseError(je));
    }
  }
}
