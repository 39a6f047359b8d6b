/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/manager/ - the
 * publisher's orders and the user's takes, takers of an order, bonuses and the order's money
 * flow, cancel/finish, cancelling or revoking takes, the order's QR code (a PNG kept in the
 * storage stand-in) and its scan, meeting confirmations (with a push message sent to the
 * publisher's device token), ratings both ways.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ManagerApi implements StubServer.Api {

	private final Store store;

	ManagerApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "getOrderList":
			return orderList(p);
		case "getTakeOrderList":
			return takeList(p);
		case "getAllTakeUsersList":
			return takeUsers(p);
		case "getTakeUsersList":
			return money(p);
		case "payBonuses":
			return payBonuses(p);
		case "getOrderFlowList":
			return flowList(p);
		case "cancelOrder":
			return cancelOrder(p);
		case "finishOrder":
			return finishOrder(p);
		case "cancelTakeOrder":
			return cancelTake(p, false);
		case "publishCancelTakeOrder":
			return cancelTake(p, true);
		case "getQbcode":
			return qrCode(p);
		case "scanQbcode":
			return scan(p);
		case "confrimMeet":
			return confirmMeet(p);
		case "publishConfrimMeet":
			return publisherConfirmMeet(p);
		case "evaluateTakeUser":
			return evaluateTaker(p);
		case "evaluateOrderUser":
			return evaluatePublisher(p);
		default:
			throw new ApiError("接口不存在");
		}
	}

	private Store.Order ownOrder(String orderId, String uid) {
		Store.Order o = store.order(orderId);
		if (!o.uid.equals(uid)) {
			throw new ApiError("无权操作此订单");
		}
		return o;
	}

	private String mobileOf(Store.Account a) {
		Store.Company c = store.companies.get(a.cid);
		return !"1".equals(a.utype) && c != null && !c.cphone.isEmpty() ? c.cphone : a.ptel;
	}

	private String headOf(Store.Account a) {
		Store.Company c = store.companies.get(a.cid);
		return !"1".equals(a.utype) && c != null ? c.headimage : a.headimage;
	}

	/** The user's published orders, newest first. */
	private Object orderList(Params p) {
		Store.Account a = store.account(p.get("id"));
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : store.orders.values()) {
			if (o.uid.equals(a.id)) {
				list.add(o);
			}
		}
		IndexApi.sortOrders(list, "2");
		List<Object> out = new ArrayList<Object>();
		for (Store.Order o : Store.page(list, p.get("pageNo"), IndexApi.PAGE_SIZE)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", o.id);
			m.put("name", o.name);
			m.put("status", String.valueOf(o.status));
			m.put("orderNo", o.id);
			m.put("reward", Store.money(o.reward));
			m.put("payType", o.payType);
			m.put("publishName", store.displayName(a));
			m.put("takeordercnt", String.valueOf(store.liveTakes(o.id).size()));
			m.put("address", o.address);
			m.put("createTime", Store.time(o.createTime));
			if (!o.shopCode.isEmpty()) {
				m.put("shop_code", o.shopCode);
			}
			out.add(m);
		}
		return out;
	}

	/** The user's takes that are not cancelled or revoked, newest first. */
	private Object takeList(Params p) {
		Store.Account a = store.account(p.get("id"));
		List<Store.Take> list = new ArrayList<Store.Take>();
		for (Store.Take t : store.takes.values()) {
			if (t.uid.equals(a.id) && t.live()) {
				list.add(0, t);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Store.Take t : Store.page(list, p.get("pageNo"), IndexApi.PAGE_SIZE)) {
			Store.Order o = store.orders.get(t.orderId);
			Store.Account pub = store.accounts.get(o.uid);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", t.id);
			m.put("orderNo", o.id);
			m.put("status", String.valueOf(t.status == Store.MET_CONFIRMED && t.depositPaid ? Store.DEPOSIT_PAID
					: t.status));
			m.put("takeordercnt", String.valueOf(store.liveTakes(o.id).size()));
			m.put("linkmanId", o.linkmanId);
			m.put("publishTime", Store.time(o.createTime));
			m.put("payType", o.payType);
			m.put("takeName", store.displayName(pub));
			m.put("linkman", o.linkman);
			m.put("mobile", o.mobile);
			m.put("orderName", o.name);
			m.put("order_id", o.id);
			m.put("orderStatus", String.valueOf(o.status));
			out.add(m);
		}
		return out;
	}

	private Map<String, Object> taker(Store.Take t) {
		Store.Account a = store.account(t.uid);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", t.id);
		m.put("uid", a.id);
		m.put("takeName", store.displayName(a));
		m.put("utype", a.utype);
		m.put("mobile", mobileOf(a));
		m.put("headimage", headOf(a));
		m.put("createTime", Store.time(t.createTime));
		return m;
	}

	/** Everyone holding a take on the order. */
	private Object takeUsers(Params p) {
		Store.Order o = store.order(p.get("order_id"));
		List<Object> list = new ArrayList<Object>();
		for (Store.Take t : store.liveTakes(o.id)) {
			Map<String, Object> m = taker(t);
			m.put("status", String.valueOf(t.status));
			list.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderNo", o.id);
		m.put("name", o.name);
		m.put("address", o.address);
		m.put("list", list);
		return m;
	}

	/** The pool not yet paid out, what was paid out, and the takers who have met the publisher. */
	private Object money(Params p) {
		Store.Order o = store.order(p.get("order_id"));
		List<Object> list = new ArrayList<Object>();
		for (Store.Take t : store.liveTakes(o.id)) {
			if (t.status == Store.MET || t.status == Store.MET_CONFIRMED) {
				Map<String, Object> m = taker(t);
				m.put("meetReward", t.meetReward);
				m.put("exp_rent_price", t.expRentPrice);
				m.put("exp_lease_area", t.expLeaseArea);
				m.put("exp_biz_type", t.expBizType);
				list.add(m);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cash", Store.money(o.paid - o.granted));
		m.put("payReward", Store.money(o.granted));
		m.put("list", list);
		return m;
	}

	/** Pays takers out of the order's pool into their balances. */
	private Object payBonuses(Params p) {
		Store.Order o = ownOrder(p.get("id"), p.get("uid"));
		if (o.status != Store.PAID && o.status != Store.BONUS_PAID) {
			throw new ApiError("订单当前状态不可发放赏金");
		}
		List<JsonObject> entries = Store.jsonObjects(p.get("jsonStr"));
		if (entries.isEmpty()) {
			throw new ApiError("请选择需要发放的用户");
		}
		double sum = 0;
		for (JsonObject e : entries) {
			Store.Take t = store.take(Store.str(e, "id"));
			if (!t.orderId.equals(o.id) || !t.uid.equals(Store.str(e, "uid"))) {
				throw new ApiError("抢单记录不存在");
			}
			if (t.status != Store.MET && t.status != Store.MET_CONFIRMED) {
				throw new ApiError("该抢单人尚未确认见面");
			}
			sum += Store.amount(Store.str(e, "reward"), "请输入正确的金额");
		}
		if (sum > o.paid - o.granted + 1e-9) {
			throw new ApiError("剩余赏金不足");
		}
		for (JsonObject e : entries) {
			Store.Take t = store.take(Store.str(e, "id"));
			double r = Store.amount(Store.str(e, "reward"), "请输入正确的金额");
			Store.Account taker = store.account(t.uid);
			taker.cash += r;
			t.bonus += r;
			t.status = Store.TAKE_PAID;
			o.granted += r;
			store.addWallet(taker.id, "订单" + o.id + "赏金收入 +" + Store.money(r) + "元");
			store.addWallet(o.uid, "订单" + o.id + "发放赏金 " + Store.money(r) + "元给"
					+ store.displayName(taker));
			store.addFlow(o.id, "发放赏金", r);
		}
		o.status = Store.BONUS_PAID;
		return "支付成功";
	}

	private Object flowList(Params p) {
		Store.Order o = ownOrder(p.get("orderId"), p.get("userId"));
		List<Object> list = new ArrayList<Object>();
		for (Store.FlowRecord f : store.flows) {
			if (f.orderId.equals(o.id)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("type", f.type);
				m.put("money", Store.money(f.money));
				m.put("createTime", Store.time(f.time));
				list.add(m);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("reward", Store.money(o.paid));
		m.put("payReward", Store.money(o.paid - o.granted));
		m.put("list", list);
		return m;
	}

	/** Cancels the order; what is left of the paid pool goes back to the publisher's balance. */
	private Object cancelOrder(Params p) {
		Store.Order o = ownOrder(p.get("id"), p.get("uid"));
		if (o.status != Store.UNPAID && o.status != Store.PAID && o.status != Store.BONUS_PAID) {
			throw new ApiError("订单当前状态不可撤销");
		}
		double left = o.paid - o.granted;
		if (left > 0) {
			Store.Account a = store.account(o.uid);
			a.cash += left;
			o.granted += left;
			store.addWallet(a.id, "订单" + o.id + "撤销，退还诚意金 +" + Store.money(left) + "元");
			store.addFlow(o.id, "撤销退款", left);
		}
		for (Store.Bill b : store.bills.values()) {
			if (b.orderId.equals(o.id) && !b.paid) {
				b.cancelled = true;
			}
		}
		o.status = Store.CANCELLED;
		return "撤销成功";
	}

	private Object finishOrder(Params p) {
		Store.Order o = ownOrder(p.get("id"), p.get("uid"));
		if (o.status != Store.PAID && o.status != Store.BONUS_PAID) {
			throw new ApiError("订单当前状态不可结束");
		}
		o.status = Store.FINISHED;
		return "订单完成";
	}

	/** The taker withdraws his take, or the publisher revokes it; not after the bonus is paid. */
	private Object cancelTake(Params p, boolean byPublisher) {
		Store.Take t = store.take(p.get("id"));
		Store.Order o = store.order(t.orderId);
		if (!(byPublisher ? o.uid : t.uid).equals(p.get("uid"))) {
			throw new ApiError("无权操作此抢单");
		}
		if (!t.live() || t.status == Store.TAKE_PAID) {
			throw new ApiError("当前状态不可取消抢单");
		}
		t.status = byPublisher ? Store.TAKE_REVOKED : Store.TAKE_CANCELLED;
		return "取消抢单成功";
	}

	/** The order's QR code image, made on first request; "" while the order is not open. */
	private Object qrCode(Params p) {
		Store.Order o = ownOrder(p.get("id"), p.get("uid"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (!o.open()) {
			m.put("qbcode", "");
			return m;
		}
		if (o.qrToken == null) {
			o.qrToken = "CUO-" + o.id + "-" + Integer.toHexString(0x10000000 + store.random.nextInt(0x70000000));
			o.qrUrl = Store.fileUrl(store.addFile("qrcode-" + o.id + ".png", QrCode.png(o.qrToken)));
		}
		m.put("qbcode", o.qrUrl);
		return m;
	}

	private Store.Order orderByQr(String token) {
		for (Store.Order o : store.orders.values()) {
			if (token.equals(o.qrToken)) {
				return o;
			}
		}
		throw new ApiError("无效的二维码");
	}

	/** The scanner's take on the order whose QR code was scanned. */
	private Object scan(Params p) {
		Store.Account a = store.account(p.get("uid"));
		Store.Order o = orderByQr(p.get("qbcode"));
		if (!o.open()) {
			throw new ApiError("订单当前状态不可确认见面");
		}
		Store.Take t = store.liveTake(o.id, a.id);
		if (t == null) {
			throw new ApiError("您没有抢此订单");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", t.id);
		m.put("order_id", o.id);
		return m;
	}

	/** The taker confirms the meeting; the publisher gets a push message to confirm in turn. */
	private Object confirmMeet(Params p) {
		Store.Take t = store.take(p.get("id"));
		Store.Order o = store.order(p.get("order_id"));
		if (!t.orderId.equals(o.id) || !t.uid.equals(p.get("meetUserId"))) {
			throw new ApiError("无权操作此抢单");
		}
		if (t.status != Store.TAKEN && t.status != Store.MET) {
			throw new ApiError("当前状态不可确认见面");
		}
		if (p.get("exp_biz_type").isEmpty()) {
			throw new ApiError("请输入物业预计业态");
		}
		if (p.get("exp_lease_area").isEmpty()) {
			throw new ApiError("请输入租凭面积");
		}
		t.expBizType = p.get("exp_biz_type");
		t.expLeaseArea = p.get("exp_lease_area");
		t.expRentPrice = p.get("exp_rent_price");
		t.status = Store.MET;

		Map<String, String> value = new LinkedHashMap<String, String>();
		value.put("id", t.id);
		value.put("order_id", o.id);
		value.put("exp_biz_type", t.expBizType);
		value.put("exp_lease_area", t.expLeaseArea);
		value.put("exp_rent_price", t.expRentPrice);
		store.push(store.account(o.uid).deviceToken,
				store.displayName(store.account(t.uid)) + "已确认与您见面，请确认订单" + o.id, "0", new Gson().toJson(value));
		return "提交成功";
	}

	/** The publisher confirms the meeting and names the reward agreed for the taker. */
	private Object publisherConfirmMeet(Params p) {
		Store.Take t = store.take(p.get("id"));
		if (!t.orderId.equals(p.get("order_id"))) {
			throw new ApiError("抢单记录不存在");
		}
		if (t.status != Store.MET && t.status != Store.MET_CONFIRMED) {
			throw new ApiError("抢单人尚未确认见面");
		}
		t.meetReward = Store.money(Store.amount(p.get("meetReward"), "请输入正确的赏金金额"));
		t.status = Store.MET_CONFIRMED;
		return "提交成功";
	}

	private Store.Evaluation rate(String orderId, String takeId, String from, String to, Params p) {
		int score;
		try {
			score = Integer.parseInt(p.get("score"));
		} catch (NumberFormatException e) {
			score = 0;
		}
		if (score < 1 || score > 5) {
			throw new ApiError("请选择星级打分");
		}
		if (p.get("content").isEmpty()) {
			throw new ApiError("请输入评价内容");
		}
		for (Store.Evaluation e : store.evaluations) {
			if (e.orderId.equals(orderId) && e.fromUid.equals(from) && e.toUid.equals(to)) {
				throw new ApiError("您已评价过");
			}
		}
		Store.Evaluation e = new Store.Evaluation();
		e.orderId = orderId;
		e.takeId = takeId;
		e.fromUid = from;
		e.toUid = to;
		e.score = score;
		e.content = p.get("content");
		e.time = System.currentTimeMillis();
		store.evaluations.add(e);
		return e;
	}

	private Object evaluateTaker(Params p) {
		Store.Order o = ownOrder(p.get("orderId"), p.get("uid"));
		if (o.status != Store.FINISHED) {
			throw new ApiError("订单完成后才能评价");
		}
		Store.Take t = store.take(p.get("takeId"));
		if (!t.orderId.equals(o.id) || !t.uid.equals(p.get("evaluatedUserId")) || !t.live()) {
			throw new ApiError("抢单记录不存在");
		}
		rate(o.id, t.id, o.uid, t.uid, p);
		return "评价成功";
	}

	private Object evaluatePublisher(Params p) {
		Store.Order o = store.order(p.get("orderId"));
		Store.Take t = store.liveTake(o.id, p.get("uid"));
		if (t == null) {
			throw new ApiError("您没有抢此订单");
		}
		if (o.status != Store.FINISHED) {
			throw new ApiError("订单完成后才能评价");
		}
		rate(o.id, t.id, t.uid, o.uid, p);
		return "评价成功";
	}
}
