/*
 * Checks the two actions behind confirmation dialogs on the mine tab: switching between the seed's
 * personal and company accounts, and logging out. The switch test reads the server's private
 * push-token record through reflection. It then waits until the device token is bound first to the
 * personal id and then to the company id.
 */
package com.fenvetra.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenvetra.activity.R;
import com.fenvetra.activity.login.LoginActivity;
import com.fenvetra.db.UserDao;
import com.fenvetra.util.UmengMessageUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends MineTestBase {

	/** The push token the stub server keeps for an account (no test hook reads it). */
	private String boundToken(String userId) throws Exception {
		// Walks private fields by name: the server's "store", its "accounts" map keyed by user id,
		// then that account's "deviceToken"; a missing id gives null from the map and then a
		// NullPointerException.
		Object store = field(server, "store");
		return (String) field(((Map<?, ?>) field(store, "accounts")).get(userId), "deviceToken");
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so a field inherited from a
	 * superclass throws NoSuchFieldException here.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Assumes the click opened a dialog; the latest shown dialog's confirm button is pressed.
	 */
	private static void confirm(Activity main, int entry) {
		main.findViewById(entry).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	@Test
	public void switchShowsTheOtherAccountAndBindsThePushTokenToIt() throws Exception {
		String personId = registerPerson(SEED_PHONE);
		final Activity main = login(SEED_PHONE, SEED_PASSWORD);
		waitUntil("personal summary", () -> "个人资料".equals(text(main, R.id.title)));
		assertEquals("切换账户(公司用户)", text(main, R.id.my_utype));
		String token = UmengMessageUtil.getInstance(main).getDeviceToken(main);
		// Binding happens after login in the background, so the test polls instead of asserting at
		// once.
		waitUntil("the binding", () -> token.equals(boundToken(personId)));

		confirm(main, R.id.my_utype);
		// After the switch the stored current account is the company one, whose utype is "2".
		String companyId = UserDao.shareInstance(main).getTypeUser(main).id;
		assertEquals("2", UserDao.shareInstance(main).getTypeUser(main).utype);
		waitUntil("company summary", () -> "上海浦江商业管理有限公司".equals(text(main, R.id.my_nickname)));
		assertEquals("公司资料", text(main, R.id.title));
		assertEquals("切换账户(个人用户)", text(main, R.id.my_utype));
		waitUntil("the new binding", () -> token.equals(boundToken(companyId)));
	}

	@Test
	public void logoutClearsTheAccountsAndOpensLogin() throws Exception {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		confirm(main, R.id.my_logout);
		assertTrue(UserDao.shareInstance(main).getUsers(main).isEmpty());
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Equality, not a bit test: no flag other than NEW_TASK and CLEAR_TASK may be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
	}
}
