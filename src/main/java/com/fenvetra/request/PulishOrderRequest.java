/*
 * Posts a new order to the pulishOrder endpoint and returns the order_id the server assigns. The
 * constructor only stores its arguments. getParams builds the form in a set order: common fields
 * first, then an address block chosen by brand, then the contact fields and the jsonStr list.
 * parseNetworkResponse reads data.order_id on code 0. Any other code gives an InterfaceError with
 * the server's msg.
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
 * 发单请求
 */
public class PulishOrderRequest extends BaseRequest<String>{
	
	/**
	 * brand chooses the address source in getParams: 0 reads shopInfo together with shopCode and
	 * floorId, 1 reads storeInfo. Any other value sends neither block.
	 */
	private int brand;
	private User user;
	private ShopInfo shopInfo;
	private Location storeInfo;
	private String name;
	private String shopCode;
	private String introduction;
	private String image;
	private String floorId;
	private String reward;
	private String payType;
	private String jsonStr;
	private Linkman linkman;

	public PulishOrderRequest(Context context, int brand, User user,
			ShopInfo shopInfo ,Location storeInfo, String name, String shopCode,String introduction, String image,
			String floorId, String reward, String payType, String jsonStr,Linkman linkman) {
		super(context, Method.POST);
		
		this.brand = brand;
		this.user = user;
		this.shopInfo = shopInfo;
		this.storeInfo= storeInfo;
		this.shopCode= shopCode;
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
		Map<String, String> map = super.getParams();
		// The brand value is sent as text under nonBrand, e.g. 1 becomes "1".
		map.put("nonBrand", String.valueOf(brand));
		// user must not be null, because its id is read directly.
		map.put("uid", user.id);
		map.put("name", name);
		map.put("house_introduction", introduction);
		map.put("image", image);
		map.put("reward", reward);
		map.put("payType", payType);
		// When brand is 0, shopInfo must not be null, and storeInfo is not read at all.
		if (brand==0) {
			map.put("shop_id", shopInfo.shopId);
			map.put("bc_id", shopInfo.bc_id);
			map.put("province", shopInfo.province);
			map.put("city", shopInfo.city);
			map.put("area", shopInfo.area);
			map.put("address", shopInfo.address);
			map.put("shop_code", shopCode);
			map.put("floorId", floorId);
		}
		if (brand==1) {
			map.put("province", storeInfo.provinceId);
			map.put("city", storeInfo.cityId);
			map.put("area", storeInfo.areaId);
			// The address and the name are joined with no separator, e.g. "North Road 5" and
			// "Store" give "North Road 5Store".
			map.put("address", storeInfo.address+storeInfo.name);
		}
		
		// A null linkman sends empty strings for linkman, linkmanId and mobile, so these three
		// keys are always present.
		map.put("linkman", (linkman==null?"":linkman.linkName));
		map.put("linkmanId", (linkman==null?"":linkman.linkmanId));
		map.put("mobile", (linkman==null?"":linkman.mobile));
		// jsonStr is wrapped in brackets: "{...}" becomes "[{...}]", and a null or empty value
		// becomes "[]". The field itself is overwritten, and a repeated call yields the same
		// result.
		jsonStr=TextUtils.isEmpty(jsonStr)?"":jsonStr;
		map.put("jsonStr", "["+jsonStr+"]");
		return map;
	}
	@Override
	public String getUrl() {
		return "http://server.example/cuoapi/publish/pulishOrder";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result=null;
		try {
			String str = new String(response.data);
			JSONObject obj = new JSONObject(str);
			int code = obj.optInt("code");
			if (code==0) {
				// The new order's id is taken from the order_id field of the data object and
				// becomes the value delivered to the listener.
				String data = obj.optJSONObject("data").optString("order_id");
				result=Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			}else {
				result=Response.error(new InterfaceError(obj.optString("msg")));
			}
		} catch (JSONException e) {
			result=Response.error(new ParseError(e));
		}
		return result;
	}

}
