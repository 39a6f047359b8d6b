/*
 * Exercises the mall step of publishing a brand order. The first test finds a mall through the
 * province, city and area choosers and adds a floor through NewFloorActivity. It then submits the
 * mall back to a PublishActivity held by an ActivityController, so the mall arrives through
 * newIntent. The second test creates a new mall in BusinessAddActivity, going through address
 * search, business-circle, opening-date and air-conditioning choosers and the floor rows. It
 * checks that incomplete floors and a missing picture are refused before the mall is stored.
 * Stored malls are read back through publish/viewShopInfo.
 */
package com.fenvetra.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.city.choose.AreaChooseFragment;
import com.fenvetra.activity.city.choose.CityChooseFragment;
import com.fenvetra.activity.city.choose.ProvinceChooseFragment;
import com.fenvetra.activity.homepage.DcYtKtChooseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class BusinessTest extends PublishTestBase {

	@Test
	public void mallFoundByProvinceCityAndAreaGainsAFloorAndIsHandedToThePublishScreen() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		// A controller rather than start() keeps the publish screen alive, so the later newIntent
		// can deliver the chosen mall to it.
		ActivityController<PublishActivity> pc = brandPublish();
		pc.get().business(null);
		BusinessSearchActivity search = next(BusinessSearchActivity.class);
		search.map(null);
		// The map shortcut is only checked to start its screen; the search then continues through
		// the choosers.
		next(AddressByMapActivity.class);
		search.province(search.findViewById(R.id.province));
		choose(search, ProvinceChooseFragment.class, "浙江");
		search.city(search.findViewById(R.id.city));
		choose(search, CityChooseFragment.class, "杭州");
		search.area(search.findViewById(R.id.area));
		choose(search, AreaChooseFragment.class, "西湖区");
		search.search(null);
		pick((ListView) search.findViewById(R.id.listView), R.id.name, "湖畔印象城");

		BusinessEditActivity mall = next(BusinessEditActivity.class);
		waitUntil("the mall", () -> "湖畔印象城".equals(text(mall, R.id.name)));
		mall.newFloor(null);
		// The floor request's intent is reused twice: to start NewFloorActivity and to route its
		// result back to the mall screen.
		Intent asked = forResult(mall).intent;
		NewFloorActivity floor = start(NewFloorActivity.class, asked);
		floor.submit(null);
		// An empty floor form is refused first with the floor-name prompt.
		assertEquals("请输入楼层", toast());
		type(floor, R.id.floorName, "3F");
		type(floor, R.id.buildArea, "6000");
		type(floor, R.id.rentArea, "5000");
		type(floor, R.id.rentPrice, "6");
		floor.submit(null);
		waitUntil("the new floor", floor::isFinishing);
		// Passing the same intent lets the mall screen match the result to its request; only the
		// result code is forwarded, with no data.
		shadowOf(mall).receiveResult(asked, shadowOf(floor).getResultCode(), null);
		mall.submit(null);
		pc.newIntent(started(PublishActivity.class));
		assertEquals("湖畔印象城", text(pc.get(), R.id.name));
		// The mall ends with 3 floors, so it had 2 before the one added here.
		assertEquals(3, api("publish/viewShopInfo", "id", "103").getJSONObject("data").getJSONArray("floor").length());
	}

	@Test
	public void newMallIsAddedWithItsBusinessCircleAndFloorsAndIncompleteRowsOrNoPictureAreRefused() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		ActivityController<PublishActivity> pc = brandPublish();
		BusinessSearchActivity search = start(BusinessSearchActivity.class, new Intent());
		search.newShopInfo(null);
		BusinessAddActivity add = next(BusinessAddActivity.class);
		type(add, R.id.name, "陆家嘴新天地");
		add.address(null);
		// Same pattern as the floor: the address request's intent starts the search screen and
		// carries its result back.
		Intent asked = forResult(add).intent;
		AddressBySearchActivity place = start(AddressBySearchActivity.class, asked);
		type(place, R.id.address, "正大");
		pick((ListView) place.findViewById(R.id.address_search_listview), R.id.name, "正大广场");
		shadowOf(add).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		// The chooser rows have no ids, so they are found by their hint text.
		hinted(add.getWindow().getDecorView(), "请选择商圈").performClick();
		choose(add, BizCircyleChooseFragment.class, "陆家嘴");
		hinted(add.getWindow().getDecorView(), "请选择开业时间").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and the stored open_time becomes
		// 2015-03-07.
		date.updateDate(2015, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		hinted(add.getWindow().getDecorView(), "请选择空调类型").performClick();
		choose(add, DcYtKtChooseFragment.class, "中央空调");
		ViewGroup floors = (ViewGroup) add.findViewById(R.id.floorLayout);
		row(floors, 0, "1F");
		add.addFloor(null);
		add.submit(null);
		// Row 1, added by addFloor, is still empty, so submit refuses with the floor-info prompt.
		assertEquals("请填写楼层信息", toast());
		row(floors, 1, "2F");
		add.submit(null);
		// With both rows filled, the next missing piece is the mall picture.
		assertEquals("请上传商体图", toast());
		photo(add, R.id.gridview);
		add.submit(null);

		pc.newIntent(started(PublishActivity.class));
		assertEquals("陆家嘴新天地", text(pc.get(), R.id.name));
		JSONObject mall = api("publish/viewShopInfo", "id", "104").getJSONObject("data");
		// The chosen business circle is stored by its id.
		assertEquals("4", mall.getString("bc_id"));
		assertEquals("2015-03-07", mall.getString("open_time"));
		assertEquals(2, mall.getJSONArray("floor").length());
	}

	/**
	 * A nonbrand extra of 0 marks the publish screen as a brand order.
	 */
	private static ActivityController<PublishActivity> brandPublish() {
		return Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PublishActivity.class).putExtra("nonbrand", 0)).setup();
	}

	/** The text view showing the hint (the choosers' rows have no ids). */
	private static TextView hinted(View v, String hint) {
		// Depth-first search that returns a TextView whose hint matches; getHint can be null, and
		// String.valueOf turns that into "null" instead of throwing.
		if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
			return (TextView) v;
		}
		// The loop runs only for ViewGroups and stops at the first match; null means no view in
		// the tree has that hint.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = hinted(((ViewGroup) v).getChildAt(i), hint);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Fills the floor row (a FloorView) at the index. */
	private static void row(ViewGroup floors, int i, String name) {
		// Floor rows are direct children of floorLayout in index order; every row gets the same
		// areas and rent, and only the name differs.
		ViewGroup row = (ViewGroup) floors.getChildAt(i);
		((EditText) row.findViewById(R.id.floorName)).setText(name);
		((EditText) row.findViewById(R.id.buildArea)).setText("3000");
		((EditText) row.findViewById(R.id.rentArea)).setText("2500");
		((EditText) row.findViewById(R.id.rentPrice)).setText("10");
	}
}
