/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/index/ - the home tab's
 * malls and street-shop orders (filters by the city/area ids of the app's areas table, option ids
 * and sort), a mall's orders, an order's header for the detail screens, taking an order (its
 * publisher is told by push), public profiles; and /order/detail, the order's web page that the
 * detail screens load.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.fenvetra.stub.StubServer.Raw;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IndexApi implements StubServer.Api {

	static final int PAGE_SIZE = 10;
	private static final String[] STATUS_NAMES = { "待支付", "已支付", "", "撤销", "已发赏金", "完成" };

	private final Store store;

	IndexApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "getShopInfo":
			return malls(p);
		case "getPublishList":
			return publishList(p);
		case "getShopForOrderInfo":
			return shopOrders(p);
		case "getPublishInfo":
			return publishInfo(p);
		case "takeOrder":
			return takeOrder(p);
		case "getUserCompanyInfo":
			return profile(p, false);
		case "getTakeUserCompanyInfo":
			return profile(p, true);
		case "detail":
			return detailPage(p);
		default:
			throw new ApiError("接口不存在");
		}
	}

	/** Whether a record lies in the given province/city/area ids; "" matches any. */
	static boolean inPlace(Params p, String province, String city, String area) {
		return (p.get("province").isEmpty() || p.get("province").equals(province))
				&& (p.get("city").isEmpty() || p.get("city").equals(city))
				&& (p.get("area").isEmpty() || p.get("area").equals(area));
	}

	static String firstImage(String images) {
		int comma = images.indexOf(',');
		return comma < 0 ? images : images.substring(0, comma);
	}

	static String expand(Store.Order o, String key) {
		return Store.str(o.expand, key);
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An order as a MainPublish (home grid, profile lists). */
	static Map<String, Object> mainPublish(Store store, Store.Order o) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", o.id);
		m.put("image", firstImage(o.image));
		m.put("name", o.name);
		m.put("address", o.address);
		m.put("circleName", store.bizCircleName(o.bcId));
		m.put("rent_price", expand(o, "rent_price"));
		m.put("lease_area", expand(o, "lease_area"));
		m.put("reward", Store.money(o.reward));
		m.put("status", STATUS_NAMES[o.status]);
		m.put("images", firstImage(o.image));
		return m;
	}

	/** Home "brand" tab: malls of the chosen place with their open orders. */
	private Object malls(Params p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		final Map<Map<String, Object>, Long> created = new IdentityHashMap<Map<String, Object>, Long>();
		String keywords = p.get("keywords");
		for (Store.Shop s : store.shops.values()) {
			if (!inPlace(p, s.province, s.city, s.area)
					|| !(keywords.isEmpty() || s.name.contains(keywords) || s.address.contains(keywords))) {
				continue;
			}
			int all = 0, open = 0;
			double top = 0;
			for (Store.Order o : store.orders.values()) {
				if (o.shopId.equals(s.id) && "0".equals(o.nonBrand) && o.status != Store.UNPAID) {
					all++;
					if (o.open()) {
						open++;
						top = Math.max(top, o.reward);
					}
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", s.id);
			m.put("name", s.name);
			m.put("address", s.address);
			m.put("images", firstImage(s.images));
			m.put("storeCnt", all);
			m.put("orderCnt", open);
			m.put("reward", Store.money(top));
			m.put("surplusStoreCnt", open);
			list.add(m);
			created.put(m, s.createTime);
		}
		final String sort = p.get("sortId").isEmpty() ? "2" : p.get("sortId");
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c;
				if ("3".equals(sort) || "4".equals(sort)) {
					c = Double.compare(number((String) a.get("reward")), number((String) b.get("reward")));
				} else {
					c = Long.compare(created.get(a), created.get(b));
				}
				return "1".equals(sort) || "3".equals(sort) ? c : -c;
			}
		});
		return Store.page(list, p.get("pageNo"), PAGE_SIZE);
	}

	/** Home "non-brand" tab: open street-shop orders, filtered and sorted. */
	private Object publishList(Params p) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		String nonBrand = p.get("nonBrand").isEmpty() ? "1" : p.get("nonBrand");
		for (Store.Order o : store.orders.values()) {
			if (!o.open() || !o.nonBrand.equals(nonBrand) || !inPlace(p, o.province, o.city, o.area)) {
				continue;
			}
			if (!p.get("allowBizType").isEmpty()
					&& !Arrays.asList(expand(o, "allowBizType").split(",")).contains(p.get("allowBizType"))) {
				continue;
			}
			if (!p.get("house_type").isEmpty() && !p.get("house_type").equals(expand(o, "house_type"))) {
				continue;
			}
			list.add(o);
		}
		sortOrders(list, p.get("sortId").isEmpty() ? "2" : p.get("sortId"));
		List<Object> out = new ArrayList<Object>();
		for (Store.Order o : Store.page(list, p.get("pageNo"), PAGE_SIZE)) {
			out.add(mainPublish(store, o));
		}
		return out;
	}

	/** Sort ids of the app's Sort lists: 1/2 newest, 3/4 reward, 5/6 rent; odd ascending. */
	static void sortOrders(List<Store.Order> list, final String sort) {
		Collections.sort(list, new Comparator<Store.Order>() {
			@Override
			public int compare(Store.Order a, Store.Order b) {
				int c;
				if ("3".equals(sort) || "4".equals(sort)) {
					c = Double.compare(a.reward, b.reward);
				} else if ("5".equals(sort) || "6".equals(sort)) {
					c = Double.compare(number(expand(a, "rent_price")), number(expand(b, "rent_price")));
				} else {
					c = Long.compare(a.createTime, b.createTime);
				}
				if (c == 0) {
					c = Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));
				}
				boolean asc = "1".equals(sort) || "3".equals(sort) || "5".equals(sort);
				return asc ? c : -c;
			}
		});
	}

	/** The open orders inside one mall, newest first. */
	private Object shopOrders(Params p) {
		Store.Shop s = store.shop(p.get("shopId"));
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : store.orders.values()) {
			if (o.open() && o.shopId.equals(s.id) && "0".equals(o.nonBrand)) {
				list.add(o);
			}
		}
		sortOrders(list, "2");
		List<Object> out = new ArrayList<Object>();
		for (Store.Order o : Store.page(list, p.get("pageNo"), PAGE_SIZE)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("shopId", s.id);
			m.put("orderNo", o.id);
			m.put("storeImage", firstImage(o.image));
			m.put("name", o.name);
			m.put("province", o.province);
			m.put("city", o.city);
			m.put("area", o.area);
			m.put("address", o.address);
			m.put("rent_price", expand(o, "rent_price"));
			m.put("lease_area", expand(o, "lease_area"));
			m.put("shop_code", o.shopCode);
			m.put("reward", Store.money(o.reward));
			out.add(m);
		}
		return out;
	}

	/** The header of an order's detail screens, seen by the user uid. */
	private Object publishInfo(Params p) {
		Store.Order o = store.order(p.get("id"));
		Store.Account pub = store.accounts.get(o.uid);
		Store.Take t = store.liveTake(o.id, p.get("uid"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("url", "order/detail?id=" + o.id);
		m.put("payType", o.payType);
		m.put("orderId", o.id);
		m.put("company", pub == null ? "" : store.displayName(pub));
		m.put("linkMan", o.linkman);
		m.put("mobile", o.mobile);
		m.put("shop_code", o.shopCode);
		m.put("isPay", o.isPay());
		m.put("nonBrand", o.nonBrand);
		m.put("linkmanId", o.linkmanId);
		m.put("status", o.status);
		m.put("takeOrderStatus", t == null ? -1 : t.status);
		return m;
	}

	private Object takeOrder(Params p) {
		Store.Account a = store.account(p.get("uid"));
		Store.Order o = store.order(p.get("order_id"));
		if (o.uid.equals(a.id)) {
			throw new ApiError("不能抢自己发布的订单");
		}
		if (!o.open()) {
			throw new ApiError("该订单当前不可抢单");
		}
		if (store.liveTake(o.id, a.id) != null) {
			throw new ApiError("您已抢过此订单");
		}
		Store.Take t = new Store.Take();
		t.id = store.newId("take", 7001);
		t.orderId = o.id;
		t.uid = a.id;
		t.status = Store.TAKEN;
		t.createTime = System.currentTimeMillis();
		store.takes.put(t.id, t);
		store.push(store.account(o.uid).deviceToken, "您发布的订单" + o.id + "（" + o.name + "）有新的抢单", "1", o.id);
		return "抢单成功";
	}

	/**
	 * A user's or company's public profile: published orders (or taken orders), counts and the
	 * share of good ratings (score 4 or 5) among the ratings received.
	 */
	private Object profile(Params p, boolean taken) {
		Store.Account a = store.accounts.get(p.get("id"));
		if (a == null) {
			// a company id: its administrator's profile
			for (Store.Account x : store.accounts.values()) {
				if (x.cid.equals(p.get("id")) && !"1".equals(x.utype)) {
					a = x;
				}
			}
		}
		if (a == null) {
			throw new ApiError("用户不存在");
		}
		List<Store.Order> list = new ArrayList<Store.Order>();
		int complete = 0;
		if (taken) {
			for (Store.Take t : store.takes.values()) {
				if (t.uid.equals(a.id) && t.live()) {
					list.add(store.orders.get(t.orderId));
					complete += t.status == Store.TAKE_PAID ? 1 : 0;
				}
			}
		} else {
			for (Store.Order o : store.orders.values()) {
				if (o.uid.equals(a.id) && o.status != Store.UNPAID) {
					list.add(o);
					complete += o.status == Store.FINISHED ? 1 : 0;
				}
			}
		}
		sortOrders(list, "2");
		int rated = 0, good = 0;
		for (Store.Evaluation e : store.evaluations) {
			if (e.toUid.equals(a.id)) {
				rated++;
				good += e.score >= 4 ? 1 : 0;
			}
		}
		Store.Company c = store.companies.get(a.cid);
		boolean company = !"1".equals(a.utype) && c != null;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.put("name", store.displayName(a));
		m.put("mobile", company && !c.cphone.isEmpty() ? c.cphone : a.ptel);
		m.put("headimage", company ? c.headimage : a.headimage);
		m.put("complete", String.valueOf(complete));
		m.put("amount", String.valueOf(list.size()));
		m.put("rate", rated == 0 ? "暂无" : (good * 100 / rated) + "%");
		List<Object> out = new ArrayList<Object>();
		for (Store.Order o : Store.page(list, p.get("page"), PAGE_SIZE)) {
			out.add(mainPublish(store, o));
		}
		m.put("list", out);
		return m;
	}

	/** The order's web page: its facts and a myapp: link to the publisher's profile. */
	private Object detailPage(Params p) {
		Store.Order o = store.orders.get(p.get("id"));
		if (o == null) {
			return new Raw(404, "text/html; charset=UTF-8", "<html><body>订单不存在</body></html>"
					.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		Store.Account pub = store.accounts.get(o.uid);
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(o.name))
				.append("</title></head><body>");
		sb.append("<h3>").append(esc(o.name)).append(' ').append(esc(o.shopCode)).append("</h3>");
		sb.append("<p>地址：").append(esc(o.address)).append("</p>");
		sb.append("<p>赏金：").append(Store.money(o.reward)).append("元</p>");
		sb.append("<p>租金：").append(esc(expand(o, "rent_price"))).append("</p>");
		sb.append("<p>面积：").append(esc(expand(o, "lease_area"))).append("㎡</p>");
		sb.append("<p>业态：").append(esc(names("ytList", expand(o, "allowBizType")))).append("</p>");
		sb.append("<p>").append(esc(o.intro)).append("</p>");
		for (String img : o.image.split(",")) {
			if (!img.isEmpty()) {
				sb.append("<img src=\"").append(esc(img)).append("\" width=\"100%\"/>");
			}
		}
		if (pub != null) {
			sb.append("<p>发单人：<a href=\"myapp:utype=").append(pub.utype).append("&id=")
					.append(pub.id).append("\">").append(esc(store.displayName(pub))).append("</a></p>");
		}
		sb.append("</body></html>");
		return Raw.html(sb.toString());
	}

	/** Names of comma-separated ids of a fixed list. */
	String names(String list, String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String n = store.optionName(list, id);
			if (!n.isEmpty()) {
				sb.append(sb.length() > 0 ? "、" : "").append(n);
			}
		}
		return sb.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
