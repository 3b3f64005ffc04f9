/*
 * Drives a full app start and records every bottom tab. It resolves the launcher activity from the
 * package manager, accepts the start dialog, builds the activity that was started, declines that
 * activity's dialog, then clicks each tab in turn. For each tab it waits until the window's texts
 * stop changing, prints the texts of the page and the tab bar, and draws the window into a PNG.
 * Native graphics mode and the fixed w360dp-h720dp xhdpi qualifiers give real pixels at a fixed
 * size.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README), not part of the test run: does the host's part of starting the app from its
 * launcher and shows the four tabs, printing their texts and saving a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        AppTestSupport.reset();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent decides which activity starts, so the run follows the manifest
        // rather than a named class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the start dialog makes the start screen launch the next activity, whose class
        // is read from the started intent.
        Intent next = nextStarted(start);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The app offers its newer version on start: the user declines it.
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ViewGroup tabs = main.findViewById(R.id.bottomTabView);
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // Tabs fill in at different speeds, so instead of a fixed delay settled waits for
            // three quiet seconds.
            waitFor("the tab to load", settled(main));
            // The current page's view is reached through the adapter, using the pager's current
            // index.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            System.out.println("==== tab " + (i + 1) + " ====\n" + texts(page) + "---- tabs:\n" + texts(tabs));
            View screen = main.getWindow().getDecorView();
            // The bitmap is sized to the decor view's laid-out width and height; in native mode
            // draw renders real pixels into it.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // Writes tab-1.png to tab-N.png under target/, relative to the working directory; PNG
            // is lossless, so the quality value of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/tab-" + (i + 1) + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Clears the dialogs that Robolectric recorded during the run.
        ShadowDialog.reset();
    }

    /** True once the screen's texts have stayed the same for three seconds of real time. */
    private static java.util.function.BooleanSupplier settled(Activity main) {
        // Arrays let the lambda keep state between calls: the last texts seen and the time they
        // last changed.
        long[] since = {System.currentTimeMillis()};
        String[] last = {""};
        return () -> {
            String now = texts(main.getWindow().getDecorView());
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Every change restarts the clock, so texts that last change at 1.0 s count as settled
            // on the first poll after 4.0 s.
            return System.currentTimeMillis() - since[0] > 3000;
        };
    }
}
