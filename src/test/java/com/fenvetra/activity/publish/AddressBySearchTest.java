/*
 * Checks the place search screen: typing a keyword lists matching places of the current city, an
 * unknown keyword shows the empty view, and choosing an area before searching again narrows the
 * results. Picking a place finishes the screen with a Location whose province, city and area ids
 * and address follow from the choices made.
 */
package com.fenvetra.activity.publish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvetra.activity.R;
import com.fenvetra.activity.city.choose.AreaChooseFragment;
import com.fenvetra.model.Location;

import org.junit.Test;

public class AddressBySearchTest extends PublishTestBase {

	@Test
	public void anAreaNarrowsThePlaceSearchAndThePickedPlaceCarriesTheChosenIds() throws Exception {
		AddressBySearchActivity search = start(AddressBySearchActivity.class, new Intent());
		ListView list = (ListView) search.findViewById(R.id.address_search_listview);
		type(search, R.id.address, "广场");
		waitUntil("the city's places", () -> texts(list, R.id.name).containsAll(asList("正大广场", "来福士广场", "港汇恒隆广场")));
		type(search, R.id.address, "无此地名");
		// The adapter and the emptyView must agree, so a stale list cannot pass.
		waitUntil("the empty view", () -> list.getAdapter().isEmpty() && search.findViewById(R.id.emptyView).isShown());
		type(search, R.id.address, "广场");
		search.area(search.findViewById(R.id.area));
		choose(search, AreaChooseFragment.class, "徐汇区");
		search.findViewById(R.id.address_search_iv).performClick();
		// A place outside the chosen area dropping out of the list shows the area filter took
		// effect.
		waitUntil("the area's places", () -> !texts(list, R.id.name).contains("正大广场"));
		pick(list, R.id.name, "港汇恒隆广场");
		Location picked = (Location) shadowOf(search).getResultIntent().getSerializableExtra("location");
		// The ids come from the province, city and area of the picked place, not only from the
		// area chooser.
		assertEquals(asList("310000", "310100", "310104", "徐汇区虹桥路1号"),
				asList(picked.provinceId, picked.cityId, picked.areaId, picked.address));
	}
}
