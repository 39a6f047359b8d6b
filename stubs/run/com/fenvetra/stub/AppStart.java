/*
 * Starts the stub server and points the JVM's HTTP proxy at it, then opens the app's launcher
 * activity, runs pending main-thread work and prints the shown text and pictures depth first.
 */
package com.fenvetra.stub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the stub backend, sends the app's
 * HTTP to it through the JVM's proxy setting, launches the app's launcher activity under Robolectric
 * (the app's host here) with the real application class, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class
					.forName(launch.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			Shadows.shadowOf(activity.getMainLooper()).idle();
			System.out.println("Application: " + activity.getApplication().getClass().getName());
			System.out.println("Screen: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println("  [picture]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
