/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/publish/ - mall search,
 * mall info, adding malls and floors, the publisher's contacts, publishing and editing orders,
 * an order's full detail for editing.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PublishApi implements StubServer.Api {

	static final int SEARCH_PAGE_SIZE = 6;

	/** The keys of OrderDetail.ExpandInfo; each is sent, "" when the order has no value. */
	private static final String[] EXPAND_KEYS = ("id floor_id lease_area rent_price isPw isPy "
			+ "allowBizType house_type room_drop_img surround_area student_people_amount "
			+ "office_people_amount house_people_amount travel_people_amount oil_sep_tank "
			+ "is_inner_decoration is_signs_billboards rd_other_remark public_transit elevator "
			+ "rent_deduction gas rent_format lease_conditions_remark fresh_volume exhaust_volume "
			+ "kindergarten house_type_name primary_school middle_school high_school sep_other ac_cd "
			+ "diameter pa fire_system ra is_propertyRights_other compete competition_brand "
			+ "business_competite mgt_style_type habits water_pressure cable_tv voltage is_ac_or_cb "
			+ "storey is_high_voltage_db_circuit mm_ratio biz_hours competition_type broadband "
			+ "floor_bearing is_provide_drawings supporting tele_line restroom is_junk_room inc_pct cc "
			+ "pf_price column_spacing daily_use_water is_opening project_range unit_price "
			+ "room_rate_pct outlet ba bay roller_ladder structure_type_name is_drainage_water "
			+ "exhaust_heat shop_index lease_remark consumption_group mgt_way_type mgt_other_remark "
			+ "school built_area cargo_ladder scenic structure_type hospital park stadium "
			+ "office_building hotel university average_age").split(" ");

	/** The yes/no flags among them ("0"/"1"); the client parses these as integers. */
	private static final List<String> FLAG_KEYS = Arrays.asList("isPw", "isPy",
			"is_provide_drawings", "is_propertyRights_other", "is_opening",
			"is_high_voltage_db_circuit", "is_drainage_water", "is_ac_or_cb", "is_junk_room",
			"is_inner_decoration", "is_signs_billboards");

	private final Store store;

	PublishApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "getShopInfo":
			return searchMalls(p);
		case "viewShopInfo":
			return shopInfo(store, store.shop(p.get("id")));
		case "addShopInfo":
			return addShop(p);
		case "editShopInfo":
			return addFloors(p);
		case "getLinkList":
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("linkList", linkList(store, store.account(p.get("uid"))));
			return m;
		case "pulishOrder":
			return publish(p);
		case "editOrder":
			return edit(p);
		case "getOrderDetail":
			return detail(p);
		default:
			throw new ApiError("接口不存在");
		}
	}

	/** Malls of the place whose name or address holds the keywords, 6 a page. */
	private Object searchMalls(Params p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String keywords = p.get("keywords");
		for (Store.Shop s : store.shops.values()) {
			if (IndexApi.inPlace(p, s.province, s.city, s.area)
					&& (keywords.isEmpty() || s.name.contains(keywords) || s.address.contains(keywords))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", s.id);
				m.put("name", s.name);
				m.put("address", s.address);
				list.add(m);
			}
		}
		return Store.page(list, p.get("pageNo"), SEARCH_PAGE_SIZE);
	}

	static List<Object> floors(Store.Shop s) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Floor f : s.floors) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("floorId", f.id);
			m.put("floorName", f.name);
			m.put("buildArea", f.buildArea);
			m.put("rentArea", f.rentArea);
			m.put("rentPrice", f.rentPrice);
			m.put("imageurl", f.image);
			list.add(m);
		}
		return list;
	}

	static Map<String, Object> shopInfo(Store store, Store.Shop s) {
		int count = 0;
		for (Store.Order o : store.orders.values()) {
			if (o.shopId.equals(s.id) && o.status != Store.UNPAID) {
				count++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("shopId", s.id);
		m.put("shopName", s.name);
		m.put("province", s.province);
		m.put("city", s.city);
		m.put("area", s.area);
		m.put("address", s.address);
		m.put("bc_id", s.bcId);
		m.put("images", s.images);
		m.put("air_conditioning_type", s.acType);
		m.put("air_conditioning_type_name", store.optionName("ktList", s.acType));
		m.put("floor_height", s.floorHeight);
		m.put("park_space_amount", s.parkSpace);
		m.put("open_time", s.openTime);
		m.put("flooramount", s.floorAmount);
		m.put("count", String.valueOf(count));
		m.put("floor", floors(s));
		return m;
	}

	/** Floors in the app's input naming: name, built_area, lease_area, avg_price, image. */
	private void addFloors(Store.Shop s, String jsonStr) {
		for (JsonObject f : Store.jsonObjects(jsonStr)) {
			if (Store.str(f, "name").isEmpty()) {
				throw new ApiError("请输入楼层名称");
			}
		}
		for (JsonObject f : Store.jsonObjects(jsonStr)) {
			store.newFloor(s, Store.str(f, "name"), Store.str(f, "built_area"),
					Store.str(f, "lease_area"), Store.str(f, "avg_price"), Store.str(f, "image"));
		}
	}

	private Object addShop(Params p) {
		Store.Account a = store.account(p.get("uid"));
		if (p.get("name").isEmpty()) {
			throw new ApiError("请输入商体名称");
		}
		if (p.get("city").isEmpty()) {
			throw new ApiError("请选择商体地址");
		}
		Store.Shop s = new Store.Shop();
		s.name = p.get("name");
		s.longs = p.get("longs");
		s.lats = p.get("lats");
		s.address = p.get("address");
		s.province = p.get("province");
		s.city = p.get("city");
		s.area = p.get("area");
		s.openTime = normalizeDate(p.get("openTimeStr"));
		s.bcId = p.get("bc_id");
		s.acType = p.get("air_conditioning_type");
		s.floorHeight = p.get("floor_height");
		s.parkSpace = p.get("park_space_amount");
		s.floorAmount = p.get("flooramount");
		s.images = p.get("images");
		s.creatorUid = a.id;
		s.createTime = System.currentTimeMillis();
		addFloors(s, p.get("jsonStr"));
		s.id = store.newId("shop", 101);
		store.shops.put(s.id, s);
		return shopInfo(store, s);
	}

	/** "2015-3-7" becomes "2015-03-07"; other text is kept. */
	private static String normalizeDate(String d) {
		String[] parts = d.split("-");
		if (parts.length == 3 && d.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return String.format("%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]));
		}
		return d;
	}

	private Object addFloors(Params p) {
		Store.Shop s = store.shop(p.get("id"));
		store.account(p.get("uid"));
		if (Store.jsonObjects(p.get("jsonStr")).isEmpty()) {
			throw new ApiError("请填写楼层信息");
		}
		addFloors(s, p.get("jsonStr"));
		return "添加楼层成功";
	}

	/** The contacts a user may name on an order: the company's staff, or the person himself. */
	static List<Object> linkList(Store store, Store.Account a) {
		List<Object> list = new ArrayList<Object>();
		if (!"1".equals(a.utype)) {
			for (Store.Contact c : store.contacts.values()) {
				if (c.cid.equals(a.cid)) {
					list.add(linkman(c.pname, c.ptel, c.id));
				}
			}
		}
		if (list.isEmpty()) {
			list.add(linkman(store.displayName(a), a.ptel, a.id));
		}
		return list;
	}

	private static Map<String, Object> linkman(String name, String mobile, String id) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("linkName", name);
		m.put("mobile", mobile);
		m.put("linkmanId", id);
		return m;
	}

	/** Sets an order's place, texts, contact and expand info from publish/edit parameters. */
	private void fill(Store.Order o, Params p) {
		if (p.get("name").isEmpty()) {
			throw new ApiError("请输入名称");
		}
		o.nonBrand = "1".equals(p.get("nonBrand")) ? "1" : "0";
		if ("0".equals(o.nonBrand)) {
			if (p.get("shop_id").isEmpty()) {
				throw new ApiError("请选择商体");
			}
			Store.Shop s = store.shop(p.get("shop_id"));
			o.shopId = s.id;
			o.bcId = p.get("bc_id").isEmpty() ? s.bcId : p.get("bc_id");
			o.province = p.get("province").isEmpty() ? s.province : p.get("province");
			o.city = p.get("city").isEmpty() ? s.city : p.get("city");
			o.area = p.get("area").isEmpty() ? s.area : p.get("area");
			o.address = p.get("address").isEmpty() ? s.address : p.get("address");
			o.shopCode = p.get("shop_code");
			o.floorId = p.get("floorId");
		} else {
			if (p.get("city").isEmpty()) {
				throw new ApiError("请选择地址");
			}
			o.shopId = "";
			o.bcId = "";
			o.province = p.get("province");
			o.city = p.get("city");
			o.area = p.get("area");
			o.address = p.get("address");
			o.shopCode = p.get("shop_code");
			o.floorId = "";
		}
		o.name = p.get("name");
		o.intro = p.get("house_introduction");
		o.image = p.get("image");
		o.linkman = p.get("linkman");
		o.linkmanId = p.get("linkmanId");
		o.mobile = p.get("mobile");
		List<JsonObject> expand = Store.jsonObjects(p.get("jsonStr"));
		o.expand = expand.isEmpty() ? new JsonObject() : expand.get(0);
	}

	/** A new order: unpaid (0) until its earnest money is paid; deposit mode (payType 5) open at once. */
	private Object publish(Params p) {
		Store.Account a = store.account(p.get("uid"));
		Store.Order o = new Store.Order();
		o.uid = a.id;
		fill(o, p);
		o.reward = Store.amount(p.get("reward"), "请输入正确的诚意金金额");
		o.payType = "5".equals(p.get("payType")) ? "5" : "";
		o.status = "5".equals(o.payType) ? Store.PAID : Store.UNPAID;
		o.createTime = System.currentTimeMillis();
		o.id = store.newId("order", 1001);
		store.orders.put(o.id, o);
		return orderId(o);
	}

	private static Map<String, Object> orderId(Store.Order o) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("order_id", o.id);
		return m;
	}

	/** Edits texts, place and details; reward and pay type stay as they are. */
	private Object edit(Params p) {
		Store.Order o = store.order(p.get("id"));
		if (!o.uid.equals(p.get("uid"))) {
			throw new ApiError("无权修改此订单");
		}
		if (o.status != Store.UNPAID && o.status != Store.PAID && o.status != Store.BONUS_PAID) {
			throw new ApiError("订单当前状态不可编辑");
		}
		Store.Order changed = new Store.Order();
		fill(changed, p);
		o.nonBrand = changed.nonBrand;
		o.shopId = changed.shopId;
		o.bcId = changed.bcId;
		o.province = changed.province;
		o.city = changed.city;
		o.area = changed.area;
		o.address = changed.address;
		o.shopCode = changed.shopCode;
		o.floorId = changed.floorId;
		o.name = changed.name;
		o.intro = changed.intro;
		o.image = changed.image;
		o.linkman = changed.linkman;
		o.linkmanId = changed.linkmanId;
		o.mobile = changed.mobile;
		o.expand = changed.expand;
		return orderId(o);
	}

	private Object detail(Params p) {
		Store.Order o = store.order(p.get("id"));
		Store.Account pub = store.account(o.uid);
		Store.Shop s = store.shops.get(o.shopId);
		Map<String, Object> ex = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, JsonElement> e : o.expand.entrySet()) {
			ex.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
		}
		ex.put("id", o.id);
		ex.put("floor_id", o.floorId);
		ex.put("is_high_voltage_db_circuit", IndexApi.expand(o, "isHighVoltage"));
		ex.put("house_type_name", store.optionName("dcList", IndexApi.expand(o, "house_type")));
		ex.put("structure_type_name", store.optionName("jgList", IndexApi.expand(o, "structure_type")));
		for (String k : EXPAND_KEYS) {
			if (!ex.containsKey(k) || ((String) ex.get(k)).isEmpty()) {
				ex.put(k, FLAG_KEYS.contains(k) ? "0" : "");
			}
		}
		List<Object> list = new ArrayList<Object>();
		list.add(ex);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", o.id);
		m.put("shop_id", o.shopId);
		m.put("name", o.name);
		m.put("image", o.image);
		m.put("shop_code", o.shopCode);
		m.put("linkman", o.linkman);
		m.put("mobile", o.mobile);
		m.put("uid", o.uid);
		m.put("province", o.province);
		m.put("city", o.city);
		m.put("area", o.area);
		m.put("address", o.address);
		m.put("house_introduction", o.intro);
		m.put("bc_id", o.bcId);
		m.put("linkList", linkList(store, pub));
		m.put("floor", s == null ? new ArrayList<Object>() : floors(s));
		m.put("list", list);
		return m;
	}
}
