/*
 * Exercises the seed company's wallet: balance, records, withdrawal and recharge. An order
 * cancelled through the server refunds its reward to the balance. A withdrawal then lowers the
 * server-side cash. The recharge success screen returns to MainActivity after a delay. Empty
 * fields, a missing bank and an amount above the balance are each refused.
 */
package com.fenvetra.activity.my.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.my.MineTestBase;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends MineTestBase {

	/** Logs the seed company in and opens its wallet from the mine tab. */
	private CashActivity openWallet() throws Exception {
		final MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		waitUntil("summary", () -> text(main, R.id.my_nickname).length() > 0);
		((View) main.findViewById(R.id.my_cash).getParent()).performClick();
		return start(CashActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Opens the withdraw screen and fills the amount, card number and account name; submitting is
	 * left to the caller.
	 */
	private static WithdrawActivity fillWithdraw(CashActivity cash, String amount) {
		cash.withdraw(null);
		WithdrawActivity w = start(WithdrawActivity.class, shadowOf(cash).getNextStartedActivity());
		((EditText) w.findViewById(R.id.wuthdraw_amount_et)).setText(amount);
		((EditText) w.findViewById(R.id.wuthdraw_default_count_et)).setText("6222020200112233");
		((EditText) w.findViewById(R.id.wuthdraw_name_et)).setText("上海浦江商业管理有限公司");
		return w;
	}

	@Test
	public void balanceRecordsWithdrawAndRecharge() throws Exception {
		// cancelling a paid order refunds its reward to the publisher's balance
		api("manager/cancelOrder", "id", "1001", "uid", "10001");
		final CashActivity cash = openWallet();
		// The refund brings the balance to 2000 and adds one record.
		assertEquals("帐户余额：2000元", text(cash, R.id.cash));
		waitUntil("records", () -> ((ListView) cash.findViewById(R.id.listView)).getCount() == 1);

		WithdrawActivity w = fillWithdraw(cash, "500");
		w.submit(null);
		waitUntil("withdrawal", () -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The server deducted 500: 2000 - 500 = 1500.
		assertEquals("1500", new JSONObject(api("member/getCompany", "id", "10001", "cid", "2001")).getString("cash"));

		cash.Recharge(null);
		RechargeActivity recharge = start(RechargeActivity.class, shadowOf(cash).getNextStartedActivity());
		// Called directly, skipping any payment step.
		recharge.rechargeSuccess(null);
		RechargeSuccessActivity success = start(RechargeSuccessActivity.class, shadowOf(recharge).getNextStartedActivity());
		// Runs the main looper 6 seconds ahead so the delayed return to MainActivity fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent home = shadowOf(success).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Only the CLEAR_TOP bit is required; other flags may be set too.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void withdrawRefusesEmptyFieldsAndMoreThanTheBalance() throws Exception {
		CashActivity cash = openWallet();
		WithdrawActivity w = fillWithdraw(cash, "");
		w.submit(null);
		// An empty amount is refused locally, so no wait is needed.
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

		((EditText) w.findViewById(R.id.wuthdraw_amount_et)).setText("100");
		View other = new View(w);
		// After this first call to other, submit asks for the bank.
		w.other(other);
		w.submit(null);
		assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());

		// After the second call the local checks pass, and the server refuses 100 as more than the
		// balance.
		w.other(other);
		w.submit(null);
		waitUntil("refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
	}
}
