/*
 * Covers publishing new orders, from the plus button to the stored order. A brand order picks a
 * mall through BusinessSearchActivity and BusinessEditActivity, which is returned by newIntent to
 * a PublishActivity held by a controller. It then fills the base fields and the expand step with
 * floor and contact, pays through the contract screen, and ends unpaid in the manager list. A
 * non-brand order takes a searched address, has its floor chooser hidden, takes the deposit way,
 * and ends on the home tab. Two more tests check the order of required-field refusals and what
 * happens when type lists never answer. fill and row are shared with the other publish tests.
 */
package com.fenvetra.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.homepage.DcYtKtChooseFragment;
import com.fenvetra.activity.manager.PublishDialogView;
import com.fenvetra.activity.manager.TypeChooseDialogFragment;
import com.fenvetra.activity.my.company.ContactChooseFragment;
import com.fenvetra.activity.my.company.FloorChooseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class PublishOrderTest extends PublishTestBase {

	@Test
	public void brandOrderGoesFromThePlusButtonThroughTheMallAndExpandInfoToAnUnpaidListedOrder() throws Exception {
		// Adds a second company contact so the contact chooser offers one besides the prefilled
		// contact.
		api("member/addCompanyUser", "cid", "2001", "id", "10001", "pname", "赵敏", "ptel", "13700137000");
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		main.findViewById(R.id.publish).performClick();
		dialog(main, TypeChooseDialogFragment.class).getView().findViewById(R.id.public_type_brand_btn).performClick();
		// The publish screen is built by a controller from the intent the type dialog started, so
		// the mall step can come back to it through newIntent.
		ActivityController<PublishActivity> pc = Robolectric.buildActivity(PublishActivity.class,
				started(PublishActivity.class)).setup();
		PublishActivity publish = pc.get();

		publish.business(null);
		BusinessSearchActivity search = next(BusinessSearchActivity.class);
		search.search(null);
		pick((ListView) search.findViewById(R.id.listView), R.id.name, "浦江天地广场");
		BusinessEditActivity mall = next(BusinessEditActivity.class);
		waitUntil("the mall", () -> "浦江天地广场".equals(text(mall, R.id.name)));
		mall.submit(null);
		// The mall edit screen hands the mall back in a new PublishActivity intent, which is
		// delivered to the live screen.
		pc.newIntent(started(PublishActivity.class));
		assertEquals("浦江天地广场", text(publish, R.id.name));

		type(publish, R.id.shopCode, "2F-06");
		type(publish, R.id.reward, "1500");
		type(publish, R.id.introduction, "二层中庭旁");
		photo(publish, R.id.gridview);
		publish.expandInfo(null);
		ExpandInfoActivity expand = next(ExpandInfoActivity.class);
		expand.floor(expand.findViewById(R.id.expand_choose_floor_tv));
		choose(expand, FloorChooseFragment.class, "2F");
		fill(expand);
		expand.contact(expand.findViewById(R.id.contact));
		choose(expand, ContactChooseFragment.class, "赵敏");
		expand.submit(null);

		dialog(expand, PublishDialogView.class).getView().findViewById(R.id.pay).performClick();
		PublishContractActivity contract = next(PublishContractActivity.class);
		contract.consider(null);
		// The contract step ends by starting MainActivity, which this takes from the queue.
		started(MainActivity.class);
		ListView mine = (ListView) main.findViewById(R.id.publish_listview);
		// The name column shows the mall and the shop code, and the pay state must read unpaid.
		waitUntil("the published list", () -> "浦江天地广场 2F-06 待支付".equals(row(mine, 0)));
		// Reads the new order back by the id it received from the API.
		JSONObject o = order("1003");
		JSONObject ex = o.getJSONArray("list").getJSONObject(0);
		// A single joined string compares contact, floor id, property type and business type, so a
		// mismatch shows all four.
		assertEquals("赵敏 405 2 2", o.getString("linkman") + " " + ex.getString("floor_id") + " "
				+ ex.getString("house_type") + " " + ex.getString("allowBizType"));
	}

	@Test
	public void nonBrandOrderTakesASearchedAddressAndTheDepositWayOpensItOnTheHomeTab() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		main.findViewById(R.id.publish).performClick();
		dialog(main, TypeChooseDialogFragment.class).getView().findViewById(R.id.public_type_nonbrand_btn).performClick();
		PublishActivity publish = next(PublishActivity.class);
		publish.address(null);
		Intent asked = forResult(publish).intent;
		AddressBySearchActivity search = start(AddressBySearchActivity.class, asked);
		type(search, R.id.address, "正大");
		pick((ListView) search.findViewById(R.id.address_search_listview), R.id.name, "正大广场");
		shadowOf(publish).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The field shows the place's address without its name, while the stored order keeps both,
		// as the last assertion checks.
		assertEquals("浦东新区陆家嘴西路168号", text(publish, R.id.address));

		type(publish, R.id.name, "陆家嘴临街铺");
		type(publish, R.id.reward, "900");
		type(publish, R.id.introduction, "地铁口旁");
		photo(publish, R.id.gridview);
		publish.expandInfo(null);
		ExpandInfoActivity expand = next(ExpandInfoActivity.class);
		// A non-brand order has no mall, so the floor chooser is hidden.
		assertEquals(View.GONE, expand.findViewById(R.id.expand_choose_floor_tv).getVisibility());
		fill(expand);
		expand.submit(null);
		dialog(expand, PublishDialogView.class).getView().findViewById(R.id.deposit).performClick();
		// The deposit way is accepted on PublishDepositActivity and then returns to MainActivity.
		next(PublishDepositActivity.class).accept(null);
		started(MainActivity.class);

		// Opens the home tab's normal filter and fires the swipe layout's refresh listener, read
		// by reflection from mListener because the layout has no public way to trigger it, so the
		// list reloads with the new order.
		main.findViewById(R.id.home_filter_normal_tv).performClick();
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
				main.findViewById(R.id.swipeLayout), "mListener")).onRefresh();
		AdapterView<?> orders = (AdapterView<?>) main.findViewById(R.id.home_gridview);
		waitUntil("the home tab", () -> texts(orders, R.id.store_name_tv).contains("陆家嘴临街铺"));
		JSONObject o = order("1003");
		// The city comes from the picked place.
		assertEquals("310100", o.getString("city"));
		assertEquals("浦东新区陆家嘴西路168号正大广场", o.getString("address"));
	}

	@Test
	public void bothStepsRefuseAMissingRequiredField() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		PublishActivity publish = start(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PublishActivity.class).putExtra("nonbrand", 1));
		publish.expandInfo(null);
		// Refusals come in order: first the name, then, with name, introduction and picture given,
		// the street address.
		assertEquals("请输入地产名称", toast());
		type(publish, R.id.name, "临街铺");
		type(publish, R.id.introduction, "简介");
		photo(publish, R.id.gridview);
		publish.expandInfo(null);
		assertEquals("请输入商铺地址", toast());

		ExpandInfoActivity expand = start(ExpandInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ExpandInfoActivity.class).putExtra("nonBrand", 1));
		// Waits for the type list so that the business-type check at the end runs against a loaded
		// grid.
		waitUntil("the type grid", () -> ((AdapterView<?>) expand.findViewById(R.id.gridview)).getAdapter() != null);
		expand.submit(null);
		assertEquals("请输入租金", toast());
		type(expand, R.id.rent_price, "15");
		type(expand, R.id.built_area, "200");
		type(expand, R.id.lease_area, "180");
		expand.submit(null);
		// After the rent and both areas, the property type is the next required field, then the
		// business type.
		assertEquals("请选择地产类型", toast());
		expand.dcType(expand.findViewById(R.id.dcname));
		choose(expand, DcYtKtChooseFragment.class, "购物中心");
		expand.submit(null);
		assertEquals("请选择业态类型", toast());
		// None of the refusals may open the pay dialog.
		assertTrue(expand.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PublishDialogView));
	}

	@Test
	public void typeListsThatHaveNotAnsweredRefuseTheSubmitOrSendNoOperateStyle() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		Intent street = new Intent(RuntimeEnvironment.getApplication(), ExpandInfoActivity.class).putExtra("nonBrand", 1);
		// With both type lists unanswered, all and allOperateType have nothing to select, so even
		// a filled form is refused for the business type.
		ExpandInfoActivity expand = startWithout(ExpandInfoActivity.class, street, "isYt=0", "isJy=0");
		expand.all(null);
		expand.allOperateType(null);
		type(expand, R.id.rent_price, "15");
		type(expand, R.id.built_area, "200");
		type(expand, R.id.lease_area, "180");
		expand.dcType(expand.findViewById(R.id.dcname));
		choose(expand, DcYtKtChooseFragment.class, "购物中心");
		expand.submit(null);
		assertEquals("请选择业态类型", toast());

		// Only the operate-style list is left unanswered, so the business type chosen in fill is
		// sent and the operate style stays empty.
		ExpandInfoActivity loaded = startWithout(ExpandInfoActivity.class, street, "isJy=0");
		fill(loaded);
		loaded.allOperateType(null);
		loaded.submit(null);
		JSONObject sent = new JSONObject(dialog(loaded, PublishDialogView.class).getArguments().getString("expandInfo"));
		// allowBizType "2" and an empty mgt_style_type join to "2 ".
		assertEquals("2 ", sent.getString("allowBizType") + " " + sent.getString("mgt_style_type"));
	}

	/** Fills what ExpandInfoActivity requires: rent, areas, property type 购物中心 and business type 零售. */
	static void fill(ExpandInfoActivity expand) throws Exception {
		// The contact and the type grid both load asynchronously; fill waits for both so the
		// contact is set and the grid has views to click.
		waitUntil("the contact and type grids", () -> "王立".equals(text(expand, R.id.contact))
				&& ((AdapterView<?>) expand.findViewById(R.id.gridview)).getAdapter() != null);
		type(expand, R.id.rent_price, "15");
		type(expand, R.id.built_area, "200");
		type(expand, R.id.lease_area, "180");
		expand.dcType(expand.findViewById(R.id.dcname));
		choose(expand, DcYtKtChooseFragment.class, "购物中心");
		AdapterView<?> types = (AdapterView<?>) expand.findViewById(R.id.gridview);
		// Clicks position 1 of the type grid, the business type named in fill's doc; it is stored
		// as allowBizType 2.
		types.getAdapter().getView(1, null, types).performClick();
	}

	/** The name and pay state of a row of the manager tab's published list. */
	static String row(ListView list, int i) {
		// Builds the row for position i from the adapter instead of reading a shown child view.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.publish_adapter_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.publish_adapter_payState)).getText();
	}
}
