/*
 * Tests the personal profile editor. A freshly registered person logs in, opens the editor,
 * changes the nickname, checks the email field's input class, sets the gender, and uploads an
 * avatar and an ID picture; each change is verified through member/getUserInfo. Text and gender
 * edits go through child screens whose results are returned to the editor by hand. Image edits go
 * through the gallery picker, and the avatar is also cropped. The second test starts the text and
 * gender screens directly and checks that they refuse to submit empty or unchosen input.
 */
package com.fenvetra.activity.my.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.image.CropViewActivity;
import com.fenvetra.activity.my.MineTestBase;
import com.fenvetra.model.Modify;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PersonalProfileTest extends MineTestBase {

	@Test
	public void editNicknameGenderAvatarAndIdPicture() throws Exception {
		// Registers the person for this test and keeps the id used for the API reads.
		final String id = registerPerson(PERSON_PHONE);
		final MainActivity main = login(PERSON_PHONE, SEED_PASSWORD);
		waitUntil("summary", () -> text(main, R.id.my_nickname).length() > 0);
		((View) main.findViewById(R.id.my_avater).getParent()).performClick();
		final EditUserActivity edit = start(EditUserActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("李明", text(edit, R.id.username));

		edit.nickname(null);
		ModifyUserInfoActivity modify = child(edit, ModifyUserInfoActivity.class);
		((EditText) modify.findViewById(R.id.content)).setText("小明");
		modify.submit(null);
		returnResult(edit, modify);
		waitUntil("reloaded nickname", () -> "小明".equals(text(edit, R.id.nickname)));
		edit.email(null);
		EditText email = (EditText) child(edit, ModifyUserInfoActivity.class).findViewById(R.id.content);
		// Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags such as email
		// address don't matter; the class must be plain text rather than, say, number or phone.
		assertEquals(InputType.TYPE_CLASS_TEXT, email.getInputType() & InputType.TYPE_MASK_CLASS);
		// Pops the email screen's pending start from the shadow queue so it is not taken for the
		// gender screen below.
		shadowOf(edit).getNextStartedActivityForResult();

		edit.gender(null);
		ModifyGenderActivity gender = child(edit, ModifyGenderActivity.class);
		gender.findViewById(R.id.man).performClick();
		gender.submit(null);
		returnResult(edit, gender);
		// Choosing the man option stores the gender as "1".
		assertEquals("1", new JSONObject(api("member/getUserInfo", "id", id)).getString("pgender"));

		edit.avatar(null);
		pickFromGallery(edit);
		CropViewActivity crop = child(edit, CropViewActivity.class);
		crop.findViewById(R.id.ok).performClick();
		returnResult(edit, crop);
		waitUntil("avatar uploaded", () -> new JSONObject(api("member/getUserInfo", "id", id)).getString("headimage").contains("/files/"));

		edit.pidpic(null);
		pickFromGallery(edit);
		waitUntil("ID picture uploaded", () -> new JSONObject(api("member/getUserInfo", "id", id)).getString("pidpic").contains("/files/"));
	}

	@Test
	public void emptyTextAndAnUntouchedGenderAreRefused() {
		ModifyUserInfoActivity modify = start(ModifyUserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ModifyUserInfoActivity.class).putExtra("modify", new Modify("修改昵称", "小明", "pnickname")));
		modify.submit(null);
		assertEquals("小明", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());

		ModifyGenderActivity gender = start(ModifyGenderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ModifyGenderActivity.class).putExtra("gender", "1"));
		gender.submit(null);
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		assertFalse(gender.isFinishing());
	}
}
