/*
 * Follows an order from the taker's side. A personal taker is registered and made to take an order
 * through the app's own request classes, then logged in. The tests check the taken-order list,
 * cancelling, the publisher's contact dialog, rating the publisher, paying a deposit, and
 * confirming a meeting by scanning its code. State the taker can't make, such as the publisher
 * confirming a meeting, granting a bonus or finishing the order, is also sent with call(). That
 * helper runs a request and waits for its success or VolleyError. The screens are then reloaded or
 * reopened to see the change.
 */
package com.fenvetra.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.model.Location;
import com.fenvetra.model.Money;
import com.fenvetra.model.User;
import com.fenvetra.request.BaseRequest;
import com.fenvetra.request.ConfrimMeetPublishRequest;
import com.fenvetra.request.ConfrimMeetRequest;
import com.fenvetra.request.MoneyRequest;
import com.fenvetra.request.OrderBarcodeRequest;
import com.fenvetra.request.OrderBonusesRequest;
import com.fenvetra.request.OrderFinishRequest;
import com.fenvetra.request.PulishOrderRequest;
import com.fenvetra.request.RegisterPersonalRequest;
import com.fenvetra.request.TakeOrderRequest;
import com.fenvetra.request.UserVerifyCodeRequest;
import com.fenvetra.stub.StubServer;
import com.zbar.lib.CaptureActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The taker's side of an order: the taken list, cancelling, contact, rating, deposit, meeting. */
public class TakenOrderTest extends AppTestBase {

	private static final String TAKER = "13900139001";
	private static final String PUBLISHER_ID = "10001";
	/**
	 * The requests passed to call() need a context; the application context serves for all of
	 * them.
	 */
	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void takenOrderIsListedAndCancellingItEmptiesTheList() throws Exception {
		MainActivity main = takerTakes("1001");
		ListView tab = (ListView) main.findViewById(R.id.rush_listview);
		// The main screen's manager tab also lists the taken order, and it is checked again after
		// the cancel.
		waitUntil("the manager tab's list", () -> rows(tab) == 1);
		RushManagerActivity manager = rushManager(main);
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		View row = row(list);
		assertEquals("单号:  1001", text(row, R.id.rush_adapter_orderNo));
		assertEquals("浦江天地广场一层临街铺位", text(row, R.id.rush_adapter_name));
		assertEquals("发单人:  上海浦江商业管理有限公司", text(row, R.id.rush_adapter_linkman));

		list.performItemClick(row, 0, 0);
		Intent open = Shadows.shadowOf(manager).getNextStartedActivity();
		RushDetailActivity detail = start(RushDetailActivity.class, open);
		View cancel = detail.findViewById(R.id.btn_cancelOrder);
		waitUntil("the cancel button", () -> cancel.getVisibility() == View.VISIBLE);
		cancel.performClick();
		// Cancelling from the detail must empty both the manager screen's list and the main tab's
		// list.
		waitUntil("the lists to empty", () -> rows(list) == 0 && rows(tab) == 0);
		assertTrue(detail.isFinishing());

		// the order opened again offers no cancel any more
		RushDetailActivity again = start(RushDetailActivity.class, open);
		waitUntil("the details", () -> Shadows.shadowOf((WebView) again.findViewById(R.id.webView)).getLastLoadedUrl() != null);
		assertEquals(View.GONE, again.findViewById(R.id.btn_cancelOrder).getVisibility());
	}

