/*
 * Binds an Alipay account to a newly registered person. The server's user info is passed to the
 * bind screen as the "userInfo" extra. An empty save is refused locally with a toast and the
 * screen stays open. A filled one makes the screen finish, and the new account is then read back
 * from the server.
 */
package com.fenvetra.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.fenvetra.activity.R;
import com.fenvetra.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindAlipayTest extends MineTestBase {

	@Test
	public void bindsTheAccountToTheWalletAndRefusesAnEmptyOne() throws Exception {
		String id = registerPerson(PERSON_PHONE);
		login(PERSON_PHONE, SEED_PASSWORD);
		UserInfo info = UserInfo.parserFromJson(api("member/getUserInfo", "id", id));
		final BindAlipayActivity bind = start(BindAlipayActivity.class, new Intent().putExtra("userInfo", info));
		// Nothing has been typed, so the refusal is local and its toast is there at once without
		// waiting.
		bind.findViewById(R.id.save).performClick();
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		assertFalse(bind.isFinishing());

		((EditText) bind.findViewById(R.id.aliacount)).setText("liming@alipay.example");
		bind.findViewById(R.id.save).performClick();
		waitUntil("bound", () -> bind.isFinishing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Confirms the server stored the value, not just that the screen closed.
		assertEquals("liming@alipay.example", new JSONObject(api("member/getUserInfo", "id", id)).getString("aliacount"));
	}
}
