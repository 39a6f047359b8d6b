/*
 * Checks the app's launch path under Robolectric. The runtime application must be CuoApplication,
 * and the package's launch intent must target GuideActivity. On the guide's last page, the visible
 * experience button must start LoginActivity and finish the guide. The guide is built from the
 * real launch intent, so a change to the manifest's launcher entry fails this test.
 */
package com.fenvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvetra.activity.login.LoginActivity;
import com.fenvetra.application.CuoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherStartsWithTheRealApplicationAndItsLastPageOpensLogin() {
        // Robolectric builds the application the manifest names, so this fails if a plain
        // Application is configured instead.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CuoApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPage);
        // Jumps straight to the last page without a scroll animation. Idling the main looper then
        // lets the pager lay out that page and run any posted work before its children are read.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Shadows.shadowOf(guide.getMainLooper()).idle();

        // The pager keeps several page views as children, and each page has an experience view.
        // The loop keeps the last visible one, so it assumes only the last page shows it. If none
        // is visible, button stays null and performClick throws NullPointerException.
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View experience = pager.getChildAt(i).findViewById(R.id.experience);
            if (experience.getVisibility() == View.VISIBLE) {
                button = experience;
            }
        }
        assertTrue(button.performClick());

        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
