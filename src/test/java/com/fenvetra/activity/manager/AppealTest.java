/*
 * Files an appeal from the mine tab and checks the screen's input checks in order: a missing type
 * is refused first, then missing text once a type is chosen, and only a complete appeal finishes
 * the screen with a success toast.
 */
package com.fenvetra.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.AppTestBase;
import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppealTest extends AppTestBase {

	/**
	 * Returns null until the type chooser's fragment has been added. That lets the wait below poll
	 * it safely before it appears.
	 */
	private static ListView types(AppealActivity appeal) {
		List<Fragment> shown = appeal.getSupportFragmentManager().getFragments();
		return shown.isEmpty() ? null : (ListView) shown.get(0).getView().findViewById(R.id.listView);
	}

	@Test
	public void fileAnAppealWithATypeAndAText() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		main.findViewById(R.id.my_appeal).performClick();
		final AppealActivity appeal = start(AppealActivity.class, shadowOf(main).getNextStartedActivity());
		EditText content = (EditText) appeal.findViewById(R.id.content);
		content.setText("赏金迟迟未发放");
		appeal.send(null);
		assertEquals("请选择申诉类型", ShadowToast.getTextOfLatestToast());

		appeal.findViewById(R.id.type).performClick();
		// The chooser fills its list only after the types arrive, so the test waits for all four
		// rows before clicking position 1.
		waitUntil("appeal types", () -> types(appeal) != null && types(appeal).getCount() == 4);
		types(appeal).performItemClick(null, 1, 1);
		assertEquals("赏金未按约定发放", ((TextView) appeal.findViewById(R.id.type)).getText().toString());

		content.setText("");
		appeal.send(null);
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		// A refused send must leave the screen open, so the later successful send is what finishes
		// it.
		assertFalse(appeal.isFinishing());
		content.setText("赏金迟迟未发放");
		appeal.send(null);
		waitUntil("appeal filed", () -> appeal.isFinishing());
		assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
	}
}