	@Test
	public void aTakerPaidHisBonusIsOfferedNoCancel() throws Exception {
		RushManagerActivity manager = rushManager(takerTakes("1001"));
		// The meeting is confirmed and a bonus of 500 paid to the taker, so the order no longer
		// offers a cancel.
		call(new ConfrimMeetRequest(c, "7001", "1001", "零售", "80", "", "10002"));
		call(new OrderBonusesRequest(c, PUBLISHER_ID, "2", "500", "1001",
				"{\"id\":\"7001\",\"uid\":\"10002\",\"utype\":\"1\",\"reward\":\"500\"}"));
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		list.performItemClick(row(list), 0, 0);
		RushDetailActivity detail = start(RushDetailActivity.class, Shadows.shadowOf(manager).getNextStartedActivity());
		waitUntil("the details", () -> Shadows.shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl() != null);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_cancelOrder).getVisibility());
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// The detail page's links to a publisher's page are handled by the app, and the client
		// returns true.
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "myapp:utype=2&id=" + PUBLISHER_ID));
	}

	@Test
	public void contactShowsThePublishersContactAndDialsIt() throws Exception {
		RushManagerActivity manager = rushManager(takerTakes("1001"));
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		row(list).findViewById(R.id.rush_adapter_contact).performClick();
		// The list fragment is already the first fragment; the contact dialog is the one added
		// after it.
		waitUntil("the dialog", () -> manager.getSupportFragmentManager().getFragments().size() > 1);
		View dialog = ((DialogFragment) manager.getSupportFragmentManager().getFragments().get(1)).getView();
		assertEquals("王立", text(dialog, R.id.name));
		assertEquals("13800138000", text(dialog, R.id.mobile));
		assertEquals("浦江天地广场一层临街铺位", text(dialog, R.id.address));
		dialog.findViewById(R.id.call).performClick();
		Intent dial = Shadows.shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
	}

	@Test
	public void ratingThePublisherWaitsForTheFinishedOrderAndIsDoneOnce() throws Exception {
		RushManagerActivity manager = rushManager(takerTakes("1001"));
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		row(list).findViewById(R.id.rush_adapter_comment).performClick();
		CommentActivity comment = start(CommentActivity.class, Shadows.shadowOf(manager).getNextStartedActivity());
		comment.send(null);
		assertEquals("请选择星级打分", ShadowToast.getTextOfLatestToast());
		View stars = comment.findViewById(R.id.type);
		long t = SystemClock.uptimeMillis();
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
		comment.send(null);
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.content)).setText("沟通顺畅");
		// Rating is refused while the order is still open, even with stars and text filled in.
		submitUntilToast(comment::send, "订单完成后才能评价");

		// Finishing order 1001 as its publisher is what allows the rating.
		call(new OrderFinishRequest(c, PUBLISHER_ID, "1001"));
		submitUntilToast(comment::send, "评价成功");
		assertTrue(comment.isFinishing());
		// A second send from the same screen is refused by the server as a repeat.
		submitUntilToast(comment::send, "您已评价过");
	}

	@Test
	public void depositIsOfferedOnceThePublisherConfirmsTheMeetingAndItsLinkIsMailed() throws Exception {
		Location street = new Location(0, 0, "88号", "310000", "310100", "310106", "南京西路");
		// The test expects this new order to be order 1003, which the taker then takes.
		call(new PulishOrderRequest(c, 1, new User(PUBLISHER_ID, SEED_PHONE, "2", ""), null, street, "押金铺位", "",
				"", "", "", "800", "5", "", null));
		RushManagerActivity manager = rushManager(takerTakes("1003"));
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		// The deposit button takes up space but stays hidden until the publisher confirms the
		// meeting.
		assertEquals(View.INVISIBLE, row(list).findViewById(R.id.rush_adapter_payDeposit).getVisibility());
		call(new ConfrimMeetRequest(c, "7001", "1003", "零售", "80", "", "10002"));
		call(new ConfrimMeetPublishRequest(c, "7001", "1003", "300"));
		// The row changes only after a reload, which this broadcast starts.
		RushFragment.postBroadcastReceiver(manager);
		waitUntil("the confirmed take", () -> row(list).findViewById(R.id.rush_adapter_payDeposit).getVisibility() == View.VISIBLE);
		row(list).findViewById(R.id.rush_adapter_payDeposit).performClick();
		PayDepositctivity pay = start(PayDepositctivity.class, Shadows.shadowOf(manager).getNextStartedActivity());

		pay.accept(null);
		assertEquals("请输入押金金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.reward)).setText("200");
		pay.accept(null);
		assertEquals("请输入E-MAIL", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.email)).setText("liming.example");
		// The address is checked for form only after an amount and an address are both present.
		submitUntilToast(pay::accept, "请输入正确的E-MAIL");
		((EditText) pay.findViewById(R.id.email)).setText("liming@mail.example");
		submitUntilToast(pay::accept, "申请支付押金成功，系统会自动向你发送支付邮件");
		assertTrue(pay.isFinishing());
		assertTrue(StubServer.takeMails("liming@mail.example").get(0).body.contains("支付押金 200 元"));
		// A second request after the mark is refused as already paid, and a reload then hides the
		// button again.
		assertTrue(StubServer.markPaid("1003"));
		submitUntilToast(pay::accept, "押金已支付");
		RushFragment.postBroadcastReceiver(manager);
		waitUntil("no deposit to pay", () -> row(list).findViewById(R.id.rush_adapter_payDeposit).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void aRecycledRowThatOfferedTheDepositOffersNoneForAnOrderWithoutDeposit() throws Exception {
		Location street = new Location(0, 0, "88号", "310000", "310100", "310106", "南京西路");
		call(new PulishOrderRequest(c, 1, new User(PUBLISHER_ID, SEED_PHONE, "2", ""), null, street, "押金铺位", "",
				"", "", "", "800", "5", "", null));
		MainActivity main = takerTakes("1003");
		call(new ConfrimMeetRequest(c, "7001", "1003", "零售", "80", "", "10002"));
		call(new ConfrimMeetPublishRequest(c, "7001", "1003", "300"));
		// A second taken order without a deposit gives the list two rows, one with the button and
		// one without.
		call(new TakeOrderRequest(c, "10002", "1001"));
		main.findViewById(R.id.my_rush).performClick();
		RushManagerActivity manager = start(RushManagerActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		waitUntil("both taken orders", () -> rows(list) == 2);
		// The row order isn't fixed, so the index of the deposit order is found from row 0's name.
		// The other row is 1 - deposit.
		int deposit = "押金铺位".equals(text(row(list), R.id.rush_adapter_name)) ? 0 : 1;
		View recycled = list.getAdapter().getView(deposit, null, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.rush_adapter_payDeposit).getVisibility());
		// Passing the deposit row as convertView checks that the adapter hides the button again on
		// reuse, instead of keeping it shown.
		recycled = list.getAdapter().getView(1 - deposit, recycled, list);
		assertEquals("单号:  1001", text(recycled, R.id.rush_adapter_orderNo));
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.rush_adapter_payDeposit).getVisibility());
	}

	@Test
	public void scanningTheMeetingCodeConfirmsTheMeetingAndAnUnknownCodeIsRefused() throws Exception {
		// The publisher's code for order 1001 must exist before the real code can be scanned.
		call(new OrderBarcodeRequest(c, "1001", PUBLISHER_ID));
		MainActivity main = takerTakes("1001");
		// A code of the right form that the stub never issued is refused, and no screen starts.
		scan(main, "CUO-1001-0");
		waitUntil("the refusal", () -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		scan(main, StubServer.qrCodeText("1001"));
		waitUntil("the meeting screen", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		OrderValidateActivity validate = start(OrderValidateActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
		// Type is checked before area; price is typed but never refused here.
		validate.submit(null);
		assertEquals("请输入物业预计业态", ShadowToast.getTextOfLatestToast());
		((EditText) validate.findViewById(R.id.type)).setText("轻餐饮");
		validate.submit(null);
		assertEquals("请输入租凭面积", ShadowToast.getTextOfLatestToast());
		((EditText) validate.findViewById(R.id.area)).setText("120");
		((EditText) validate.findViewById(R.id.price)).setText("18元/㎡/天");
		validate.submit(null);
		waitUntil("the main screen", () -> Shadows.shadowOf(validate).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(validate).getNextStartedActivity().getComponent().getClassName());
		// The server's first taker of the order carries the uid and the three values typed in the
		// meeting form.
		Money.Taker met = call(new MoneyRequest(c, "1001")).list.get(0);
		assertEquals("10002 轻餐饮 120 18元/㎡/天", met.uid + " " + met.exp_biz_type + " " + met.exp_lease_area
				+ " " + met.exp_rent_price);
	}

	/** Presses the manager tab's scanner, types the text in the scanner screen and hands its result back. */
	private static void scan(MainActivity main, String text) {
		main.findViewById(R.id.scanner).performClick();
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		CaptureActivity capture = start(CaptureActivity.class, open);
		// The scanner screen's content holds a form whose child 0 is the text field and child 1 is
		// the button that returns the text.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(text);
		form.getChildAt(1).performClick();
		assertTrue(capture.isFinishing());
		// The result is handed to the main activity by hand, as onActivityResult would receive it.
		Shadows.shadowOf(main).receiveResult(open, Shadows.shadowOf(capture).getResultCode(),
				Shadows.shadowOf(capture).getResultIntent());
	}

	/** Calls a screen's submit handler and waits for the toast that answers it. */
	private static void submitUntilToast(java.util.function.Consumer<View> submit, String toast) throws Exception {
		// The toast is cleared first, so a toast left from an earlier send with the same text
		// can't satisfy the wait.
		ShadowToast.reset();
		submit.accept(null);
		waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the taken-order list from the mine tab and waits for its row. */
	private static RushManagerActivity rushManager(MainActivity main) throws Exception {
		main.findViewById(R.id.my_rush).performClick();
		RushManagerActivity manager = start(RushManagerActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) manager.findViewById(R.id.rush_listview);
		// One taken order is expected, so callers can read row 0 right away.
		waitUntil("the taken order", () -> rows(list) == 1);
		return manager;
	}

	private static View row(ListView list) {
		// Builds row 0 fresh from the adapter, with no view to reuse.
		return list.getAdapter().getView(0, null, list);
	}

	/** The list's rows, without LoadMoreListView's footer. */
	private static int rows(ListView list) {
		// Footer views are part of getCount, so they are subtracted to count the real rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Registers a personal taker (id 10002) through the app's requests, takes the order and logs in. */
	private MainActivity takerTakes(String orderId) throws Exception {
		// A verify code must be requested first so that the stub has one for the registration.
		call(new UserVerifyCodeRequest(c, TAKER));
		User u = call(new RegisterPersonalRequest(c, TAKER, StubServer.lastSmsCode(TAKER), SEED_PASSWORD, "李明",
				"310101199001011234", "", "654321"));
		call(new TakeOrderRequest(c, u.id, orderId));
		return login(TAKER, SEED_PASSWORD);
	}

	/** Runs an app request and returns its result; a refusal fails with the server's message. */
	@SuppressWarnings("unchecked")
	private static <T> T call(BaseRequest<T> request) throws Exception {
		// The success and error listeners both store into one reference; whichever answers first
		// ends the wait.
		AtomicReference<Object> reply = new AtomicReference<Object>();
		request.start(reply::set, reply::set);
		waitUntil(request.getClass().getSimpleName(), () -> reply.get() != null);
		// An error reply fails the test with its message instead of being returned as a result.
		if (reply.get() instanceof VolleyError) {
			throw new AssertionError(((VolleyError) reply.get()).getMessage());
		}
		return (T) reply.get();
	}
}
