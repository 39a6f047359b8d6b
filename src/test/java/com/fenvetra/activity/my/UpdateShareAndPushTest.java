/*
 * Covers the update check, the share sheet and the push notification for a taken order. Update
 * checks are counted through the "checking version" progress dialogs in show order. A sharing
 * listener on the shared Umeng service records each platform that completes a post. A take made
 * through the server API should reach the publisher as notification 1. That notification opens
 * MainActivity, and the published list refreshes.
 */
package com.fenvetra.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetra.activity.MainActivity;
import com.fenvetra.activity.R;
import com.fenvetra.activity.wxapi.WXEntryActivity;
import com.fenvetra.stub.StubServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateShareAndPushTest extends MineTestBase {

	/** The "checking version" dialogs shown so far. */
	private static List<Dialog> updateChecks() {
		// Keeps the order of getShownDialogs, so index 0 is the check made at login and later ones
		// follow the clicks.
		List<Dialog> checks = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && "正在检测版本...".contentEquals(shadowOf((ProgressDialog) d).getMessage())) {
				checks.add(d);
			}
		}
		return checks;
	}

	@Test
	public void updateCheckAtStartAndFromTheMineTab() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		// Login alone triggers one check, which has already closed.
		assertEquals(1, updateChecks().size());
		assertFalse(updateChecks().get(0).isShowing());
		main.findViewById(R.id.my_update).performClick();
		// The new check must both appear and close before its toast is read.
		waitUntil("answer", () -> updateChecks().size() == 2 && !updateChecks().get(1).isShowing());
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		// Raising the server's latest version to 2 makes the app find a newer one and show an
		// alert instead of a toast.
		StubServer.setLatestVersion(2, "1.1", "修复已知问题");
		main.findViewById(R.id.my_update).performClick();
		waitUntil("answer", () -> updateChecks().size() == 3 && !updateChecks().get(2).isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Title and message are joined with one space to compare them as a single string.
		assertEquals("发现新版本 1.1 修复已知问题", shown.getTitle() + " " + shown.getMessage());
	}

	@Test
	public void shareSheetPostsToEachPlatform() throws Exception {
		final List<SHARE_MEDIA> posted = new ArrayList<SHARE_MEDIA>();
		// The service is shared under the "com.umeng.share" key, so this listener sees posts made
		// by every sheet.
		SocializeConfig config = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig();
		config.registerListener(new SocializeListeners.SnsPostListener() {
			public void onStart() {
			}

			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				posted.add(platform);
			}
		});
		AboutActivity host = start(AboutActivity.class, new Intent());
		int[] buttons = { R.id.qq, R.id.weixin, R.id.circle };
		for (int b : buttons) {
			// Each round uses a new sheet because the previous one removed itself after its click.
			final ShareFragment sheet = new ShareFragment();
			sheet.showWithAnim(host);
			sheet.getView().findViewById(b).performClick();
			// Removal must finish before the next sheet is shown.
			waitUntil("sheet closed", () -> !sheet.isAdded());
		}
		assertEquals(Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), posted);
		// each share's own listener goes with it: the shared service keeps only this test's
		assertEquals(1, config.getListeners().size());
		// the stand-in shares nothing, so no success toast
		assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Started with an empty intent, the WeChat entry screen does not finish at once.
		assertFalse(start(WXEntryActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void aTakeReachesItsPublisherAsANotificationThatOpensMainAndRefreshesThePublishedList() throws Exception {
		MainActivity main = login(SEED_PHONE, SEED_PASSWORD);
		final ListView published = (ListView) main.findViewById(R.id.publish_listview);
		// The seed company has two published orders.
		waitUntil("published orders", () -> published.getCount() - published.getFooterViewsCount() == 2);

		// A new person takes order 1001, which the seed company published.
		api("index/takeOrder", "uid", registerPerson(PERSON_PHONE), "order_id", "1001");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the notification", () -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		// The notification's RemoteViews are inflated against main to read the text it would show.
		View shown = n.contentView.apply(main, null);
		assertEquals("您发布的订单1001（浦江天地广场一层临街铺位）有新的抢单",
				((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
		// The PendingIntent's saved intent shows where a tap would go.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// The list reloads after the push, and row take counts now include one taker.
		waitUntil("list refreshed", () -> texts(published, R.id.publish_adapter_takeordercnt).contains("已有1人抢单"));
	}
}
