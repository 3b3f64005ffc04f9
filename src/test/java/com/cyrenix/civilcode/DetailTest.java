/*
 * Tests the course detail and manual detail screens. classDetail builds the course screen with its
 * title, view count, media and cover extras; waitPlaying waits until the dk_player view reports
 * that it is playing, and startedClass reads the next started intent, returning null if there is
 * none. setUp sets the pay switch to 0 and gives every media source a length so the shadowed
 * player can prepare and start. The manual test uses reflection to read the address that the image
 * viewer asked Glide for.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.ClassDetailActivity;
import com.cyrenix.civilcode.activity.ManualDetailActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
        SPUtils.getInstance().put("app.pay.switch", "0");
        // MediaInfo(60000, 0) reports 60,000 ms of media with no preparation delay, so any source
        // the player opens becomes playable at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void waitPlaying(Activity activity) {
        VideoView player = activity.findViewById(R.id.dk_player);
        waitFor("the player to play", player::isPlaying);
    }

    private static ClassDetailActivity classDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sourceTitle", "民法典导读").putExtra("sourceViews", "88")
                .putExtra("sourceUrl", "http://localhost/media/101.mp4").putExtra("coverImage", "http://localhost/media/101.jpg");
        return Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the screen started nothing, so assertNull can show that a tap stayed on this
        // screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void classDetailShowsHeaderPlaysAndGatesMaterials() {
        ClassDetailActivity detail = classDetail();
        assertEquals("民法典导读", text(detail, R.id.curr_video_title));
        // The raw 88 is shown with the 次观看 suffix appended.
        assertEquals("88次观看", text(detail, R.id.curr_video_views));
        detail.findViewById(R.id.ic_play_btn).performClick();
        // Tapping play hides the cover image and the materials container so that the player shows.
        assertEquals(View.GONE, detail.findViewById(R.id.curr_video_img).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.video_detail_container).getVisibility());
        waitPlaying(detail);

        // A fresh screen for the gating checks, separate from the playback above.
        detail = classDetail();
        row(detail.findViewById(R.id.detail_rec_view), 1).performClick();
        // Row 1 of the materials list is gated: a non-VIP tap opens recharge, and the header keeps
        // the first course.
        assertEquals(RechangeActivity.class.getName(), startedClass(detail));
        row(detail.findViewById(R.id.video_rec_view), 0).performClick();
        assertEquals(RechangeActivity.class.getName(), startedClass(detail));
        assertEquals("民法典导读", text(detail, R.id.curr_video_title));
        // Row 0 is open to everyone: it starts nothing and swaps the header and player to that
        // item in place.
        row(detail.findViewById(R.id.detail_rec_view), 0).performClick();
        assertNull(startedClass(detail));
        assertEquals("五子棋基础入门教程", text(detail, R.id.curr_video_title));
        assertEquals("365次观看", text(detail, R.id.curr_video_views));
        assertEquals(View.GONE, detail.findViewById(R.id.curr_video_img).getVisibility());
        waitPlaying(detail);

        // Once VIP, the rows that opened recharge above now play in place and start no activity.
        AppTestSupport.makeVip();
        detail = classDetail();
        row(detail.findViewById(R.id.detail_rec_view), 1).performClick();
        assertNull(startedClass(detail));
        assertEquals("五子棋基础入门教程", text(detail, R.id.curr_video_title));
        waitPlaying(detail);
        row(detail.findViewById(R.id.video_rec_view), 0).performClick();
        assertNull(startedClass(detail));
        assertEquals("必胜篇：马高兵胜炮单象", text(detail, R.id.curr_video_title));
        assertEquals("23541次观看", text(detail, R.id.curr_video_views));
        waitPlaying(detail);
    }

    /** The address the image viewer's picture was requested from (the image library keeps it in its request). */
    private static Object viewerAddress(Dialog viewer) throws ReflectiveOperationException {
        // The viewer's content view holds the ImageView as its first child.
        ImageView image = (ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // Glide keeps its request on the view under this tag; the private model field is the
        // source that the request loads.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static Dialog openViewer(Intent intent) {
        ManualDetailActivity manual = Robolectric.buildActivity(ManualDetailActivity.class, intent).setup().get();
        assertEquals("民法典学习笔记", text(manual, R.id.txt_show_title));
        assertEquals("民法典学习笔记", text(manual, R.id.manual_detail_title));
        manual.findViewById(R.id.manual_detail_btn).performClick();
        return latestDialog();
    }

    @Test
    public void manualDetailButtonOpensViewerOnCoverOrFallback() throws ReflectiveOperationException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualDetailActivity.class)
                .putExtra("sourceTitle", "民法典学习笔记");
        // With no coverImage extra, the viewer falls back to a fixed default address.
        assertEquals("http://g.onegreen.net/wzq/UploadFiles/201609/2016090722302779.png", viewerAddress(openViewer(intent)));
        // The same intent with a cover added shows that the cover wins over the default.
        intent.putExtra("coverImage", "http://localhost/media/301.jpg");
        assertEquals("http://localhost/media/301.jpg", viewerAddress(openViewer(intent)));
    }
}
