/*
 * Stub backend (replaces the app's server, which cannot be had): /cuoapi/member/ - accounts,
 * login, SMS codes (the gateway is a stand-in: codes are kept, read by StubServer.lastSmsCode),
 * password reset, profiles, company and staff, device token, pay password, appeal, wallet,
 * withdrawal.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.ApiError;
import com.fenvetra.stub.StubServer.Params;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi implements StubServer.Api {

	/** The profile fields editUser may change, one per call. */
	private static final String[] USER_FIELDS = { "headimage", "pnickname", "pname", "pidpic",
			"ppersonalprofile", "pqq", "pgender", "plandline", "email" };
	private static final String[] CONTACT_FIELDS = { "pname", "ptel", "cduty", "email", "headimage" };

	private final Store store;

	MemberApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		switch (action) {
		case "login":
			return login(p);
		case "getVerifyCode":
			return verifyCode(p);
		case "forget":
			return forget(p);
		case "userRegister":
			return userRegister(p);
		case "cpRegister":
			return cpRegister(p);
		case "getUserInfo":
			return userInfo(store.account(p.get("id")));
		case "editUser":
			return editUser(p);
		case "bindAli":
			return bindAli(p);
		case "updateDeviceToken":
			return updateDeviceToken(p);
		case "getCompany":
			return company(p);
		case "editCompany":
			return editCompany(p);
		case "getCompanyUserList":
			return companyUsers(company(p.get("cid")).cid);
		case "addCompanyUser":
			return addCompanyUser(p);
		case "deleteCompanyUser":
			return deleteCompanyUser(p);
		case "findPaypwd":
			return findPaypwd(p);
		case "modifyPaypwd":
			return modifyPaypwd(p);
		case "applyCompany":
			return appeal(p);
		case "getWalletList":
			return walletList(p);
		case "withdraw":
			return withdraw(p);
		default:
			throw new ApiError("接口不存在");
		}
	}

	static Map<String, Object> user(Store.Account a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.put("loginName", a.ptel);
		m.put("utype", a.utype);
		m.put("cid", a.cid);
		return m;
	}

	/** Every account of the phone, when the password is that of one of them. */
	private Object login(Params p) {
		List<Store.Account> list = store.accountsByPhone(p.get("ptel"));
		if (list.isEmpty()) {
			throw new ApiError("该手机号未注册");
		}
		boolean ok = false;
		for (Store.Account a : list) {
			ok |= a.passwd.equals(p.get("passwd"));
		}
		if (!ok) {
			throw new ApiError("密码错误");
		}
		List<Object> users = new ArrayList<Object>();
		for (Store.Account a : list) {
			users.add(user(a));
		}
		return users;
	}

	/** The SMS gateway stand-in: makes the code and keeps it; it is not sent back. */
	private Object verifyCode(Params p) {
		String phone = p.get("uid");
		if (!phone.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号");
		}
		store.smsCodes.put(phone, String.format("%06d", store.random.nextInt(1000000)));
		return new LinkedHashMap<String, Object>();
	}

	private void checkCode(String phone, String code) {
		String kept = store.smsCodes.get(phone);
		if (kept == null || !kept.equals(code)) {
			throw new ApiError("验证码错误");
		}
		store.smsCodes.remove(phone);
	}

	private Object forget(Params p) {
		List<Store.Account> list = store.accountsByPhone(p.get("ptel"));
		if (list.isEmpty()) {
			throw new ApiError("该手机号未注册");
		}
		checkCode(p.get("ptel"), p.get("vcode"));
		for (Store.Account a : list) {
			a.passwd = p.get("passwd");
		}
		return "密码已重置";
	}

	private Object userRegister(Params p) {
		String ptel = p.get("ptel");
		if (!ptel.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号");
		}
		for (Store.Account a : store.accountsByPhone(ptel)) {
			if ("1".equals(a.utype)) {
				throw new ApiError("该手机号已注册");
			}
		}
		checkCode(ptel, p.get("vcode"));
		Store.Account a = store.newAccount(ptel, p.get("passwd"), "1", "");
		a.paypwd = p.get("paypwd");
		a.pname = p.get("pname");
		a.pid = p.get("pid");
		a.pidpic = p.get("pidpic");
		return user(a);
	}

	private Object cpRegister(Params p) {
		String ptel = p.get("ptel");
		if (!ptel.matches("1\\d{10}")) {
			throw new ApiError("请输入正确的手机号");
		}
		for (Store.Account a : store.accountsByPhone(ptel)) {
			if (!"1".equals(a.utype)) {
				throw new ApiError("该手机号已注册企业账户");
			}
		}
		if (p.get("cfullname").isEmpty()) {
			throw new ApiError("请输入公司名称");
		}
		Store.Company c = store.newCompany(ptel);
		c.cfullname = p.get("cfullname");
		c.caddress = p.get("caddress");
		c.clicense = p.get("clicense");
		c.ccontact = p.get("ccontact");
		c.cphone = p.get("cphone");
		c.cduty = p.get("cduty");
		c.email = p.get("email");
		if (!c.ccontact.isEmpty()) {
			store.newContact(c.cid, c.ccontact, c.cphone, c.cduty, c.email);
		}
		return user(store.newAccount(ptel, p.get("passwd"), "2", c.cid));
	}

	private int submitCount(String uid) {
		int n = 0;
		for (Store.Order o : store.orders.values()) {
			if (o.uid.equals(uid)) {
				n++;
			}
		}
		return n;
	}

	private int takeCount(String uid) {
		int n = 0;
		for (Store.Take t : store.takes.values()) {
			if (t.uid.equals(uid) && t.live()) {
				n++;
			}
		}
		return n;
	}

	private Object userInfo(Store.Account a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ptel", a.ptel);
		m.put("aliacount", a.aliacount);
		m.put("pidpic", a.pidpic);
		m.put("walletId", a.walletId);
		m.put("pnickname", a.pnickname);
		m.put("email", a.email);
		m.put("plandline", a.plandline);
		m.put("takeordercnt", String.valueOf(takeCount(a.id)));
		m.put("submitordercnt", String.valueOf(submitCount(a.id)));
		m.put("headimage", a.headimage);
		m.put("cash", Store.money(a.cash));
		m.put("pqq", a.pqq);
		m.put("pname", a.pname);
		m.put("ppersonalprofile", a.ppersonalprofile);
		m.put("pgender", a.pgender);
		return m;
	}

	private Object editUser(Params p) {
		Store.Account a = store.account(p.get("id"));
		boolean changed = false;
		for (String f : USER_FIELDS) {
			if (!p.has(f)) {
				continue;
			}
			String v = p.get(f);
			switch (f) {
			case "headimage": a.headimage = v; break;
			case "pnickname": a.pnickname = v; break;
			case "pname": a.pname = v; break;
			case "pidpic": a.pidpic = v; break;
			case "ppersonalprofile": a.ppersonalprofile = v; break;
			case "pqq": a.pqq = v; break;
			case "pgender": a.pgender = v; break;
			case "plandline": a.plandline = v; break;
			default: a.email = v; break;
			}
			changed = true;
		}
		if (!changed) {
			throw new ApiError("没有要修改的内容");
		}
		return "修改成功";
	}

	private Object bindAli(Params p) {
		Store.Account a = store.account(p.get("uid"));
		if (!a.walletId.equals(p.get("id"))) {
			throw new ApiError("钱包不存在");
		}
		if (p.get("aliacount").isEmpty()) {
			throw new ApiError("请输入支付宝账号");
		}
		a.aliacount = p.get("aliacount");
		return "绑定成功";
	}

	private Object updateDeviceToken(Params p) {
		Store.Account a = store.account(p.get("id"));
		a.deviceToken = p.get("deviceToken");
		a.appType = p.get("appType");
		return "更新成功";
	}

	private Store.Company company(String cid) {
		Store.Company c = store.companies.get(cid);
		if (c == null) {
			throw new ApiError("公司不存在");
		}
		return c;
	}

	private Object company(Params p) {
		Store.Company c = company(p.get("cid"));
		Store.Account a = store.accounts.get(p.get("id"));
		if (a == null || !c.cid.equals(a.cid)) {
			throw new ApiError("无权查看该公司");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("headimage", c.headimage);
		m.put("cduty", c.cduty);
		m.put("cash", Store.money(a.cash));
		m.put("ptel", c.ptel);
		m.put("cphone", c.cphone);
		m.put("email", c.email);
		m.put("ccontact", c.ccontact);
		m.put("cfullname", c.cfullname);
		m.put("caddress", c.caddress);
		m.put("clicense", c.clicense);
		m.put("ccomment", c.ccomment);
		m.put("submitordercnt", String.valueOf(submitCount(a.id)));
		m.put("takeordercnt", String.valueOf(takeCount(a.id)));
		m.put("contactList", companyUsers(c.cid));
		return m;
	}

	/** Fields sent "" stay as they are; jsonStr entries change staff members by id. */
	private Object editCompany(Params p) {
		Store.Company c = company(p.get("cid"));
		List<JsonObject> entries = Store.jsonObjects(p.has("jsonStr") ? p.get("jsonStr") : "[]");
		for (JsonObject e : entries) {
			Store.Contact ct = store.contacts.get(Store.str(e, "id"));
			if (ct == null || !ct.cid.equals(c.cid)) {
				throw new ApiError("联系人不存在");
			}
		}
		if (!p.get("cfullname").isEmpty()) c.cfullname = p.get("cfullname");
		if (!p.get("caddress").isEmpty()) c.caddress = p.get("caddress");
		if (!p.get("clicense").isEmpty()) c.clicense = p.get("clicense");
		if (!p.get("ccomment").isEmpty()) c.ccomment = p.get("ccomment");
		if (!p.get("ccontact").isEmpty()) c.ccontact = p.get("ccontact");
		if (!p.get("cphone").isEmpty()) c.cphone = p.get("cphone");
		if (!p.get("cduty").isEmpty()) c.cduty = p.get("cduty");
		if (!p.get("email").isEmpty()) c.email = p.get("email");
		if (!p.get("headimage").isEmpty()) c.headimage = p.get("headimage");
		for (JsonObject e : entries) {
			Store.Contact ct = store.contacts.get(Store.str(e, "id"));
			for (String f : CONTACT_FIELDS) {
				if (!e.has(f)) {
					continue;
				}
				String v = Store.str(e, f);
				switch (f) {
				case "pname": ct.pname = v; break;
				case "ptel": ct.ptel = v; break;
				case "cduty": ct.cduty = v; break;
				case "email": ct.email = v; break;
				default: ct.headimage = v; break;
				}
			}
		}
		return "修改成功";
	}

	private List<Object> companyUsers(String cid) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Contact c : store.contacts.values()) {
			if (c.cid.equals(cid)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", c.id);
				m.put("headimage", c.headimage);
				m.put("pname", c.pname);
				m.put("cduty", c.cduty);
				m.put("ptel", c.ptel);
				m.put("email", c.email);
				list.add(m);
			}
		}
		return list;
	}

	private Object addCompanyUser(Params p) {
		Store.Company c = company(p.get("cid"));
		Store.Account a = store.account(p.get("id"));
		if (!c.cid.equals(a.cid)) {
			throw new ApiError("无权操作该公司");
		}
		if (p.get("pname").isEmpty() || p.get("ptel").isEmpty()) {
			throw new ApiError("请输入联系人姓名和电话");
		}
		for (Store.Contact ct : store.contacts.values()) {
			if (ct.cid.equals(c.cid) && ct.ptel.equals(p.get("ptel"))) {
				throw new ApiError("该联系人已存在");
			}
		}
		store.newContact(c.cid, p.get("pname"), p.get("ptel"), p.get("cduty"), p.get("email"));
		return "添加成功";
	}

	private Object deleteCompanyUser(Params p) {
		if (store.contacts.remove(p.get("id")) == null) {
			throw new ApiError("联系人不存在");
		}
		return "联系人删除成功";
	}

	/** The account's mail: a company account's is its company's. */
	static String emailOf(Store store, Store.Account a) {
		Store.Company c = store.companies.get(a.cid);
		return !"1".equals(a.utype) && c != null ? c.email : a.email;
	}

	/** Mails a new pay password to the account's own address. */
	private Object findPaypwd(Params p) {
		Store.Account a = store.account(p.get("id"));
		String email = emailOf(store, a);
		if (email.isEmpty()) {
			throw new ApiError("账户未绑定邮箱");
		}
		if (!email.equalsIgnoreCase(p.get("email"))) {
			throw new ApiError("邮箱与账户绑定的邮箱不一致");
		}
		String pwd = String.format("%06d", store.random.nextInt(1000000));
		a.paypwd = Store.md5(pwd);
		store.sendMail(email, "支付密码重置", "您的新支付密码为 " + pwd + "，请登录后及时修改。");
		return "新支付密码已发送到您的邮箱";
	}

	private Object modifyPaypwd(Params p) {
		Store.Account a = store.account(p.get("id"));
		if (!a.paypwd.isEmpty() && !a.paypwd.equals(p.get("oldpaypwd"))) {
			throw new ApiError("原支付密码错误");
		}
		a.paypwd = p.get("paypwd");
		return "支付密码修改成功";
	}

	private Object appeal(Params p) {
		store.account(p.get("uid"));
		boolean known = false;
		for (JsonElement e : store.fixed.getAsJsonArray("complainTypes")) {
			known |= e.getAsJsonObject().get("id").getAsString().equals(p.get("type"));
		}
		if (!known) {
			throw new ApiError("请选择申诉类型");
		}
		if (p.get("context").isEmpty()) {
			throw new ApiError("请输入申诉内容");
		}
		Store.Complaint c = new Store.Complaint();
		c.id = store.newId("complaint", 1);
		c.uid = p.get("uid");
		c.type = p.get("type");
		c.content = p.get("context");
		c.time = System.currentTimeMillis();
		store.complaints.add(c);
		return "申诉成功";
	}

	/** The account's money movements, newest first. */
	private Object walletList(Params p) {
		Store.Account a = store.account(p.get("uid"));
		List<Object> list = new ArrayList<Object>();
		for (int i = store.wallet.size() - 1; i >= 0; i--) {
			Store.WalletRecord w = store.wallet.get(i);
			if (w.uid.equals(a.id)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("common", w.text);
				m.put("createTime", Store.time(w.time));
				list.add(m);
			}
		}
		return list;
	}

	private Object withdraw(Params p) {
		Store.Account a = store.account(p.get("uid"));
		if (!"1".equals(a.utype) && !"2".equals(a.utype)) {
			throw new ApiError("您的账号类型不能提现");
		}
		double amount = Store.amount(p.get("amount"), "提现金额不正确");
		if (p.get("account").isEmpty() || p.get("name").isEmpty()) {
			throw new ApiError("请输入收款卡号和开户名称");
		}
		if ("N".equals(p.get("bankflg"))
				&& (p.get("bankName").isEmpty() || p.get("bankAddress").isEmpty())) {
			throw new ApiError("请输入开户行和开户地");
		}
		if (amount > a.cash + 1e-9) {
			throw new ApiError("余额不足");
		}
		a.cash -= amount;
		Store.Withdrawal w = new Store.Withdrawal();
		w.id = store.newId("withdrawal", 1);
		w.uid = a.id;
		w.amount = amount;
		w.bankflg = p.get("bankflg");
		w.account = p.get("account");
		w.name = p.get("name");
		w.bankName = p.get("bankName");
		w.bankAddress = p.get("bankAddress");
		w.time = System.currentTimeMillis();
		store.withdrawals.add(w);
		String card = w.account.length() > 4 ? w.account.substring(w.account.length() - 4) : w.account;
		store.addWallet(a.id, "提现 -" + Store.money(amount) + "元（尾号" + card + "）");
		return "提现申请已提交";
	}
}
