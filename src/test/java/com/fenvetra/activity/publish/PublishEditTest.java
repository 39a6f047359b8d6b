/*
 * Tests editing of existing orders, which publish creates as unpaid orders directly through the
 * API. The first test opens each order from PublishDetailActivity's operation popup and edits it
 * in PublishActivity and ExpandInfoEditActivity. It checks that the floor, the address and
 * untouched fields survive. The second drives PublishEditActivity with the popup's extras to
 * replace a street order's address through the search screen. The third uses startWithout to keep
 * named requests from answering: a missing order detail must refuse the edit, and type lists that
 * never loaded must keep the order's stored types.
 */
package com.fenvetra.activity.publish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.manager.PublishDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PublishEditTest extends PublishTestBase {

	@Test
	public void theOrdersPopEditsABrandAndAStreetOrderAndKeepsTheirFloorAndAddress() throws Exception {
		// Publishes a brand order tied to a mall, floor and shop code, and a street order with its
		// own region and address, so both kinds go through the same edit path.
		String brand = publish("nonBrand", "0", "shop_id", "102", "floorId", "406", "shop_code", "3F-01");
		String street = publish("nonBrand", "1", "province", "310000", "city", "310100", "area", "310115", "address",
				"浦东新区陆家嘴西路168号正大广场");
		login(SEED_PHONE, SEED_PASSWORD);
		for (String id : new String[] { brand, street }) {
			PublishDetailActivity detail = start(PublishDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					PublishDetailActivity.class).putExtra("id", id).putExtra("reward", "800"));
			// The detail counts as loaded once its WebView has a URL.
			waitUntil("the detail", () -> ((WebView) detail.findViewById(R.id.webView)).getUrl() != null);
			detail.orderOperation(detail.findViewById(R.id.btn_operation));
			// The operation button opens a PopupWindow, and its edit item starts PublishActivity
			// for the order.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.edit).performClick();
			PublishActivity publish = next(PublishActivity.class);
			// publish names every order 铺位, so this name shows the order has loaded.
			waitUntil("the order", () -> "铺位".equals(text(publish, R.id.name)));
			type(publish, R.id.introduction, "改过的简介");
			publish.expandInfo(null);
			submit(next(ExpandInfoEditActivity.class));
		}
		JSONObject b = order(brand);
		assertEquals("改过的简介", b.getString("house_introduction"));
		// The floor id given at publish time is kept through the edit.
		assertEquals("406", b.getJSONArray("list").getJSONObject(0).getString("floor_id"));
		// 20 is the rent typed in submit, replacing the published 9.
		assertEquals("20", b.getJSONArray("list").getJSONObject(0).getString("rent_price"));
		// Fields that are not on the edit screens keep their published values.
		assertEquals("35 http://upload.qiniu.example/files/9", b.getJSONArray("list").getJSONObject(0)
				.getString("average_age") + " " + b.getJSONArray("list").getJSONObject(0).getString("room_drop_img"));
		assertEquals("浦东新区陆家嘴西路168号正大广场", order(street).getString("address"));
	}

	@Test
	public void publishEditActivityEditsAStreetOrderWithANewlySearchedAddress() throws Exception {
		String street = publish("nonBrand", "1", "province", "310000", "city", "310100", "area", "310115", "address",
				"浦东新区陆家嘴西路168号正大广场");
		login(SEED_PHONE, SEED_PASSWORD);
		// the extras of the orders pop's edit item
		PublishEditActivity edit = start(PublishEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PublishEditActivity.class).putExtra("orderId", street).putExtra("nonBrand", "1").putExtra("comefrom", "0")
				.putExtra("PayType", "").putExtra("reward", "800").putExtra("shop_code", ""));
		waitUntil("the order", () -> "铺位".equals(text(edit, R.id.name)));
		edit.address(null);
		Intent asked = forResult(edit).intent;
		AddressBySearchActivity search = start(AddressBySearchActivity.class, asked);
		type(search, R.id.address, "来福士");
		pick((ListView) search.findViewById(R.id.address_search_listview), R.id.name, "来福士广场");
		shadowOf(edit).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		edit.expandInfo(null);
		submit(next(ExpandInfoEditActivity.class));
		// The address is replaced by the picked place's address.
		assertEquals("黄浦区西藏中路268号来福士广场", order(street).getString("address"));
	}

	@Test
	public void stepsWhoseRequestsHaveNotAnsweredRefuseTheOrderOrKeepItsStoredTypes() throws Exception {
		String street = publish("nonBrand", "1", "province", "310000", "city", "310100", "area", "310115", "address",
				"浦东新区陆家嘴西路168号正大广场");
		login(SEED_PHONE, SEED_PASSWORD);
		Intent pop = new Intent(RuntimeEnvironment.getApplication(), PublishEditActivity.class).putExtra("orderId", street)
				.putExtra("nonBrand", "1").putExtra("comefrom", "0").putExtra("PayType", "").putExtra("reward", "800")
				.putExtra("shop_code", "");
		// Without the order-detail answer, moving on to the expand step is refused with the
		// detail-failed toast.
		startWithout(PublishEditActivity.class, pop, "getOrderDetail").expandInfo(null);
		assertEquals("获取订单详情失败", toast());

		PublishEditActivity edit = start(PublishEditActivity.class, pop);
		waitUntil("the order", () -> "铺位".equals(text(edit, R.id.name)));
		edit.expandInfo(null);
		// Starts the expand screen from the intent PublishEditActivity sent, with both type-list
		// requests left unanswered.
		ExpandInfoEditActivity expand = startWithout(ExpandInfoEditActivity.class, started(ExpandInfoEditActivity.class),
				"isYt=0", "isJy=0");
		expand.all(null);
		// all and allOperateType act on lists that never loaded, so the submit has to send the
		// stored types.
		expand.allOperateType(null);
		expand.submit(null);
		waitUntil("the edit", expand::isFinishing);
		JSONObject ex = order(street).getJSONArray("list").getJSONObject(0);
		// The published allowBizType 1 and mgt_style_type 2 come back unchanged, joined as "1 2".
		assertEquals("1 2", ex.getString("allowBizType") + " " + ex.getString("mgt_style_type"));
	}

	/** A new unpaid order "铺位" of the seed publisher, published over the stub's API. */
	private String publish(String... place) throws Exception {
		// The caller's place fields come first, then the fixed order fields, all as alternating
		// key and value strings.
		List<String> kv = new ArrayList<String>(asList(place));
		kv.addAll(asList("uid", "10001", "name", "铺位", "house_introduction", "简介", "image",
				"http://upload.qiniu.example/files/9", "reward", "800", "payType", "", "jsonStr",
				"[{\"house_type\":\"2\",\"rent_price\":\"9\",\"built_area\":\"100\",\"lease_area\":\"90\",\"allowBizType\":\"1\","
						+ "\"mgt_style_type\":\"2\",\"average_age\":\"35\",\"room_drop_img\":\"http://upload.qiniu.example/files/9\"}]"));
		// Returns the new order's id from the response's data object.
		return api("publish/pulishOrder", kv.toArray(new String[0])).getJSONObject("data").getString("order_id");
	}

	/** Changes the rent on the loaded edit screen and submits it. */
	private static void submit(ExpandInfoEditActivity expand) throws Exception {
		// The grid's adapter appears once the type list has loaded; after that the form holds the
		// order's values.
		waitUntil("the type grid", () -> ((AdapterView<?>) expand.findViewById(R.id.gridview)).getAdapter() != null);
		// The rent shows the published 9, which proves the edit screen loaded the order before it
		// is changed.
		assertEquals("9", text(expand, R.id.rent_price));
		type(expand, R.id.rent_price, "20");
		expand.submit(null);
		waitUntil("the edit", expand::isFinishing);
		assertEquals("提交成功", toast());
	}
}
