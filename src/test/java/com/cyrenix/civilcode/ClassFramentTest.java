/*
 * Tests the course tab. open hosts the fragment in a bare activity and waits for its three-row
 * list; tap clicks a row and returns the activity that click started. The fields host and list are
 * set by open and read by tap, so open must run first in each test. Whether a tap plays a course
 * or goes to recharge depends on the stored pay switch and the VIP state.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.activity.Video_twoActivity;
import com.cyrenix.civilcode.fragment.ClassFrament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassFramentTest {
    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Pay switch starts at 0; with that value a non-VIP tap is sent to recharge, as the second
        // test shows.
        SPUtils.getInstance().put("app.pay.switch", "0");
    }

    private View open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassFrament tab = new ClassFrament();
        // commitNow makes the fragment's view exist before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        list = tab.getView().findViewById(R.id.class_rec_view);
        // The adapter is set only once data arrives, so the check guards against null before it
        // counts the rows.
        waitFor("the course list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return tab.getView();
    }

    private Intent tap(int position) {
        row(list, position).performClick();
        return nextStarted(host);
    }

    @Test
    public void vipTapPlaysItemResolvingBilibiliAndBannerOpensVideos() {
        AppTestSupport.makeVip();
        View tab = open();
        String shown = AppTestSupport.texts(tab);
        assertTrue(shown, shown.contains("婚姻家庭编要点") && shown.contains("遗嘱的几种形式") && shown.contains("590次观看"));

        // Row 1 holds a video id rather than a numeric one, and the tab must turn it into a media
        // address before starting the player; the title and image come from the same row.
        Intent bili = tap(1);
        assertEquals(Video_twoActivity.class.getName(), bili.getComponent().getClassName());
        assertEquals("http://localhost/media/BV1GJ411x7h7.mp4", bili.getStringExtra("url"));
        assertEquals("遗嘱的几种形式", bili.getStringExtra("title"));
        assertEquals("http://localhost/media/202.jpg", bili.getStringExtra("image"));
        Intent plain = tap(0);
        assertEquals(Video_twoActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("http://localhost/media/201.mp4", plain.getStringExtra("url"));

        tab.findViewById(R.id.banner).performClick();
        // The banner opens the video list screen rather than a single player.
        assertEquals(VideoActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void payGateSendsNonVipToRechargeOnlyWhilePayIsOn() {
        open();
        assertEquals(RechangeActivity.class.getName(), tap(1).getComponent().getClassName());
        SPUtils.getInstance().put("app.pay.switch", "1");
        // With the switch at 1, the same non-VIP user plays row 2 directly; the tab is not
        // reopened, so the switch is read at tap time.
        assertEquals(Video_twoActivity.class.getName(), tap(2).getComponent().getClassName());
    }
}
