/*
 * Resets a password through the find-password screen. A wrong code must be refused while the
 * screen stays open. The code StubServer.lastSmsCode records for the seed phone must then finish
 * the screen and let the seed account log in with the new password.
 */
package com.fenvetra.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.R;
import com.fenvetra.stub.StubServer;
import com.fenvetra.view.EditTextWithUnder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindPwdTest extends AppTestBase {

	/**
	 * Sets the text of an EditTextWithUnder found by id. A wrong id throws NullPointerException,
	 * and a different view type throws ClassCastException.
	 */
	private static void fill(FindPwdActivity a, int id, String text) {
		((EditTextWithUnder) a.findViewById(id)).setText(text);
	}

	@Test
	public void smsCodeResetsThePasswordAndAWrongCodeIsRefused() throws Exception {
		final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		fill(find, R.id.find_psw_mobile_et, SEED_PHONE);
		find.findViewById(R.id.find_psw_send_code_btn).performClick();
		waitUntil("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = StubServer.lastSmsCode(SEED_PHONE);

		// Picks a wrong code that surely differs from the real one: 111111 when the real code is
		// 000000, otherwise 000000.
		fill(find, R.id.find_psw_code_et, code.equals("000000") ? "111111" : "000000");
		fill(find, R.id.find_psw_new_et, "654321");
		find.findViewById(R.id.find_psw_submit_btn).performClick();
		waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());

		fill(find, R.id.find_psw_code_et, code);
		find.findViewById(R.id.find_psw_submit_btn).performClick();
		waitUntil("the reset", find::isFinishing);
		assertEquals("请用新密码登陆", ShadowToast.getTextOfLatestToast());
		// Passes only if login returns an activity for the new password.
		assertTrue(login(SEED_PHONE, "654321") != null);
	}
}
