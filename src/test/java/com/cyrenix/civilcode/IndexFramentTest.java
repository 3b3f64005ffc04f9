package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.fragmentView;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IndexFramentTest {

    private MainActivity main;
    private View home;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        SPUtils.getInstance().put("app.pay.switch", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = fragmentView(main, IndexFrament.class);
    }

    @Test
    public void partsOpenChapterForVipAndRechargeOtherwise() {
        RecyclerView grid = home.findViewById(R.id.class_rec_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        row(grid, 4).performClick();
        assertEquals(RechangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        home.findViewById(R.id.first_page).performClick();
        assertEquals(RechangeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        AppTestSupport.makeVip();
        row(grid, 4).performClick();
        assertChapter(nextStarted(main), "http://www.ahdhf.com/law/msf/4420.html", "民法典-继承权", R.mipmap.inheritance);
        home.findViewById(R.id.first_page).performClick();
        assertChapter(nextStarted(main), "http://www.ahdhf.com/law/msf/3920.html", "民法典第一篇（总则）", R.mipmap.general);
    }

    @Test
    public void freeStripListsCategory2183AndOpensVideoAtTappedPosition() {
        RecyclerView strip = home.findViewById(R.id.free_list);
        waitFor("the free videos", () -> strip.getChildCount() == 3);
        assertEquals("民法典总则入门\n合同成立的三个要件\n物权登记怎么办\n", texts(strip));
        row(strip, 2).performClick();
        Intent video = nextStarted(main);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("pos", -1));
    }

    @Test
    public void headlineRotatesAndOpensNews() throws Exception {
        Map<String, String[]> scraped = new HashMap<>();
        try (InputStreamReader in = new InputStreamReader(
                getClass().getResourceAsStream("/standin/news/news.json"), StandardCharsets.UTF_8)) {
            JsonObject topics = JsonParser.parseReader(in).getAsJsonObject();
            for (String key : topics.keySet()) {
                JsonObject topic = topics.getAsJsonObject(key);
                for (JsonElement item : topic.getAsJsonArray("pages").get(0).getAsJsonArray()) {
                    JsonObject i = item.getAsJsonObject();
                    scraped.put(i.get("title").getAsString(), new String[] {topic.get("name").getAsString(),
                            "https://www.tingsonglaw.com/article/" + i.get("id").getAsString() + ".html"});
                }
            }
        }
        TextView title = home.findViewById(R.id.redian_title);
        waitFor("a headline", () -> scraped.containsKey(title.getText().toString()));
        String[] shown = scraped.get(title.getText().toString());
        home.findViewById(R.id.redian).performClick();
        Intent news = nextStarted(main);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertArrayEquals(shown, new String[] {news.getStringExtra("title"), news.getStringExtra("url")});
    }

    private static void assertChapter(Intent chapter, String url, String title, int image) {
        assertEquals(ChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(url, chapter.getStringExtra("url"));
        assertEquals(title, chapter.getStringExtra("title"));
        assertEquals(image, chapter.getIntExtra("image", 0));
    }
}
