/*
 * Tests the home tab inside MainActivity: the six-part grid and first-page button, which open a
 * chapter for VIP users and recharge otherwise; the free-video strip; and the rotating headline
 * that opens a news article. setUp starts MainActivity with the pay switch at 0 and first records
 * the highest live Timer thread number. After the activity is destroyed, the last test compares
 * the live timers against that number to show the headline timers end. The headline test builds
 * its expected title, topic and address map from the news resource on the test classpath.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.fragmentView;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.ChapterActivity;
import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.fragment.IndexFrament;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class IndexFramentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;
    private int timersBefore;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        SPUtils.getInstance().put("app.pay.switch", "0");
        // java.util.Timer names its threads Timer-N with a growing N, so any number above this one
        // belongs to a timer started afterwards; the value is -1 when no Timer thread is alive.
        timersBefore = timers().max().orElse(-1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = fragmentView(main, IndexFrament.class);
    }

    /** The numbers of the live java.util.Timer threads ("Timer-N"). */
    private static IntStream timers() {
        // Keeps the live threads named Timer- plus digits and parses what follows the
        // six-character prefix, so Timer-12 gives 12.
        return Thread.getAllStackTraces().keySet().stream().filter(Thread::isAlive).map(Thread::getName)
                .filter(name -> name.matches("Timer-\\d+")).mapToInt(name -> Integer.parseInt(name.substring(6)));
    }

    @Test
    public void partsOpenChapterForVipAndRechargeOtherwise() {
        RecyclerView grid = home.findViewById(R.id.class_rec_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Row 4 tapped by a non-VIP user goes to recharge, as does the first-page button.
        row(grid, 4).performClick();
        assertEquals(RechangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        home.findViewById(R.id.first_page).performClick();
        assertEquals(RechangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        AppTestSupport.makeVip();
        row(grid, 4).performClick();
        // Row 4 maps to page 4420 and its image; the first-page button maps to page 3920, the
        // general part.
        assertChapter(nextStarted(main), "http://www.ahdhf.com/law/msf/4420.html", "民法典-继承权", R.mipmap.inheritance);
        home.findViewById(R.id.first_page).performClick();
        assertChapter(nextStarted(main), "http://www.ahdhf.com/law/msf/3920.html", "民法典第一篇（总则）", R.mipmap.general);
    }

    @Test
    public void freeStripListsCategory2183AndOpensVideoAtTappedPosition() {
        RecyclerView strip = home.findViewById(R.id.free_list);
        // The strip fills in later; three child views mean all three rows are bound.
        waitFor("the free videos", () -> strip.getChildCount() == 3);
        assertEquals("民法典总则入门\n合同成立的三个要件\n物权登记怎么办\n", texts(strip));
        row(strip, 2).performClick();
        Intent video = nextStarted(main);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The player screen gets the tapped index, 2, as pos.
        assertEquals(2, video.getIntExtra("pos", -1));
    }

    @Test
    public void headlineRotatesAndOpensNews() throws Exception {
        // Maps each headline title to the topic name and article address that the news screen
        // should receive.
        Map<String, String[]> scraped = new HashMap<>();
        try (InputStreamReader in = new InputStreamReader(
                getClass().getResourceAsStream("/standin/news/news.json"), StandardCharsets.UTF_8)) {
            JsonObject topics = JsonParser.parseReader(in).getAsJsonObject();
            for (String key : topics.keySet()) {
                JsonObject topic = topics.getAsJsonObject(key);
                // Only the first page of each topic is indexed, so a headline is expected to come
                // from one of those.
                for (JsonElement item : topic.getAsJsonArray("pages").get(0).getAsJsonArray()) {
                    JsonObject i = item.getAsJsonObject();
                    scraped.put(i.get("title").getAsString(), new String[] {topic.get("name").getAsString(),
                            "https://www.tingsonglaw.com/article/" + i.get("id").getAsString() + ".html"});
                }
            }
        }
        TextView title = home.findViewById(R.id.redian_title);
        // The headline rotates, so the title is read once it matches a known entry, and the click
        // must open that title's topic and address.
        waitFor("a headline", () -> scraped.containsKey(title.getText().toString()));
        String[] shown = scraped.get(title.getText().toString());
        home.findViewById(R.id.redian).performClick();
        Intent news = nextStarted(main);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertArrayEquals(shown, new String[] {news.getStringExtra("title"), news.getStringExtra("url")});
    }

    @Test
    public void headlineTimersStopOnceTheTabIsLeft() {
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that go unhandled on any thread are captured, so a timer firing after the
        // screen is destroyed fails the test instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            TextView title = home.findViewById(R.id.redian_title);
            waitFor("a headline", () -> title.length() > 0);
            // A pause-resume round trip comes before the stop, so timers restarted on resume must
            // also end.
            controller.pause().resume().pause().stop().destroy();
            // Passes once no Timer thread numbered above the one recorded in setUp is still alive.
            waitFor("the headline timers to stop", () -> timers().noneMatch(n -> n > timersBefore));
            assertNull(crash[0]);
        } finally {
            // Restores the earlier handler so later tests in the same JVM are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void assertChapter(Intent chapter, String url, String title, int image) {
        assertEquals(ChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(url, chapter.getStringExtra("url"));
        assertEquals(title, chapter.getStringExtra("title"));
        assertEquals(image, chapter.getIntExtra("image", 0));
    }
}
