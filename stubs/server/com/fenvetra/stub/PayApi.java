/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/pay/ - pay rate, bills
 * for the bank (applyPay) and mailed pay links (offline pay, takers' deposits), deposit mode,
 * appending a reward from the balance; and /netpay, the bank's page stand-in. The bank is a
 * billing service whose stand-in answers that a bill is unpaid: a bill is paid only when a test
 * calls StubServer.markPaid(orderId), never through an HTTP call the app can make.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.fenvetra.stub.StubServer.Raw;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class PayApi implements StubServer.Api {

	static final String BANK_URL = "http://netpay.bank.example/netpay";
	static final String MERCHANT_CODE = "CUO0001";
	static final String BRANCH_ID = "0571";
	static final String CO_NO = "000123";

	private final Store store;

	PayApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "getPayRate":
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("payRate", store.payRate);
			return m;
		case "applyPay":
			return applyPay(p);
		case "payOffline":
			return payOffline(p);
		case "testPaySuccess":
			throw new ApiError("请通过银行完成支付");
		case "additionalReward":
			return appendReward(p);
		case "payDeposit":
			return payDeposit(p);
		case "setPayDeposit":
			return setDepositMode(p);
		case "netpay":
			return bankPage(p);
		default:
			throw new ApiError("接口不存在");
		}
	}

	/** Type "2" pays an unpaid order's earnest money; "3" adds money to an open normal order. */
	private Store.Order payableOrder(Params p) {
		Store.Order o = store.order(p.get("order_id"));
		if (!o.uid.equals(p.get("uid"))) {
			throw new ApiError("无权操作此订单");
		}
		if ("2".equals(p.get("type"))) {
			if (o.status != Store.UNPAID) {
				throw new ApiError("订单已支付");
			}
		} else if ("3".equals(p.get("type"))) {
			if (!o.open() || "5".equals(o.payType)) {
				throw new ApiError("订单当前状态不可追加诚意金");
			}
		} else {
			throw new ApiError("支付类型不正确");
		}
		return o;
	}

	private Store.Bill newBill(Store.Order o, String uid, String type, String channel,
			double amount, double fee) {
		Store.Bill b = new Store.Bill();
		b.billNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + store.newId("bill", 100001);
		b.orderId = o.id;
		b.uid = uid;
		b.type = type;
		b.channel = channel;
		b.amount = amount;
		b.fee = fee;
		b.time = System.currentTimeMillis();
		store.bills.put(b.billNo, b);
		return b;
	}

	private static Map<String, Object> applyPayData(Store.Bill b) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("payUrl", BANK_URL + "?");
		m.put("MerchantCode", MERCHANT_CODE);
		m.put("BranchID", BRANCH_ID);
		m.put("CoNo", CO_NO);
		m.put("BillNo", b.billNo);
		m.put("Amount", String.format("%.2f", b.amount));
		m.put("Date", new SimpleDateFormat("yyyyMMdd").format(new Date(b.time)));
		m.put("MerchantUrl", "http://server.example/cuoapi/pay/notify");
		m.put("MerchantRetUrl", "myapp:payStatus=1");
		m.put("MerchantRetPara", "order_id=" + b.orderId);
		m.put("MerchantPara", "billNo=" + b.billNo);
		m.put("ExpireTimeSpan", "30");
		return m;
	}

	/** A bill for the bank: amount includes the counter fee. */
	private Object applyPay(Params p) {
		Store.Order o = payableOrder(p);
		double amount = Store.amount(p.get("amount"), "支付金额不正确");
		double fee = p.get("counterFee").isEmpty() ? 0 : IndexApi.number(p.get("counterFee"));
		if (fee < 0 || fee >= amount) {
			throw new ApiError("手续费不正确");
		}
		return applyPayData(newBill(o, o.uid, p.get("type"), "online", amount, fee));
	}

	/** A bill whose pay link is mailed to the account's address. */
	private Object payOffline(Params p) {
		Store.Order o = payableOrder(p);
		double reward = Store.amount(p.get("reward"), "支付金额不正确");
		Store.Account a = store.account(o.uid);
		String email = MemberApi.emailOf(store, a);
		if (email.isEmpty()) {
			throw new ApiError("请先设置邮箱");
		}
		double fee = Math.round(reward * store.payRate) / 100.0;
		Store.Bill b = newBill(o, o.uid, p.get("type"), "offline", reward + fee, fee);
		store.sendMail(email, "订单" + o.id + "支付链接", "请打开以下链接支付 " + Store.money(b.amount)
				+ " 元（含手续费 " + Store.money(fee) + " 元）：" + BANK_URL + "?BillNo=" + b.billNo);
		return applyPayData(b);
	}

	/** Deposit-mode orders: the publisher adds to the bounty pool from his balance. */
	private Object appendReward(Params p) {
		Store.Order o = store.order(p.get("id"));
		if (!"5".equals(o.payType) || !o.open()) {
			throw new ApiError("仅进行中的押金抵扣订单可追加赏金");
		}
		double amount = Store.amount(p.get("reward"), "请输入正确的赏金金额");
		Store.Account a = store.account(o.uid);
		if (amount > a.cash + 1e-9) {
			throw new ApiError("余额不足");
		}
		a.cash -= amount;
		o.paid += amount;
		o.reward += amount;
		store.addWallet(a.id, "订单" + o.id + "追加赏金 -" + Store.money(amount) + "元");
		store.addFlow(o.id, "追加赏金", amount);
		return "追加赏金成功";
	}

	/** A taker whose meeting the publisher confirmed asks to pay a deposit: the link is mailed. */
	private Object payDeposit(Params p) {
		Store.Order o = store.order(p.get("id"));
		Store.Take t = store.liveTake(o.id, p.get("resUserId"));
		if (t == null) {
			throw new ApiError("您没有抢此订单");
		}
		if (!"5".equals(o.payType) || o.status != Store.PAID || t.status != Store.MET_CONFIRMED) {
			throw new ApiError("当前不可支付押金");
		}
		if (t.depositPaid) {
			throw new ApiError("押金已支付");
		}
		double amount = Store.amount(p.get("reward"), "请输入正确的押金金额");
		if (!p.get("email").contains("@")) {
			throw new ApiError("请输入正确的E-MAIL");
		}
		t.depositAmount = Store.money(amount);
		t.depositEmail = p.get("email");
		Store.Bill b = newBill(o, t.uid, "deposit", "offline", amount, 0);
		b.takeId = t.id;
		store.sendMail(t.depositEmail, "订单" + o.id + "押金支付链接", "请打开以下链接支付押金 "
				+ Store.money(amount) + " 元：" + BANK_URL + "?BillNo=" + b.billNo);
		return "支付押金成功";
	}

	/** An unpaid order switches to deposit mode (no earnest money): open at once. */
	private Object setDepositMode(Params p) {
		Store.Order o = store.order(p.get("id"));
		if (o.status != Store.UNPAID || "5".equals(o.payType)) {
			throw new ApiError("订单当前状态不可设置押金抵扣");
		}
		for (Store.Bill b : store.bills.values()) {
			if (b.orderId.equals(o.id) && !b.paid) {
				b.cancelled = true;
			}
		}
		o.payType = "5";
		o.status = Store.PAID;
		return "提交成功";
	}

	/** The bank's page for a bill: shows it and its state; the stand-in never takes payment. */
	private Object bankPage(Params p) {
		Store.Bill b = store.bills.get(p.get("BillNo"));
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>网上支付</title></head><body>");
		if (b == null) {
			sb.append("<p>账单不存在</p>");
		} else {
			sb.append("<p>账单号：").append(b.billNo).append("</p>");
			sb.append("<p>金额：").append(String.format("%.2f", b.amount)).append("元</p>");
			if (b.paid) {
				sb.append("<p>状态：已支付</p><a href=\"myapp:payStatus=1\">返回商户</a>");
			} else {
				sb.append("<p>状态：").append(b.cancelled ? "已取消" : "未支付").append("</p>");
			}
		}
		return Raw.html(sb.append("</body></html>").toString());
	}

	/**
	 * Settles the order's open bills (StubServer.markPaid): a first payment opens the order with
	 * the net amount as its pool, appended money adds to the pool, a deposit is marked paid.
	 */
	static boolean settleBills(Store store, String orderId) {
		boolean any = false;
		for (Store.Bill b : store.bills.values()) {
			if (!b.orderId.equals(orderId) || b.paid || b.cancelled) {
				continue;
			}
			Store.Order o = store.orders.get(orderId);
			double net = b.amount - b.fee;
			if ("deposit".equals(b.type)) {
				Store.Take t = store.takes.get(b.takeId);
				t.depositPaid = true;
				store.addWallet(b.uid, "订单" + o.id + "支付押金 -" + Store.money(b.amount) + "元");
				store.addFlow(o.id, "抢单人支付押金", b.amount);
			} else if ("2".equals(b.type)) {
				if (o.status != Store.UNPAID) {
					b.cancelled = true;
					continue;
				}
				o.paid += net;
				o.reward = net;
				o.status = Store.PAID;
				store.addWallet(b.uid, "订单" + o.id + "支付诚意金 -" + Store.money(b.amount)
						+ "元（含手续费" + Store.money(b.fee) + "元）");
				store.addFlow(o.id, "支付诚意金", net);
			} else {
				if (!o.open()) {
					b.cancelled = true;
					continue;
				}
				o.paid += net;
				o.reward += net;
				store.addWallet(b.uid, "订单" + o.id + "追加诚意金 -" + Store.money(b.amount)
						+ "元（含手续费" + Store.money(b.fee) + "元）");
				store.addFlow(o.id, "追加诚意金", net);
			}
			b.paid = true;
			any = true;
		}
		return any;
	}
}
