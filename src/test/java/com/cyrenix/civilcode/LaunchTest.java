/*
 * Tests the start screen's consent dialog. Accepting must start MainActivity, store the ad and pay
 * switches as 0 at once, finish the start screen and then load the remote settings into SPUtils.
 * Declining must finish the start screen without starting anything or storing the switches. The
 * MainActivity built from the started intent must have four pager pages.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void agreeingLoadsSettingsAndOpensMainWithFourTabs() {
        Context app = RuntimeEnvironment.getApplication();
        // Started through the launcher intent, as the system would start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, launcher).setup();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(start.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These two switches are already stored when the next activity has been started, before
        // the remote settings arrive.
        assertEquals("0", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        assertTrue(start.get().isFinishing());
        SPUtils sp = SPUtils.getInstance();
        // The remote values arrive later, so the test waits until all three are non-empty.
        waitFor("the remote settings", () -> !sp.getString("html_url").isEmpty()
                && !sp.getString("app.renewal.agreement").isEmpty() && !sp.getString("app.vip.service.protocol").isEmpty());
        assertEquals("http://localhost/praise", sp.getString("html_url"));
        assertEquals("http://localhost/vip", sp.getString("app.vip.service.protocol"));
        assertEquals("0", sp.getString("app.ad.type"));
        // keys the server has no entry for stay unset
        assertFalse(sp.contains("app.qq.group.switch"));

        // Built from the intent that StartActivity sent, so it receives the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void decliningExitsWithoutLoadingSettings() {
        // Built without an intent, since only the decline path is checked.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Advances the main looper two seconds so that any delayed finish or start runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.get().isFinishing());
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        // No stored ad switch shows that the settings step never ran.
        assertFalse(SPUtils.getInstance().contains("app.ad.switch"));
    }
}
