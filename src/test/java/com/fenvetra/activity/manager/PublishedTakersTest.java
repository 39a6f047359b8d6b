/*
 * Covers what a publisher does with the takers of an order. These tests list takers and revoke
 * one, rate the taker of a finished order, confirm a meeting pushed by the taker with a reward,
 * and grant that reward and see it in the payout records. Takers, meetings and state changes are
 * made over the stub's API with the helpers of PublishedTestBase. Each outcome is checked both on
 * screen and in the server's own lists.
 */
package com.fenvetra.activity.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class PublishedTakersTest extends PublishedTestBase {

	@Test
	public void takersAreListedFromTheOrderRowAndRevokingOneRemovesIt() throws Exception {
		// Two takers, so revoking one leaves exactly one row.
		take("13900139001", "1001");
		take("13900139002", "1001");
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView tab = (ListView) main.findViewById(R.id.publish_listview);
		waitUntil("the published tab", () -> rows(tab).getCount() == 2);
		// The take-count cell of order 1001's row is its own click target and opens the takers
		// screen, not the detail.
		rows(tab).getView(1, null, tab).findViewById(R.id.publish_adapter_takeordercnt).performClick();
		RushHistoryActivity history = next(main, RushHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.rush_history_listview);
		waitUntil("the takers", () -> rows(list).getCount() == 2);
		assertEquals("浦江天地广场一层临街铺位", text(history, R.id.name));
		assertEquals("1001", text(history, R.id.number));
		View row = rows(list).getView(0, null, list);
		assertEquals("李明01", text(row, R.id.name));
		assertEquals("取消抢单资格", text(row, R.id.cancel));

		row.findViewById(R.id.cancel).performClick();
		waitUntil("the revoke", () -> rows(list).getCount() == 1);
		assertEquals("取消抢单成功", toast());
		// The revoke must also reach the server: its full takers list for the order shrinks to
		// one.
		assertEquals(1, json("manager/getAllTakeUsersList", "order_id", "1001").getJSONArray("list").length());
	}

	@Test
	public void takersOfAFinishedOrderAreRatedOnceWithStarsAndText() throws Exception {
		take("13900139001", "1001");
		api("manager/finishOrder", "uid", "10001", "id", "1001");
		login(SEED_PHONE, SEED_PASSWORD);
		// Opened directly with the order id and the status extra, the screen's row button rates
		// instead of revoking.
		RushHistoryActivity history = start(RushHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RushHistoryActivity.class).putExtra("id", "1001").putExtra("status", "5"));
		ListView list = (ListView) history.findViewById(R.id.rush_history_listview);
		waitUntil("the takers", () -> rows(list).getCount() == 1);
		View rate = rows(list).getView(0, null, list).findViewById(R.id.cancel);
		assertEquals("评价抢单人", ((TextView) rate).getText().toString());
		rate.performClick();
		CommentActivity comment = next(history, CommentActivity.class);
		comment.send(null);
		assertEquals("请选择星级打分", toast());
		View stars = comment.findViewById(R.id.type);
		long t = SystemClock.uptimeMillis();
		// A touch 70% across the star bar picks a rating, which clears the first check and leaves
		// only the missing text.
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 1, 0));
		comment.send(null);
		assertEquals("请输入问题内容", toast());
		((EditText) comment.findViewById(R.id.content)).setText("守时，沟通顺畅");
		comment.send(null);
		waitUntil("the rating", comment::isFinishing);
		assertEquals("评价成功", toast());

		rate.performClick();
		CommentActivity again = next(history, CommentActivity.class);
		// A touch at the bar's left edge still picks a rating, so the refusal comes from the
		// server, not from input checks.
		again.findViewById(R.id.type).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		((EditText) again.findViewById(R.id.content)).setText("再评一次");
		again.send(null);
		waitUntil("the refusal", () -> "您已评价过".equals(toast()));
	}

	@Test
	public void takersMeetingComesAsAPushAndThePublisherConfirmsItWithTheReward() throws Exception {
		String uid = take("13900139001", "1001");
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView tab = (ListView) main.findViewById(R.id.publish_listview);
		waitUntil("the published tab", () -> rows(tab).getCount() == 2);
		// The meeting is confirmed only after login, so the app is running when the server pushes
		// it.
		String takeId = meet(uid, "1001");
		// Idling the main looper delivers the push. The confirm screen it opens is started through
		// the application, hence next(null, ...).
		ShadowLooper.idleMainLooper();
		OrderConfirmActivity confirm = next(null, OrderConfirmActivity.class);
		// The type and area are those sent by meet().
		assertEquals("餐饮", text(confirm, R.id.type));
		assertEquals("120", text(confirm, R.id.area));
		confirm.submit(null);
		assertEquals("请输入赏金金额", toast());
		((EditText) confirm.findViewById(R.id.cash)).setText("500");
		confirm.submit(null);
		waitUntil("the confirmation", () -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
		assertEquals("提交成功", toast());
		JSONObject taker = json("manager/getTakeUsersList", "order_id", "1001").getJSONArray("list").getJSONObject(0);
		assertEquals(takeId, taker.getString("id"));
		assertEquals("500", taker.getString("meetReward"));
	}

	@Test
	public void grantPaysTheChosenTakerTheTypedAmountAndThePayoutIsListed() throws Exception {
		String uid = take("13900139001", "1001");
		String takeId = meet(uid, "1001");
		// With a meeting confirmed at 500, the grant screen lists this taker with an agreed price.
		api("manager/publishConfrimMeet", "id", takeId, "order_id", "1001", "meetReward", "500");
		login(SEED_PHONE, SEED_PASSWORD);
		operations(detail("1001")).findViewById(R.id.grantMoney).performClick();
		MoneyGrantActivity grant = next(null, MoneyGrantActivity.class);
		ListView list = (ListView) grant.findViewById(R.id.listView);
		waitUntil("the takers", () -> list.getAdapter().getCount() == 1);
		// No reward has been paid yet, so the whole 2000 of order 1001 is still ungranted.
		assertEquals("未发放的赏金金额：2000", text(grant, R.id.neverGrant));
		grant.submit(null);
		assertEquals("请输入金额", toast());
		((EditText) grant.findViewById(R.id.reward)).setText("500");
		grant.submit(null);
		assertEquals("请选择需要发放的用户", toast());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Choosing the taker fills the agreed price from its meeting reward, 500.
		assertEquals("500", text(grant, R.id.agreePrice));
		grant.submit(null);
		waitUntil("the success screen", () -> Shadows.shadowOf(grant).peekNextStartedActivity() != null);
		next(grant, MoneyGrantSuccessActivity.class);
		// Granting 500 out of 2000 leaves 1500 on the order.
		assertEquals("1500", json("manager/getTakeUsersList", "order_id", "1001").getString("cash"));

		grant.findViewById(R.id.top_bar_right).performClick();
		MoneyGrantRunningActivity running = next(grant, MoneyGrantRunningActivity.class);
		ListView flow = (ListView) running.findViewById(R.id.listView);
		waitUntil("the records", () -> flow.getAdapter() != null && flow.getAdapter().getCount() == 2);
		assertEquals("剩余诚意金: 1500", text(running, R.id.payReward));
		// Record 1 is the grant just made; the list has two records in all.
		View payout = flow.getAdapter().getView(1, null, flow);
		assertEquals("发放赏金", text(payout, R.id.type_tv));
		assertEquals("500元", text(payout, R.id.amount));
	}
}
