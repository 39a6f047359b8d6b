/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/common/ - banners, laws,
 * complaint types, business circles by city id and the option lists (dcList, ytList, ktList,
 * jyList, jyModeList, fzList, jgList), all from the fixed lists of stub-data.json; and /update/latest,
 * the newest version of the app that the update stand-in (UmengUpdateAgent) asks for.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class CommonApi implements StubServer.Api {

	static final String[] OPTION_LISTS = { "dcList", "ytList", "ktList", "jyList", "jyModeList",
			"fzList", "jgList" };

	private final Store store;

	CommonApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "getPublishBannerList":
			return store.fixed.getAsJsonArray("banners");
		case "getBizCircyle":
			return bizCircles(p.get("city"));
		case "getDcYtKt":
			// every list is sent, whichever the is* flags ask for
			JsonObject lists = new JsonObject();
			for (String name : OPTION_LISTS) {
				lists.add(name, store.fixed.getAsJsonArray(name));
			}
			return lists;
		case "getComplainType":
			return store.fixed.getAsJsonArray("complainTypes");
		case "getLawList":
			// one page holds every law
			return "1".equals(p.get("page")) || p.get("page").isEmpty()
					? store.fixed.getAsJsonArray("laws") : new JsonArray();
		case "lawDetail":
			return lawPage(p.get("id"));
		case "latest":
			return store.fixed.getAsJsonObject("latestVersion");
		default:
			// the web pages that banners and the contract screens open
			JsonObject pages = store.fixed.getAsJsonObject("pages");
			if (pages.has(p.path)) {
				return StubServer.Raw.html(pages.get(p.path).getAsString());
			}
			throw new ApiError("接口不存在");
		}
	}

	/** The law's web page (Constants.LAW_URL: common/lawDetail?id=): its title and date. */
	private Object lawPage(String id) {
		for (JsonElement e : store.fixed.getAsJsonArray("laws")) {
			JsonObject law = e.getAsJsonObject();
			if (law.get("id").getAsString().equals(id)) {
				String title = law.get("title").getAsString().replace("&", "&amp;").replace("<", "&lt;");
				return StubServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h3>" + title + "</h3><p>发布日期："
						+ law.get("createDate").getAsString() + "</p></body></html>");
			}
		}
		return new StubServer.Raw(404, "text/html; charset=UTF-8",
				"<html><body>条款不存在</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The city's business circles; with no city, those of every city. */
	private JsonArray bizCircles(String city) {
		JsonObject all = store.fixed.getAsJsonObject("bizCircles");
		if (!city.isEmpty()) {
			return all.has(city) ? all.getAsJsonArray(city) : new JsonArray();
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> e : all.entrySet()) {
			list.addAll(e.getValue().getAsJsonArray());
		}
		return list;
	}
}
