package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.activity.Video_twoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import xyz.doikki.videoplayer.player.BaseVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /** The address the player was given (the player library keeps it in a field without a getter). */
    private static String playing(Activity activity) {
        try {
            // getDeclaredField only searches BaseVideoView itself, so the video1 view must be a
            // BaseVideoView or a subclass of it for the read to work.
            Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(activity.findViewById(R.id.video1));
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible field becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private static int titleColor(RecyclerView list, int position) {
        // The selected row is told apart only by its item_title text color, so the two tests
        // compare against the color_video_select color.
        return ((TextView) row(list, position).findViewById(R.id.item_title)).getCurrentTextColor();
    }

    @Test
    public void videoActivityPlaysChosenPositionAndSwitchesOnTap() {
        // Position 2 is zero-based: it selects the third row, whose lesson plays 103.mp4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("pos", 2);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RecyclerView list = video.findViewById(R.id.class_rec_view);
        // The list assertions need the adapter and all three lessons, so the test waits for both
        // before going on.
        waitFor("the video list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        int selected = ContextCompat.getColor(video, R.color.color_video_select);
        assertEquals("物权登记怎么办", title(video));
        assertEquals("http://localhost/media/103.mp4", playing(video));
        assertEquals("共3课", ((TextView) video.findViewById(R.id.num)).getText().toString());
        assertEquals(selected, titleColor(list, 2));
        assertEquals(ContextCompat.getColor(video, R.color.color_page_text), titleColor(list, 0));

        row(list, 0).performClick();
        // The highlight moves after the click returns, so the test waits until row 0 has the
        // selected color and row 2 no longer does.
        waitFor("the selection to move", () -> titleColor(list, 0) == selected && titleColor(list, 2) != selected);
        assertEquals("民法典总则入门", title(video));
        assertEquals("http://localhost/media/101.mp4", playing(video));

        // The title changes at once, but a bilibili lesson's address arrives later, so only the
        // address is awaited.
        row(list, 1).performClick();
        assertEquals("合同成立的三个要件", title(video));
        waitFor("the bilibili address", () -> "http://localhost/media/BV1xx411c7mD.mp4".equals(playing(video)));
    }

    @Test
    public void videoTwoPlaysGivenUrlAndSwitchesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_twoActivity.class)
                .putExtra("url", "http://localhost/media/given.mp4").putExtra("title", "给定视频");
        Video_twoActivity video = Robolectric.buildActivity(Video_twoActivity.class, intent).setup().get();
        assertEquals("给定视频", title(video));
        assertEquals("http://localhost/media/given.mp4", playing(video));
        RecyclerView list = video.findViewById(R.id.class_rec_view);
        // Title and address come from the Intent extras and are checked before the list loads.
        waitFor("the course list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        row(list, 0).performClick();
        assertEquals("婚姻家庭编要点", title(video));
        assertEquals("http://localhost/media/201.mp4", playing(video));
        // Tapping the item_go view inside a row switches lessons in the same way as tapping the
        // row itself.
        row(list, 2).findViewById(R.id.item_go).performClick();
        assertEquals("侵权责任怎么认定", title(video));
        row(list, 1).performClick();
        waitFor("the bilibili address", () -> "http://localhost/media/BV1GJ411x7h7.mp4".equals(playing(video)));
        assertEquals("遗嘱的几种形式", title(video));
    }
}
