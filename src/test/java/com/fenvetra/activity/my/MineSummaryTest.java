/*
 * Shows that the mine summary follows the account type. The seed company gets the company title,
 * name, balance and submitted-order count. A newly registered person gets the personal title,
 * name, phone and a differently worded balance.
 */
package com.fenvetra.activity.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenvetra.activity.R;

import org.junit.Test;

public class MineSummaryTest extends MineTestBase {

	@Test
	public void summaryFollowsTheAccountType() throws Exception {
		final Activity company = login(SEED_PHONE, SEED_PASSWORD);
		// The summary fills in after an asynchronous load; a non-empty nickname marks it as done.
		waitUntil("company summary", () -> text(company, R.id.my_nickname).length() > 0);
		assertEquals("公司资料", text(company, R.id.title));
		assertEquals("上海浦江商业管理有限公司", text(company, R.id.my_nickname));
		assertEquals("余额0元", text(company, R.id.my_cash));
		assertEquals("2", text(company, R.id.my_submitordercnt));

		// The person account must exist on the server before it can log in.
		registerPerson(PERSON_PHONE);
		final Activity person = login(PERSON_PHONE, SEED_PASSWORD);
		waitUntil("personal summary", () -> text(person, R.id.my_nickname).length() > 0);
		assertEquals("个人资料", text(person, R.id.title));
		assertEquals("李明", text(person, R.id.my_nickname));
		assertEquals(PERSON_PHONE, text(person, R.id.my_tel));
		assertEquals("账户余额0元", text(person, R.id.my_cash));
	}
}
