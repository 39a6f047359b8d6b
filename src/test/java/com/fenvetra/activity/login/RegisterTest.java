/*
 * Drives RegisterActivity's company and personal forms end to end. Company registration requires a
 * phone and a licence picture, refuses a phone that already holds a company account, then opens
 * RegisterSuccessActivity. Logging in afterwards yields utype 2, and the backend's company record
 * holds the full name and a licence URL that serves exactly the picked bytes. Personal
 * registration refuses a wrong SMS code and, with the code StubServer.lastSmsCode returns, yields
 * utype 1. The helpers fill fields, submit and wait for a toast, feed PICTURE through the image
 * picker and gallery result, and open the success screen.
 */
package com.fenvetra.activity.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.ImagePickerFragment;
import com.fenvetra.db.UserDao;
import com.fenvetra.model.User;
import com.fenvetra.stub.StubServer;
import com.fenvetra.view.EditTextWithUnder;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

	/**
	 * The path is relative to the tests' working directory. The same file is later compared byte
	 * for byte with the uploaded licence.
	 */
	private static final String PICTURE = "res/drawable/ic_launcher.png";

	/**
	 * Takes alternating view ids and texts. An odd count, or an entry of the wrong type, throws.
	 */
	private static void fill(Activity a, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			((EditTextWithUnder) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}

	/**
	 * Waits until the latest toast equals the given text, which also names the wait.
	 */
	private static void submit(Activity a, int button, String toast) throws Exception {
		a.findViewById(button).performClick();
		waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks PICTURE from the gallery through the form's image picker; it is uploaded. */
	private static void pickPicture(RegisterActivity reg, int photoId) throws Exception {
		// The photo view opens an ImagePickerFragment, and its gallery button starts an
		// ACTION_PICK intent.
		reg.findViewById(photoId).performClick();
		for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
			if (f instanceof ImagePickerFragment) {
				f.getView().findViewById(R.id.picker_gallery).performClick();
			}
		}
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// Registers the stream before the result is delivered, so reading this content URI yields
		// the bytes of the PICTURE file.
		Shadows.shadowOf(reg.getContentResolver()).registerInputStream(picture, new FileInputStream(PICTURE));
		Intent pick = Shadows.shadowOf(reg).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns the URI as the picked item. The form then uploads it and toasts 上传成功, which ends
		// the wait.
		Shadows.shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		waitUntil("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the success screen the registration started; returns its account type text. */
	private static String success(RegisterActivity reg, String phone) throws Exception {
		// peek checks without consuming, so the same intent can then be taken with
		// getNextStartedActivity and launched.
		waitUntil("the success screen", () -> Shadows.shadowOf(reg).peekNextStartedActivity() != null);
		RegisterSuccessActivity done = start(RegisterSuccessActivity.class, Shadows.shadowOf(reg).getNextStartedActivity());
		assertEquals(phone, ((TextView) done.findViewById(R.id.reg_success_account_tv)).getText().toString());
		return ((TextView) done.findViewById(R.id.reg_success_type_tv)).getText().toString();
	}

	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole response body; the try block closes the stream afterwards.
			return in.readAllBytes();
		}
	}

	@Test
	public void companyRegistersWithItsLicenceAndLogsIn() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Only the target of the started intent is checked; the protocol screen itself is not
		// launched.
		reg.findViewById(R.id.reg_company_protocol_tv).performClick();
		assertEquals(RegisterProtocolActivity.class.getName(),
				Shadows.shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		fill(reg, R.id.reg_company_ptel_et, "13700137000", R.id.reg_company_passwd_et, "abc123",
				R.id.reg_company_fullname_et, "静安商铺有限公司", R.id.reg_company_address_et, "上海市静安区1号",
				R.id.reg_company_contact_et, "赵六", R.id.reg_company_phone_et, "13700137001",
				R.id.reg_company_duty_et, "经理", R.id.reg_company_email_et, "z@jingan.example");
		// The licence is uploaded before submitting; without it the form refuses with 请上传营业执照, as
		// the next test shows.
		pickPicture(reg, R.id.reg_company_photo_iv);
		reg.findViewById(R.id.reg_company_submit_btn).performClick();
		assertEquals("公司用户", success(reg, "13700137000"));

		MainActivity main = login("13700137000", "abc123");
		User user = UserDao.shareInstance(main).getTypeUser(main);
		assertEquals("2", user.utype);
		// user.id and user.cid from the stored account select the company record. Its clicense
		// field is a URL, and the bytes read back from it must equal the picked file.
		JSONObject company = new JSONObject(new String(read("http://app.server.example/cuoapi/member/getCompany?id="
				+ user.id + "&cid=" + user.cid), "UTF-8")).getJSONObject("data");
		assertEquals("静安商铺有限公司", company.getString("cfullname"));
		assertArrayEquals(Files.readAllBytes(Paths.get(PICTURE)), read(company.getString("clicense")));
	}

	@Test
	public void companyFormRefusesAMissingPhoneOrLicenceAndATakenPhone() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The refusals come in order: an empty phone is caught first, then a missing licence, then
		// the server's taken-phone check. Each appears only once the previous one is satisfied.
		submit(reg, R.id.reg_company_submit_btn, "请输入手机号");
		fill(reg, R.id.reg_company_ptel_et, SEED_PHONE, R.id.reg_company_passwd_et, "abc123",
				R.id.reg_company_fullname_et, "另一家公司", R.id.reg_company_address_et, "上海",
				R.id.reg_company_contact_et, "赵六", R.id.reg_company_phone_et, "13700137001",
				R.id.reg_company_duty_et, "经理", R.id.reg_company_email_et, "z@other.example");
		submit(reg, R.id.reg_company_submit_btn, "请上传营业执照");
		pickPicture(reg, R.id.reg_company_photo_iv);
		// SEED_PHONE already holds a company account, so the server refuses and no success screen
		// starts.
		submit(reg, R.id.reg_company_submit_btn, "该手机号已注册企业账户");
		assertNull(Shadows.shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void personRegistersWithTheSmsCodeAndLogsIn() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(reg, R.id.reg_personal_ptel_et, "13600136000");
		submit(reg, R.id.reg_personal_send_code_btn, "验证码已发送");
		// Same wrong-code choice as the password reset: 111111 if the real code is 000000,
		// otherwise 000000.
		String code = StubServer.lastSmsCode("13600136000");
		fill(reg, R.id.reg_personal_code_et, code.equals("000000") ? "111111" : "000000",
				R.id.reg_personal_passwd_et, "abc123", R.id.reg_personal_name_et, "孙七",
				R.id.reg_personal_pid_et, "310101199001011234", R.id.reg_personal_paypwd_et, "888888");
		pickPicture(reg, R.id.reg_personal_photo_iv);
		// The wrong code is refused only at submit, after the picture is uploaded, so the retry
		// below submits again without a new upload.
		submit(reg, R.id.reg_personal_submit_btn, "验证码错误");

		fill(reg, R.id.reg_personal_code_et, code);
		reg.findViewById(R.id.reg_personal_submit_btn).performClick();
		assertEquals("个人用户", success(reg, "13600136000"));
		MainActivity main = login("13600136000", "abc123");
		// Personal accounts are stored with utype 1, against 2 for company accounts.
		assertEquals("1", UserDao.shareInstance(main).getTypeUser(main).utype);
	}
}
