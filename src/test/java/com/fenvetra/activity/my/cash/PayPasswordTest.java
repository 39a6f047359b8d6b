/*
 * Changes and recovers the seed company's pay password from the pay settings screen. A change is
 * refused locally when the two new entries differ, and refused by the server when the old password
 * is wrong. Recovery checks the e-mail format locally, then has the server compare the address
 * with the account's. On a match, one mail with a new pay password is sent.
 */
package com.fenvetra.activity.my.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvetra.activity.R;
import com.fenvetra.activity.my.MineTestBase;
import com.fenvetra.stub.StubServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordTest extends MineTestBase {

	/**
	 * Logs in first; the settings screen is started directly with an empty intent.
	 */
	private PaySettingActivity settings() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		return start(PaySettingActivity.class, new Intent());
	}

	/**
	 * Fills all three fields, then calls submit with a null view as a click would.
	 */
	private static void modify(PayPwdModifyActivity m, String old, String pwd, String again) {
		((EditText) m.findViewById(R.id.old_pwd_et)).setText(old);
		((EditText) m.findViewById(R.id.new_pwd_et)).setText(pwd);
		((EditText) m.findViewById(R.id.confirm_pwd_et)).setText(again);
		m.submit(null);
	}

	@Test
	public void changeNeedsTheOldPasswordAndTwoEqualNewOnes() throws Exception {
		PaySettingActivity settings = settings();
		settings.modifyPwd(null);
		final PayPwdModifyActivity m = start(PayPwdModifyActivity.class, shadowOf(settings).getNextStartedActivity());
		// Mismatched new entries fail before any request, so the toast is there at once.
		modify(m, "123456", "888888", "888880");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		modify(m, "111111", "888888", "888888");
		// The wrong old password is only found by the server, hence the wait.
		waitUntil("refusal", () -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// "123456" is the old pay password accepted here.
		modify(m, "123456", "888888", "888888");
		waitUntil("change", () -> m.isFinishing());
		assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findByMailSendsANewPasswordToTheAccountsOwnAddress() throws Exception {
		PaySettingActivity settings = settings();
		settings.findPwd(null);
		PayPwdFindActivity find = start(PayPwdFindActivity.class, shadowOf(settings).getNextStartedActivity());
		EditText email = (EditText) find.findViewById(R.id.email_et);
		// No "@", so the format check refuses it locally.
		email.setText("zhaoshang");
		find.withdraw(null);
		assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
		email.setText("other@pujiang.example");
		find.withdraw(null);
		// Well-formed but not the account's address: the server refuses it.
		waitUntil("refusal", () -> "邮箱与账户绑定的邮箱不一致".equals(ShadowToast.getTextOfLatestToast()));

		email.setText("zhaoshang@pujiang.example");
		find.withdraw(null);
		waitUntil("mail sent", () -> "密码修改邮件已发送到您的邮箱".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one mail must have gone to that address.
		List<StubServer.Mail> mails = StubServer.takeMails("zhaoshang@pujiang.example");
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).body.contains("新支付密码"));
	}
}
