/*
 * Stub backend (replaces the app's server, which cannot be had): the in-memory data and its ids.
 * Built fresh for each StubServer from stub-data.json on the class path (fixed lists and a few
 * seed records). Callers hold the Store's lock (StubServer synchronizes on it).
 */
package com.fenvetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

	// ---- records ----

	/** A login account: personal (utype "1") or company administrator (utype "2", with cid). */
	static class Account {
		String id, ptel, passwd, paypwd = "", utype, cid = "";
		String pname = "", pnickname = "", pgender = "", pqq = "", plandline = "", email = "",
				ppersonalprofile = "", headimage = "", pid = "", pidpic = "", aliacount = "",
				walletId = "", deviceToken = "", appType = "";
		double cash;
	}

	static class Company {
		String cid, ptel = "", cfullname = "", caddress = "", clicense = "", ccomment = "",
				ccontact = "", cphone = "", cduty = "", email = "", headimage = "";
	}

	/** A company's staff member (also offered as the contact person of its orders). */
	static class Contact {
		String id, cid, pname = "", ptel = "", cduty = "", email = "", headimage = "";
	}

	/** A mall (商体) with its floors. */
	static class Shop {
		String id, name = "", province = "", city = "", area = "", address = "", longs = "",
				lats = "", bcId = "", images = "", acType = "", floorHeight = "", parkSpace = "",
				openTime = "", floorAmount = "", creatorUid = "";
		long createTime;
		List<Floor> floors = new ArrayList<Floor>();
	}

	static class Floor {
		String id, name = "", buildArea = "", rentArea = "", rentPrice = "", image = "";
	}

	/** Order status values as the client reads them. */
	static final int UNPAID = 0, PAID = 1, CANCELLED = 3, BONUS_PAID = 4, FINISHED = 5;

	static class Order {
		String id, uid, nonBrand = "0", shopId = "", bcId = "", floorId = "", shopCode = "",
				province = "", city = "", area = "", address = "", name = "", intro = "",
				image = "", payType = "", linkman = "", linkmanId = "", mobile = "";
		/** reward: the earnest money / bounty pool; paid: money in the pool; granted: paid out. */
		double reward, paid, granted;
		int status;
		JsonObject expand = new JsonObject();
		long createTime;
		String qrToken, qrUrl;

		boolean open() {
			return status == PAID || status == BONUS_PAID;
		}

		String isPay() {
			return paid > 0 ? "1" : "0";
		}
	}

	/** Take (抢单) status values: 0 taken, 1 cancelled by the taker, 2 revoked by the publisher,
	 *  3 meeting confirmed by the taker, 4 confirmed by the publisher (meetReward set), 5 bonus paid;
	 *  the taken list shows a confirmed take whose deposit is paid as 6. */
	static final int TAKEN = 0, TAKE_CANCELLED = 1, TAKE_REVOKED = 2, MET = 3, MET_CONFIRMED = 4,
			TAKE_PAID = 5, DEPOSIT_PAID = 6;

	static class Take {
		String id, orderId, uid, expBizType = "", expLeaseArea = "", expRentPrice = "",
				meetReward = "", depositAmount = "", depositEmail = "";
		int status;
		double bonus;
		boolean depositPaid;
		long createTime;

		boolean live() {
			return status != TAKE_CANCELLED && status != TAKE_REVOKED;
		}
	}

	static class Evaluation {
		String orderId, takeId, fromUid, toUid, content;
		int score;
		long time;
	}

	static class Complaint {
		String id, uid, type, content;
		long time;
	}

	/** A bill sent to the bank (online) or mailed as a pay link (offline, deposit). */
	static class Bill {
		String billNo, orderId, uid, type, channel, takeId = "";
		double amount, fee;
		boolean paid, cancelled;
		long time;
	}

	static class WalletRecord {
		String uid, text;
		long time;
	}

	static class FlowRecord {
		String orderId, type;
		double money;
		long time;
	}

	static class Withdrawal {
		String id, uid, bankflg, account, name, bankName, bankAddress;
		double amount;
		long time;
	}

	static class StoredFile {
		String id, name;
		byte[] bytes;
	}

	// ---- data ----

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	final Map<String, Contact> contacts = new LinkedHashMap<String, Contact>();
	final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Take> takes = new LinkedHashMap<String, Take>();
	final Map<String, Bill> bills = new LinkedHashMap<String, Bill>();
	final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
	final List<Evaluation> evaluations = new ArrayList<Evaluation>();
	final List<Complaint> complaints = new ArrayList<Complaint>();
	final List<WalletRecord> wallet = new ArrayList<WalletRecord>();
	final List<FlowRecord> flows = new ArrayList<FlowRecord>();
	final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final List<StubServer.Mail> mails = new ArrayList<StubServer.Mail>();

	/** The fixed lists of stub-data.json (dcList ... jgList, banners, laws, complainTypes, bizCircles). */
	final JsonObject fixed;
	final double payRate;

	final Random random = new Random();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	Store() {
		InputStream in = Store.class.getResourceAsStream("/stub-data.json");
		if (in == null) {
			throw new IllegalStateException("stub-data.json is not on the class path");
		}
		fixed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
				.getAsJsonObject();
		payRate = fixed.get("payRate").getAsDouble();
		seed(fixed.getAsJsonObject("seed"));
	}

	/** Ids are numbers counting up per kind, from the kind's base. */
	String newId(String kind, int base) {
		Integer n = counters.get(kind);
		n = n == null ? base : n + 1;
		counters.put(kind, n);
		return String.valueOf(n);
	}

	// ---- look-ups ----

	Account account(String id) {
		Account a = accounts.get(id);
		if (a == null) {
			throw new StubServer.ApiError("用户不存在");
		}
		return a;
	}

	List<Account> accountsByPhone(String ptel) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : accounts.values()) {
			if (a.ptel.equals(ptel)) {
				list.add(a);
			}
		}
		return list;
	}

	Order order(String id) {
		Order o = orders.get(id);
		if (o == null) {
			throw new StubServer.ApiError("订单不存在");
		}
		return o;
	}

	Shop shop(String id) {
		Shop s = shops.get(id);
		if (s == null) {
			throw new StubServer.ApiError("商体不存在");
		}
		return s;
	}

	Take take(String id) {
		Take t = takes.get(id);
		if (t == null) {
			throw new StubServer.ApiError("抢单记录不存在");
		}
		return t;
	}

	/** The name shown for an account: its company's name, else the person's name or phone. */
	String displayName(Account a) {
		if (!"1".equals(a.utype) && companies.containsKey(a.cid)) {
			return companies.get(a.cid).cfullname;
		}
		if (!a.pname.isEmpty()) {
			return a.pname;
		}
		return a.pnickname.isEmpty() ? a.ptel : a.pnickname;
	}

	/** The user's live take on the order, or null. */
	Take liveTake(String orderId, String uid) {
		for (Take t : takes.values()) {
			if (t.orderId.equals(orderId) && t.uid.equals(uid) && t.live()) {
				return t;
			}
		}
		return null;
	}

	List<Take> liveTakes(String orderId) {
		List<Take> list = new ArrayList<Take>();
		for (Take t : takes.values()) {
			if (t.orderId.equals(orderId) && t.live()) {
				list.add(t);
			}
		}
		return list;
	}

	/** The name of an entry of one of the fixed option lists (dcList ...), or "". */
	String optionName(String list, String id) {
		for (JsonElement e : fixed.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("id").getAsString().equals(id)) {
				return o.get("name").getAsString();
			}
		}
		return "";
	}

	String bizCircleName(String bcId) {
		if (bcId.isEmpty()) {
			return "";
		}
		for (Map.Entry<String, JsonElement> city : fixed.getAsJsonObject("bizCircles").entrySet()) {
			for (JsonElement e : city.getValue().getAsJsonArray()) {
				if (e.getAsJsonObject().get("id").getAsString().equals(bcId)) {
					return e.getAsJsonObject().get("name").getAsString();
				}
			}
		}
		return "";
	}

	// ---- changes ----

	void addWallet(String uid, String text) {
		WalletRecord w = new WalletRecord();
		w.uid = uid;
		w.text = text;
		w.time = System.currentTimeMillis();
		wallet.add(w);
	}

	void addFlow(String orderId, String type, double money) {
		FlowRecord f = new FlowRecord();
		f.orderId = orderId;
		f.type = type;
		f.money = money;
		f.time = System.currentTimeMillis();
		flows.add(f);
	}

	void sendMail(String to, String subject, String body) {
		StubServer.Mail m = new StubServer.Mail();
		m.to = to;
		m.subject = subject;
		m.body = body;
		mails.add(m);
	}

	/**
	 * The push service: a message sent to a device token is handed to the push stand-in of this
	 * process (PushAgent.push), which gives it to the app when the token is its install's.
	 */
	void push(String deviceToken, String text, String notifyType, String notifyValue) {
		UMessage m = new UMessage();
		m.text = text;
		m.extra = new LinkedHashMap<String, String>();
		m.extra.put("notify_type", notifyType);
		m.extra.put("notify_value", notifyValue);
		PushAgent.push(deviceToken, m);
	}

	StoredFile addFile(String name, byte[] bytes) {
		StoredFile f = new StoredFile();
		f.id = newId("file", 1);
		f.name = name;
		f.bytes = bytes;
		files.put(f.id, f);
		return f;
	}

	static String fileUrl(StoredFile f) {
		return "http://upload.qiniu.example/files/" + f.id;
	}

	Account newAccount(String ptel, String passwdMd5, String utype, String cid) {
		Account a = new Account();
		a.id = newId("account", 10001);
		a.ptel = ptel;
		a.passwd = passwdMd5;
		a.utype = utype;
		a.cid = cid;
		a.walletId = newId("wallet", 50001);
		accounts.put(a.id, a);
		return a;
	}

	Company newCompany(String ptel) {
		Company c = new Company();
		c.cid = newId("company", 2001);
		c.ptel = ptel;
		companies.put(c.cid, c);
		return c;
	}

	Contact newContact(String cid, String pname, String ptel, String cduty, String email) {
		Contact c = new Contact();
		c.id = newId("contact", 3001);
		c.cid = cid;
		c.pname = pname;
		c.ptel = ptel;
		c.cduty = cduty;
		c.email = email;
		contacts.put(c.id, c);
		return c;
	}

	Floor newFloor(Shop s, String name, String buildArea, String rentArea, String rentPrice,
			String image) {
		Floor f = new Floor();
		f.id = newId("floor", 401);
		f.name = name;
		f.buildArea = buildArea;
		f.rentArea = rentArea;
		f.rentPrice = rentPrice;
		f.image = image;
		s.floors.add(f);
		return f;
	}

	// ---- seed records ----

	private void seed(JsonObject seed) {
		Map<String, String> accountIds = new HashMap<String, String>();
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject j = e.getAsJsonObject();
			String cid = "";
			if (j.has("company")) {
				JsonObject jc = j.getAsJsonObject("company");
				Company c = newCompany(s(j, "ptel"));
				c.cfullname = s(jc, "cfullname");
				c.caddress = s(jc, "caddress");
				c.ccontact = s(jc, "ccontact");
				c.cphone = s(jc, "cphone");
				c.cduty = s(jc, "cduty");
				c.email = s(jc, "email");
				c.ccomment = s(jc, "ccomment");
				newContact(c.cid, c.ccontact, c.cphone, c.cduty, c.email);
				cid = c.cid;
			}
			Account a = newAccount(s(j, "ptel"), md5(s(j, "password")), s(j, "utype"), cid);
			a.paypwd = md5(s(j, "paypwd"));
			a.pname = s(j, "pname");
			a.email = s(j, "email");
			a.cash = j.has("cash") ? j.get("cash").getAsDouble() : 0;
			accountIds.put(s(j, "key"), a.id);
		}
		Map<String, Shop> shopKeys = new HashMap<String, Shop>();
		for (JsonElement e : seed.getAsJsonArray("malls")) {
			JsonObject j = e.getAsJsonObject();
			Shop s = new Shop();
			s.id = newId("shop", 101);
			s.name = s(j, "name");
			s.province = s(j, "province");
			s.city = s(j, "city");
			s.area = s(j, "area");
			s.address = s(j, "address");
			s.bcId = s(j, "bc_id");
			s.acType = s(j, "air_conditioning_type");
			s.floorHeight = s(j, "floor_height");
			s.parkSpace = s(j, "park_space_amount");
			s.openTime = s(j, "open_time");
			s.floorAmount = s(j, "flooramount");
			s.images = s(j, "images");
			s.creatorUid = accountIds.containsKey(s(j, "creator")) ? accountIds.get(s(j, "creator")) : "";
			s.createTime = parseTime(s(j, "createTime"));
			for (JsonElement fe : j.getAsJsonArray("floors")) {
				JsonObject f = fe.getAsJsonObject();
				newFloor(s, s(f, "name"), s(f, "buildArea"), s(f, "rentArea"), s(f, "rentPrice"), "");
			}
			shops.put(s.id, s);
			shopKeys.put(s(j, "key"), s);
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject j = e.getAsJsonObject();
			Order o = new Order();
			o.id = newId("order", 1001);
			o.uid = accountIds.get(s(j, "publisher"));
			o.nonBrand = s(j, "nonBrand");
			Shop s = shopKeys.get(s(j, "mall"));
			if (s != null) {
				o.shopId = s.id;
				o.bcId = s.bcId;
				o.province = s.province;
				o.city = s.city;
				o.area = s.area;
				o.address = s.address;
				o.floorId = s.floors.isEmpty() ? "" : s.floors.get(0).id;
			} else {
				o.province = s(j, "province");
				o.city = s(j, "city");
				o.area = s(j, "area");
				o.address = s(j, "address");
			}
			o.shopCode = s(j, "shop_code");
			o.name = s(j, "name");
			o.intro = s(j, "house_introduction");
			o.reward = j.get("reward").getAsDouble();
			o.paid = o.reward;
			o.status = PAID;
			o.expand = j.getAsJsonObject("expand");
			o.createTime = parseTime(s(j, "createTime"));
			Account pub = accounts.get(o.uid);
			for (Contact c : contacts.values()) {
				if (c.cid.equals(pub.cid)) {
					o.linkman = c.pname;
					o.linkmanId = c.id;
					o.mobile = c.ptel;
					break;
				}
			}
			orders.put(o.id, o);
			addFlow(o.id, "支付诚意金", o.paid);
		}
	}

	private static String s(JsonObject j, String key) {
		return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
	}

	// ---- formats ----

	static String md5(String plain) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Money as the client shows it: at most two decimals, no trailing zeros ("2000", "12.5"). */
	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString();
	}

	/** A positive amount, or an ApiError with the message. */
	static double amount(String s, String message) {
		try {
			double d = Double.parseDouble(s);
			if (d > 0 && !Double.isInfinite(d)) {
				return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
			}
		} catch (NumberFormatException e) {
			// falls through to the error
		}
		throw new StubServer.ApiError(message);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	static long parseTime(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

	/** The elements of a JSON array text; [] when the text is empty or not an array of objects. */
	static List<JsonObject> jsonObjects(String text) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		try {
			JsonArray arr = JsonParser.parseString(text).getAsJsonArray();
			for (JsonElement e : arr) {
				if (e.isJsonObject()) {
					list.add(e.getAsJsonObject());
				}
			}
		} catch (RuntimeException e) {
			// not a JSON array: no elements
		}
		return list;
	}

	/** A string member of a JSON object, "" when absent or null. */
	static String str(JsonObject j, String key) {
		return s(j, key);
	}

	/** Items of one page (pages count from 1). */
	static <T> List<T> page(List<T> all, String pageNo, int size) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(pageNo));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
