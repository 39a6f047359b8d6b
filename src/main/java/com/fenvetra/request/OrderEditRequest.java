/*
 * Submits edits to a published order as a POST to a fixed endpoint, and returns the order id the
 * server sends back. The constructor stores every form value. getParams chooses the location
 * fields from brand, taking them from ShopInfo when brand is 0 and from Location when it is 1.
 * parseNetworkResponse reads order_id from the reply's data object.
 */
package com.fenvetra.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvetra.model.Linkman;
import com.fenvetra.model.Location;
import com.fenvetra.model.ShopInfo;
import com.fenvetra.model.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑订单接口
 *
 */
public class OrderEditRequest extends BaseRequest<String> {
	/**
	 * brand selects the location source in getParams and is also sent as nonBrand. Any value other
	 * than 0 or 1 sends no location fields at all.
	 */
	private int brand;
	private User user;
	private String orderId;
	private ShopInfo shopInfo;
	private Location storeInfo;
	private String shopCode;// 门牌号
	private String floorId;// 楼层id
	private String name;// 商铺名称
	private String introduction;// 描述
	private String image;// 图片
	private String reward;// 中介佣金
	private String payType;// 付款方式
	private String jsonStr;// 佣金方案

	private Linkman linkman;

	public OrderEditRequest(Context context, int brand, User user,
			String orderId, ShopInfo shopInfo,
			Location storeInfo, String name, String shopCode,
			String introduction, String image, String floorId, String reward,
			String payType, String jsonStr, Linkman linkman) {
		super(context, Method.POST);
		this.brand = brand;
		this.user = user;
		this.orderId = orderId;
		this.shopInfo = shopInfo;
		this.storeInfo = storeInfo;
		this.shopCode = shopCode;
		this.name = name;
		this.introduction = introduction;
		this.image = image;
		this.floorId = floorId;
		this.reward = reward;
		this.payType = payType;
		this.jsonStr = jsonStr;
		this.linkman = linkman;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("nonBrand", String.valueOf(brand));
		params.put("id", orderId);
		params.put("uid", user.id);
		params.put("name", name);
		params.put("house_introduction", introduction);
		params.put("image", image);
		params.put("reward", reward);
		params.put("payType", payType);
		// brand 0 needs a non-null shopInfo, because its fields are read without a null check.
		// shop_code and floorId are sent only in this case.
		if (brand == 0) {
			params.put("shop_id", shopInfo.shopId);
			params.put("bc_id", shopInfo.bc_id);
			params.put("province", shopInfo.province);
			params.put("city", shopInfo.city);
			params.put("area", shopInfo.area);
			params.put("address", shopInfo.address);
			params.put("shop_code", shopCode);
			params.put("floorId", floorId);
		}

		// brand 1 needs a non-null storeInfo. The address sent joins storeInfo.address and
		// storeInfo.name with nothing between them, so "1 Main St" and "Mall" give "1 Main
		// StMall".
		if (brand == 1) {
			params.put("province", storeInfo.provinceId);
			params.put("city", storeInfo.cityId);
			params.put("area", storeInfo.areaId);
			params.put("address", storeInfo.address + storeInfo.name);
		}
		// A null linkman sends empty strings for linkman, linkmanId and mobile rather than leaving
		// the fields out.
		params.put("linkman", linkman == null ? "" : linkman.linkName);
		params.put("linkmanId", linkman == null ? "" : linkman.linkmanId);
		params.put("mobile", linkman == null ? "" : linkman.mobile);
		// A null jsonStr would otherwise be sent as [null]. This turns null or empty into "", so
		// the request sends []. It also overwrites the field, so later calls see the same value.
		if (TextUtils.isEmpty(jsonStr)) {
			jsonStr = "";
		}
		params.put("jsonStr", "[" + jsonStr + "]");
		return params;
	}

	@Override
	public String getUrl() {
		return "http://app.backend.example/cuoapi/publish/editOrder";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.optInt("code");
			if (code == 0) {
				String data = jsonObject.optJSONObject("data").optString(
						"order_id");
				return Response.success(data, HttpHeaderParser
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
