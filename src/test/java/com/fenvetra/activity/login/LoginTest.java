/*
 * Checks login. A successful seed login stores one account of utype 2 in UserDao and opens
 * MainActivity with three pager tabs. The login screen loads its banners, then refuses an empty
 * account, an empty password and a wrong password in that order, without starting anything or
 * storing a user. weixinLogin leaves nobody signed in.
 */
package com.fenvetra.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.db.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void loginKeepsTheAccountsAndOpensTheThreeTabs() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		assertEquals("2", UserDao.shareInstance(main).getTypeUser(main).utype);
		assertEquals(1, UserDao.shareInstance(main).getUsers(main).size());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPage);
		assertEquals(3, pager.getAdapter().getCount());
	}

	@Test
	public void loginPageShowsTheBannersAndRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final ViewPager banner = (ViewPager) login.findViewById(R.id.viewPage);
		waitUntil("banners", () -> banner.getAdapter().getCount() > 0);
		assertEquals(2, ((RadioGroup) login.findViewById(R.id.radioGroup)).getChildCount());

		// login takes a View and is called with null. The account is checked first, so each field
		// filled in moves the refusal on to the next check.
		login.login(null);
		assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.account)).setText(SEED_PHONE);
		login.login(null);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		login.login(null);
		// The wrong password is refused only after a server answer, hence the wait rather than an
		// immediate assertion.
		waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertNull(UserDao.shareInstance(login).getTypeUser(login));
	}

	@Test
	public void weixinLoginEndsNotSignedIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.weixinLogin(null);
		// Runs anything weixinLogin posted to the main looper before checking that nothing started
		// and no user was stored.
		ShadowLooper.idleMainLooper();
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertNull(UserDao.shareInstance(login).getTypeUser(login));
	}
}
