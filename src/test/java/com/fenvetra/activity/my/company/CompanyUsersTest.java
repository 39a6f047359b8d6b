/*
 * Covers the company staff screen: listing members, adding one through the add form, deleting one,
 * refusing bad input, and reusing list rows with the right avatar. openStaff logs in and goes
 * through the profile row, the company editor and the employees icon. It waits until the single
 * existing member is listed. fill opens the add form and submits it, and the caller decides
 * whether to return its result. rows leaves out the footer so counts match members, and the final
 * state is checked again through the member list API.
 */
package com.fenvetra.activity.my.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.my.MineTestBase;
import com.fenvetra.util.QiuniuUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CompanyUsersTest extends MineTestBase {

	/**
	 * Every test starts here; it returns only once exactly one staff row shows, so each test
	 * begins from a known count.
	 */
	private CompanyUsersActivity openStaff() throws Exception {
		final MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		waitUntil("summary", () -> text(main, R.id.my_nickname).length() > 0);
		((View) main.findViewById(R.id.my_avater).getParent()).performClick();
		EditCompanyActivity edit = start(EditCompanyActivity.class, shadowOf(main).getNextStartedActivity());
		edit.findViewById(R.id.iv_employees).performClick();
		final CompanyUsersActivity staff = start(CompanyUsersActivity.class, shadowOf(edit).getNextStartedActivity());
		waitUntil("staff list", () -> rows(staff) == 1);
		return staff;
	}

	/** The staff rows shown (the list's footer row left out). */
	private static int rows(CompanyUsersActivity staff) {
		ListView list = (ListView) staff.findViewById(R.id.company_listview);
		// Example: one member plus the footer gives a count of 2, so this returns 1.
		return list.getCount() - list.getFooterViewsCount();
	}

	/**
	 * Always submits, even with an empty duty, so callers can assert either the refusal toast or,
	 * through returnResult, the new row.
	 */
	private static CompanyContactsAddActivity fill(CompanyUsersActivity staff, String phone, String duty) throws Exception {
		staff.addContacts(null);
		CompanyContactsAddActivity add = child(staff, CompanyContactsAddActivity.class);
		((EditText) add.findViewById(R.id.ccontact)).setText("赵敏");
		((EditText) add.findViewById(R.id.cphone)).setText(phone);
		((EditText) add.findViewById(R.id.cduty)).setText(duty);
		((EditText) add.findViewById(R.id.cemail)).setText("zhaomin@pujiang.example");
		add.submit(null);
		return add;
	}

	@Test
	public void listAddAndDeleteStaff() throws Exception {
		final CompanyUsersActivity staff = openStaff();
		// Returning the add form's result is what makes the list reload to two rows.
		returnResult(staff, fill(staff, "13700137000", "招商专员"));
		waitUntil("new contact listed", () -> rows(staff) == 2);

		ListView list = (ListView) staff.findViewById(R.id.company_listview);
		// Builds the second row's view from the adapter and clicks its delete button, which
		// belongs to the member just added.
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		waitUntil("contact deleted", () -> rows(staff) == 1);
		// Confirms the deletion on the server side, leaving only the original member.
		JSONArray left = new JSONArray(api("member/getCompanyUserList", "cid", "2001", "id", "10001"));
		assertEquals(1, left.length());
		assertEquals("王立", left.getJSONObject(0).getString("pname"));
	}

	@Test
	public void aRowThatShowedTheDefaultAvatarShowsTheNextMembersOwn() throws Exception {
		// Writes a 40x40 JPEG into the cache dir so there is a real file to upload.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "staff.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AtomicReference<String> url = new AtomicReference<String>();
		new QiuniuUtil(RuntimeEnvironment.getApplication(), file.getPath(), (ok, u) -> url.set(u)).upload();
		// QiuniuUtil reports the URL through its callback, so the test polls until that URL is
		// set.
		waitUntil("avatar uploaded", () -> url.get() != null);
		// Gives the existing contact the uploaded picture as headimage, so the first row has its
		// own avatar while the newly added member shows the default one.
		api("member/editCompany", "cid", "2001", "jsonStr", "[{\"id\":\"3001\",\"headimage\":\"" + url.get() + "\"}]");
		final CompanyUsersActivity staff = openStaff();
		returnResult(staff, fill(staff, "13700137000", "招商专员"));
		waitUntil("new contact listed", () -> rows(staff) == 2);

		ListView list = (ListView) staff.findViewById(R.id.company_listview);
		// Row 1 is the new member, whose avatar falls back to the default image set as the
		// drawable.
		View row = list.getAdapter().getView(1, null, list);
		ImageView avatar = (ImageView) row.findViewById(R.id.image);
		// the image loader hands its answers over 100 ms late
		waitUntil("the default avatar", () -> idle(100) && avatar.getDrawable() != null);
		// Hands the same view back as convertView for position 0, so the adapter rebinds a
		// recycled row that still holds the default drawable.
		list.getAdapter().getView(0, row, list);
		waitUntil("王立's avatar", () -> idle(100) && avatar.getBackground() != null);
		// The member's own avatar is set as background, and an ImageView draws its drawable over
		// the background, so the leftover default must be cleared.
		assertNull(avatar.getDrawable());
	}

	@Test
	public void anEmptyFieldOrAKnownPhoneIsRefused() throws Exception {
		CompanyUsersActivity staff = openStaff();
		// An empty duty is refused locally with the duty prompt, so the toast can be asserted at
		// once and the form stays open.
		CompanyContactsAddActivity add = fill(staff, "13700137000", "");
		assertEquals("请输入职务", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.cduty)).setText("招商专员");
		((EditText) add.findViewById(R.id.cphone)).setText(SEED_PHONE);
		add.submit(null);
		// A phone that is already known (the login phone) is refused by the server, so this waits
		// for the asynchronous toast.
		waitUntil("refusal", () -> "该联系人已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}
}
