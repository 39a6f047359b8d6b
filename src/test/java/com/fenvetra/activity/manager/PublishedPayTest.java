/*
 * Covers the ways a publisher pays into an order. An unpaid order can be paid through a mailed
 * link after a contract screen, or switched to the deposit way, which opens it and takes added
 * rewards from the balance. An open order can have money added through a mailed link. Money only
 * counts once the stub marks the order paid, so the operation pop-up and the cash figure are
 * checked before and after that mark. The 5.0% rate shown by the add-money screen explains every
 * total: 800 becomes 840.0, 750 becomes 787.5, and 100 becomes 105.0.
 */
package com.fenvetra.activity.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.publish.PublishPayActivity;
import com.fenvetra.activity.publish.PublishPayDepositActivity;
import com.fenvetra.stub.StubServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class PublishedPayTest extends PublishedTestBase {

	private static final String MAIL = "zhaoshang@pujiang.example";

	@Test
	public void unpaidOrderIsPaidThroughTheMailedLinkAndAnEmptyAmountIsRefused() throws Exception {
		String order = publishUnpaid("临时铺位");
		login(SEED_PHONE, SEED_PASSWORD);
		PublishDetailActivity detail = detail(order);
		payDialog(detail).findViewById(R.id.pay).performClick();
		PayContractActivity contract = next(detail, PayContractActivity.class);
		contract.accept(null);
		PublishPayActivity pay = next(contract, PublishPayActivity.class);
		TextView total = (TextView) pay.findViewById(R.id.allCash);
		// The 800 reward of publishUnpaid plus the 5% rate gives 840.0.
		waitUntil("the total", () -> total.getText().toString().equals("本次总共需要支付：840.0元"));

		EditText reward = (EditText) pay.findViewById(R.id.reward);
		reward.setText("");
		pay.pay(null);
		assertEquals("请输入金额", toast());
		reward.setText("750");
		pay.pay(null);
		waitUntil("the main screen", () -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		next(pay, MainActivity.class);
		// The mailed amount includes the rate: 750 × 1.05 = 787.5.
		assertTrue(StubServer.takeMails(MAIL).get(0).body.contains("支付 787.5 元"));
		assertEquals("支付链接已经发送到你的邮箱！", toast());
		assertEquals(asList("编辑订单", "支付诚意金", "撤销订单", "取消"), shown(operations(detail(order))));

		// Until this mark, the order still offers payment; after it, the full set of actions for
		// an open order shows.
		assertTrue(StubServer.markPaid(order));
		assertEquals(asList("编辑订单", "发放赏金", "追加金额", "订单二维码", "结束订单", "撤销订单", "取消"),
				shown(operations(detail(order))));
	}

	@Test
	public void depositWayOpensTheOrderWithoutPaymentAndItsRewardIsAddedFromTheBalance() throws Exception {
		String order = publishUnpaid("临时铺位");
		login(SEED_PHONE, SEED_PASSWORD);
		PublishDetailActivity detail = detail(order);
		payDialog(detail).findViewById(R.id.deposit).performClick();
		PublishPayDepositActivity deposit = next(detail, PublishPayDepositActivity.class);
		deposit.accept(null);
		waitUntil("the deposit way", deposit::isFinishing);
		// The deposit way needs no payment; the order becomes open with a reward row that takes
		// from the balance.
		assertEquals("提交成功", toast());
		View pop = operations(detail(order));
		assertEquals(asList("编辑订单", "追加赏金", "订单二维码", "结束订单", "撤销订单", "取消"), shown(pop));

		pop.findViewById(R.id.appendReward).performClick();
		RewardAppendActivity append = next(null, RewardAppendActivity.class);
		append.accept(null);
		assertEquals("请输入追加赏金", toast());
		((EditText) append.findViewById(R.id.reward)).setText("300");
		append.accept(null);
		// The same 300 is refused for lack of balance at first. The test expects it to succeed
		// once order 1001 has been cancelled over the API.
		waitUntil("the refusal", () -> "余额不足".equals(toast()));
		api("manager/cancelOrder", "uid", "10001", "id", "1001");
		append.accept(null);
		waitUntil("the reward", append::isFinishing);
		assertEquals("追加赏金成功", toast());
		assertEquals("300", json("manager/getTakeUsersList", "order_id", order).getString("cash"));
	}

	@Test
	public void moneyIsAddedToAnOpenOrderThroughTheMailedLink() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		operations(detail("1001")).findViewById(R.id.appendMoney).performClick();
		MoneyAppendActivity append = next(null, MoneyAppendActivity.class);
		TextView rate = (TextView) append.findViewById(R.id.payRate);
		waitUntil("the rate", () -> rate.getText().toString().equals("平台收取诚意金5.0%的佣金"));
		View submit = append.findViewById(R.id.btn_money_append_submit);
		submit.performClick();
		assertEquals("请输入金额", toast());
		((EditText) append.findViewById(R.id.reward)).setText("100");
		// The button's total follows the typed amount at the loaded rate: 100 × 1.05 = 105.0.
		assertEquals("确认并且支付 ¥ 105.0元", ((TextView) submit).getText().toString());
		submit.performClick();
		waitUntil("the main screen", () -> Shadows.shadowOf(append).peekNextStartedActivity() != null);
		assertTrue(StubServer.takeMails(MAIL).get(0).body.contains("105"));
		assertTrue(StubServer.markPaid("1001"));
		// Only after the mark is the added 100 counted into the order's cash: 2000 becomes 2100.
		assertEquals("2100", json("manager/getTakeUsersList", "order_id", "1001").getString("cash"));

		// without the rate (its request failed) a typed amount has no total yet
		server.stop();
		MoneyAppendActivity offline = start(MoneyAppendActivity.class, append.getIntent());
		waitForAnswers();
		((EditText) offline.findViewById(R.id.reward)).setText("100");
		assertEquals("确认并且支付", ((TextView) offline.findViewById(R.id.btn_money_append_submit)).getText().toString());
		// The base class's server field is set back to a running stub after the offline check.
		server = StubServer.start(0);
	}

	private static View payDialog(PublishDetailActivity detail) {
		operations(detail).findViewById(R.id.payMoney).performClick();
		// Idling the main looper commits the DialogFragment the pay row shows, so getFragments can
		// find it.
		ShadowLooper.idleMainLooper();
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no pay dialog");
	}
}
