/*
 * Drives the publisher's order-detail screen. The detail is opened from a list row or directly by
 * order id, the operation pop-up's visible rows are compared against the order's state, and then
 * undo, complete and the QR-code screen are run. Every action that changes the order goes through
 * a confirm dialog. The new state is checked by reopening the detail, because the old screen
 * finishes.
 */
package com.fenvetra.activity.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.stub.StubServer;

import org.junit.Test;
import org.robolectric.Shadows;

public class PublishedOrderTest extends PublishedTestBase {

	@Test
	public void rowOpensTheDetailWhoseActionsFollowTheOrderAndUndoCancelsIt() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView tab = (ListView) main.findViewById(R.id.publish_listview);
		waitUntil("the published tab", () -> rows(tab).getCount() == 2);
		// Clicking row 1 (order 1001) starts the detail through the main activity, so its intent
		// is taken from the main shadow.
		tab.performItemClick(rows(tab).getView(1, null, tab), 1, 1);
		PublishDetailActivity detail = detail(Shadows.shadowOf(main).getNextStartedActivity());
		WebView web = (WebView) detail.findViewById(R.id.webView);
		// The page's own user links use the app's scheme. The detail's WebViewClient must claim
		// them, returning true, instead of loading them in the page.
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "myapp:utype=2&id=10001"));
		View pop = operations(detail);
		assertEquals(asList("编辑订单", "发放赏金", "追加金额", "订单二维码", "结束订单", "撤销订单", "取消"), shown(pop));

		pop.findViewById(R.id.undo).performClick();
		// Undo only asks first; the cancel request is sent after the confirm dialog's button is
		// pressed.
		confirm();
		waitUntil("the cancel", detail::isFinishing);
		assertEquals("撤销成功", toast());
		// A fresh detail of the same order shows the cancelled state on a button that can no
		// longer be clicked.
		Button done = (Button) detail("1001").findViewById(R.id.btn_operation);
		waitUntil("the cancelled state", () -> done.getText().toString().equals("订单已撤销"));
		assertFalse(done.isClickable());
	}

	@Test
	public void completeFinishesAnOpenOrderAndAnUnpaidOrderOffersPayment() throws Exception {
		String unpaid = publishUnpaid("临时铺位");
		login(SEED_PHONE, SEED_PASSWORD);
		// An unpaid order offers payment of the deposit, with no reward, money or QR-code rows.
		assertEquals(asList("编辑订单", "支付诚意金", "撤销订单", "取消"), shown(operations(detail(unpaid))));

		PublishDetailActivity detail = detail("1002");
		operations(detail).findViewById(R.id.complete).performClick();
		confirm();
		waitUntil("the finish", detail::isFinishing);
		assertEquals("订单完成", toast());
		Button done = (Button) detail("1002").findViewById(R.id.btn_operation);
		waitUntil("the finished state", () -> done.getText().toString().equals("订单已完成"));
	}

	@Test
	public void qrCodeShowsTheOrdersCodeImageAndNoneForAClosedOrder() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		operations(detail("1001")).findViewById(R.id.code).performClick();
		NetworkImageView image = (NetworkImageView) next(null, OrderBarcodeActivity.class).findViewById(R.id.image);
		waitUntil("the code", () -> image.getImageURL() != null);
		assertTrue(image.getImageURL().startsWith("http://upload.qiniu.example/files/"));
		assertTrue(StubServer.qrCodeText("1001").startsWith("CUO-1001-"));

		api("manager/cancelOrder", "uid", "10001", "id", "1002");
		// Order 1002 is cancelled over the API first; the code screen then refuses it with a toast
		// and shows no image.
		start(OrderBarcodeActivity.class, new Intent().putExtra("orderId", "1002"));
		waitUntil("the refusal", () -> "该订单没有二维码请于管理员联系".equals(toast()));
	}
}
