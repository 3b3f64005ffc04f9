/*
 * Opens the fourth bottom tab of MainActivity and clicks each entry of the my-tab fragment in
 * turn. Each click must start the matching activity, and the praise entry must pass on the URL
 * stored under the preference key html_url. The entries and screens arrays are parallel, so entry
 * i must open screens[i].
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.fragmentView;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.DeclareActivity;
import com.cyrenix.civilcode.activity.FeedBackActivity;
import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.activity.PraiseActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.fragment.myFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFramentTest {

    @Test
    public void eachEntryOpensItsScreen() {
        AppTestSupport.reset();
        // Adding nanoTime makes the stored URL differ from any value left by an earlier run, so
        // the final check cannot pass on a stale preference.
        String praiseUrl = "http://localhost/praise?t=" + System.nanoTime();
        SPUtils.getInstance().put("html_url", praiseUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(3).performClick();
        // Idling lets the tab switch's fragment work finish before the fragment's view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View my = fragmentView(main, myFrament.class);

        int[] entries = {R.id.my_vip, R.id.my_feedback, R.id.my_declare, R.id.my_praise};
        Class<?>[] screens = {RechangeActivity.class, FeedBackActivity.class, DeclareActivity.class, PraiseActivity.class};
        Intent opened = null;
        for (int i = 0; i < entries.length; i++) {
            my.findViewById(entries[i]).performClick();
            opened = nextStarted(main);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // Only the last intent, the one from my_praise, is checked for the url extra.
        assertEquals(praiseUrl, opened.getStringExtra("url"));
    }
}
