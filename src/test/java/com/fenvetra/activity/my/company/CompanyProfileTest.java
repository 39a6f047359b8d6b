/*
 * Drives the company-profile editing screens end to end under Robolectric and checks each change
 * by reading the company back through the inherited api call rather than trusting the screen. The
 * test logs in and opens the company editor from the profile row. It then edits the full name
 * through a child screen whose result is handed back by hand, uploads a licence and a cropped
 * avatar through the gallery picker, and saves a contact's duty. Each step waits for its
 * asynchronous effect before the next one starts, because later reads depend on earlier writes.
 */
package com.fenvetra.activity.my.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.CropViewActivity;
import com.fenvetra.activity.my.MineTestBase;
import com.fenvetra.model.Modify;

import org.json.JSONObject;
import org.junit.Test;

public class CompanyProfileTest extends MineTestBase {

	/**
	 * Fetches the stored company as JSON; the waitUntil lambdas call it on every poll, so each
	 * poll sees the server's latest state.
	 */
	private JSONObject company() throws Exception {
		return new JSONObject(api("member/getCompany", "id", "10001", "cid", "2001"));
	}

	@Test
	public void editNameLicenceAvatarAndAContact() throws Exception {
		final MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		waitUntil("summary", () -> text(main, R.id.my_nickname).length() > 0);
		((View) main.findViewById(R.id.my_avater).getParent()).performClick();
		final EditCompanyActivity edit = start(EditCompanyActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("上海浦江商业管理有限公司", text(edit, R.id.tv_cfullname));

		edit.findViewById(R.id.tv_cfullname).performClick();
		ModifyCompanyActivity modify = child(edit, ModifyCompanyActivity.class);
		((EditText) modify.findViewById(R.id.content)).setText("浦江商业");
		modify.submit(null);
		// The child's result must be passed back to the editor explicitly; without it the editor
		// never reloads and the name wait times out.
		returnResult(edit, modify);
		waitUntil("reloaded name", () -> "浦江商业".equals(text(edit, R.id.tv_cfullname)));

		edit.findViewById(R.id.ly_clicense).performClick();
		pickFromGallery(edit);
		// A finished upload is recognised by "/files/" in the stored URL.
		waitUntil("licence uploaded", () -> company().getString("clicense").contains("/files/"));

		edit.findViewById(R.id.iv_avatar).performClick();
		pickFromGallery(edit);
		CropViewActivity crop = child(edit, CropViewActivity.class);
		crop.findViewById(R.id.ok).performClick();
		returnResult(edit, crop);
		waitUntil("avatar uploaded", () -> company().getString("headimage").contains("/files/"));

		// The contact screen is started directly with a Modify for the duty field instead of being
		// reached through the editor.
		ModifyCompanyContactsActivity contact = start(ModifyCompanyContactsActivity.class,
				new Intent(edit, ModifyCompanyContactsActivity.class).putExtra("modify", new Modify("3001", "修改职务", "请输入职务", "cduty")));
		((EditText) contact.findViewById(R.id.content)).setText("总经理");
		contact.submit(null);
		waitUntil("contact saved", () -> contact.isFinishing());
		// The saved duty must appear on the first contact of the stored list.
		assertEquals("总经理", company().getJSONArray("contactList").getJSONObject(0).getString("cduty"));
	}
}
