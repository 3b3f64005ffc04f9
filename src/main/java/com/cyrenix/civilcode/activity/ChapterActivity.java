/*
 * Shows one chapter page of a legal code. It reads the page address, title and image from the
 * launching intent, waits two seconds, then downloads the page with Jsoup on a worker thread,
 * strips the surrounding markup and shows the remaining HTML read-only in the rich editor. Three
 * loaders (loadPageData, wuquan, Person) each trim a different page layout, then start a matching
 * contents parser that fetches the same address again and fills the shared chapter list. On the UI
 * thread that parser copies the list into the drawer menu, counts the entries containing 章 and
 * shows the count in Chinese numerals through intToChinese. A separate thread fetches the view
 * counter for the page number held in index.
 */
package com.cyrenix.civilcode.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.navigation.NavigationView;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.entity.Chapter;
import com.cyrenix.civilcode.view.RichEditor;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * @Description: 目录页面
 */
public class ChapterActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.title)
    TextView Title;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.image)
    ImageView Image;
    /**
     * Body text view; made visible only for the loadPageData page type and hidden for the other
     * two.
     */
    @BindView(R.id.content)
    TextView Content;
    /**
     * Receives the view count that info parses, followed by a fixed suffix.
     */
    @BindView(R.id.look)
    TextView Look;
    /**
     * Shows the chapter total, which intToChinese builds from num.
     */
    @BindView(R.id.chapter)
    TextView chapterTotal;
    /**
     * Drawer holding navigationView; the mulu button opens it and a menu pick closes it.
     */
    @BindView(R.id.home_id)
    DrawerLayout Drawer;
    /**
     * Chapters collected by whichever contents parser runs. A worker thread fills it and the UI
     * thread reads it. Each chapter's position here is also its menu item id and order, and the
     * selection listener relies on that.
     */
    List<Chapter> list = new ArrayList<>();
    @BindView(R.id.mulu)
    ImageView Mulu;
    /**
     * Text view inside the navigation header, looked up after the header is inflated in initView.
     */
    private TextView read;
    /**
     * Read-only view for the fetched HTML; each loader disables input before it sets content.
     */
    @BindView(R.id.rich_Editor)
    RichEditor Editor;
    /**
     * Page address from the intent. It selects the loader, and the contents parsers read this
     * field through ChapterActivity.this.url, not their parameter, to choose page-specific
     * trimming.
     */
    private String url;
    private PromptDialog promptDialog;
    private RichEditor edit_query;
    @BindView(R.id.nav1)
    NavigationView navigationView;

    /**
     * Running count of list entries containing 章, incremented on the UI thread while the menu is
     * built.
     */
    int num = 0;
    /**
     * Page number passed to info; the delayed task sets it from url, and it stays 0 until then.
     */
    private int index = 0;
    /**
     * Created with the activity on the main thread, so its delayed task runs on that looper;
     * onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        // Rebinds the back icon and registers this activity as its listener; the @OnClick binding
        // on onClick also covers this view.
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // A missing image extra gives 0, and a missing title or url gives null; a null or empty
        // url leads to the failure text in the delayed task.
        int image = getIntent().getIntExtra("image", 0);
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        Image.setImageResource(image);
        Title.setText(title);
        // The header must be inflated first, so that getHeaderView(0) returns it and the read view
        // can be found inside it.
        navigationView.inflateHeaderView(R.layout.top_main);
        read=navigationView.getHeaderView(0).findViewById(R.id.read);
        // Waits two seconds, then picks the parser by page url and sets index to that page's
        // number for the view counter. A url matching none of the listed pages loads nothing and
        // shows no message. Leaving before then cancels it (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable already runs on the main looper, so runOnUiThread runs this
                // body at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(url)) {
                            // Page type one uses loadPageData and keeps the body text view
                            // visible.
                            if ("http://www.ahdhf.com/law/msf/3920.html".equals(url)) {
                                loadPageData(url);
                                Content.setVisibility(View.VISIBLE);
                                index = 3920;
                                info(index);
                            } else if ("http://www.ahdhf.com/law/msf/4416.html".equals(url) || "http://www.ahdhf.com/law/msf/4417.html".equals(url)) {
                                wuquan(url);
                                Content.setVisibility(View.GONE);
                                if ("http://www.ahdhf.com/law/msf/4416.html".equals(url)) {
                                    index = 4416;
                                } else {
                                    index = 4417;
                                }
                                info(index);
                            } else if ("http://www.ahdhf.com/law/msf/4418.html".equals(url) || "http://www.ahdhf.com/law/msf/4419.html".equals(url) || "http://www.ahdhf.com/law/msf/4420.html".equals(url) || "http://www.ahdhf.com/law/msf/4421.html".equals(url)) {
                                Person(url);
                                Content.setVisibility(View.GONE);
                                if ("http://www.ahdhf.com/law/msf/4418.html".equals(url)) {
                                    index = 4418;
                                } else if ("http://www.ahdhf.com/law/msf/4419.html".equals(url)) {
                                    index = 4419;
                                } else if ("http://www.ahdhf.com/law/msf/4420.html".equals(url)) {
                                    index = 4420;
                                } else {
                                    index = 4421;
                                }
                                info(index);
                            }
                        }else {
                            // Shows the fixed failure text when no url was passed.
                            Editor.setHtml("内容加载失败");
                        }
                    }
                });
            }
        }, 2000);
        // Menu items are added with an id equal to their list position, so an item's id doubles as
        // the position passed to getItem below.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Log.e("", "onNavigationItemSelected: " + item.getItemId());
                // This local shadows the index field; it holds the item id, used here as a menu
                // position.
                int index = item.getItemId();
                // Unchecks one item per list entry before checking the chosen one, so a single
                // item stays checked.
                for (int i = 0; i < list.size(); i++) {
                    navigationView.getMenu().getItem(i).setChecked(false);
                }
                navigationView.getMenu().getItem(index).setChecked(true);
                // Returning true marks the tapped item as the selected one.
                Drawer.closeDrawer(Gravity.START);
                return true;

            }
        });


    }

    @OnClick({R.id.iv_back, R.id.mulu})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishes with the reverse shared-element transition when one was used, the same
                // as onBackPressed.
                supportFinishAfterTransition();
                break;
            case R.id.mulu:
                Drawer.openDrawer(Gravity.START);
                break;


        }
    }


    /**
     * Fetches the view counter for page number i on a new thread. The body text is split on single
     * quotes, and the second piece, the text between the first and second quote, is shown: body
     * text x'42'y gives 42 plus the suffix. With no quote, split[1] throws, the catch only prints
     * the trace, and the counter text stays unchanged.
     */
    private void info(int i) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect("http://www.ahdhf.com/plus/count.php?view=yes&aid=" + i + "&mid=1").get();
                if (document != null) {
                    Elements body = document.select("body");
                    Element bodyFirst = body.first();
                    String[] split = bodyFirst.text().split("'");
                    String s = split[1];
                    // Posted to the UI thread because this worker thread must not touch views.
                    runOnUiThread(() -> Look.setText(s + "等人阅读"));
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }).start();
    }

    /**
     * Fetches the page and keeps the first element with class met-editor. It removes that
     * element's first link and first two h3 headings, then sanitizes it with Jsoup's relaxed
     * whitelist. The output is cut to start at the first remaining <h3, so anything before that
     * heading is dropped. With no <h3 left, indexOf returns -1, substring throws, and the catch
     * shows the failure text; a missing element also throws inside the try.
     */
    private void loadPageData(String url) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element first = document.select(".met-editor").first();
                    first.select("a").first().remove();
                    // Each removal calls first() on a new selection, so these two lines remove two
                    // different headings in document order.
                    first.select("h3").first().remove();
                    first.select("h3").first().remove();
                    String clean = Jsoup.clean(first.toString(), Whitelist.relaxed());
                    String substring = clean.substring(clean.indexOf("<h3"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Editor.setInputEnabled(false);
                            Editor.setHtml(substring);
                        }
                    });
                    // Starts the contents load from this worker thread after posting the HTML; it
                    // fetches the same address again, so it parses a copy with nothing removed.
                    loadPageContents(ChapterActivity.this.url);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure above, network or parsing, ends in the fixed failure text.
                runOnUiThread(() -> Editor.setHtml("内容加载失败"));

            }
        }).start();
    }

    /**
     * Fetches the page again and builds one Chapter per link in the first paragraph of the
     * met-editor element, taking each link's href and text. The menu reference is taken on this
     * thread, but items are added only inside the UI-thread runnable.
     */
    private void loadPageContents(String url) {

        new Thread(() -> {
            try {
                Menu menu = navigationView.getMenu();
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element plist = document.select(".met-editor").first();
                    Elements pfirst = plist.select("p");
                    Element element = pfirst.first();
                    Elements a = element.select("a");
                    for (Element element1 : a) {
                        String href = element1.attr("href");
                        String text = element1.text();
                        Chapter chapter = new Chapter();
                        chapter.setUrl(href);
                        // Section titles containing 节 get four leading tabs, so they appear
                        // indented under chapters in the drawer.
                        if (text.contains("节")) {
                            chapter.setName("\t\t\t\t" + text);
                        } else {
                            chapter.setName(text);
                        }
                        list.add(chapter);
                    }
                }
                // The menu is built only when at least one chapter was found; otherwise the drawer
                // stays empty and no total is shown.
                if (list.size() > 0 && list != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Item id and order are both the list position i. With three entries
                            // of which two contain 章, num becomes 2 and intToChinese(2) gives 二.
                            for (int i = 0; i < list.size(); i++) {
                                menu.add(R.id.group, i, i, list.get(i).getName());
                                if (list.get(i).getName().contains("章")) {
                                    num++;
                                }
                            }
                            String s = intToChinese(num);
                            chapterTotal.setText("共" + s + "章节");
                            // Checks the first item to mark the start of the contents.
                            navigationView.getMenu().getItem(0).setChecked(true);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Same flow as loadPageData, for the second page type. It removes the first h2, then the last
     * div eleven times, each time counting from the end again, so the eleven trailing divs are
     * dropped. The output is then sanitized and cut to start at the first <h2. With fewer than
     * eleven divs, last() returns null and the call throws, which the catch reports as a load
     * failure.
     */
    private void wuquan(String url) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element element = document.select(".met-editor").first();
                    element.select("h2").first().remove();
                    for (int i = 0; i < 11; i++) {
                        element.select("div").last().remove();
                    }
                    String clean = Jsoup.clean(element.toString(), Whitelist.relaxed());
                    String substring = clean.substring(clean.indexOf("<h2"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Editor.setInputEnabled(false);
                            Editor.setHtml(substring);
                        }
                    });
                    wuquanContents(ChapterActivity.this.url);

                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Editor.setHtml("内容加载失败"));

            }
        }).start();
    }

    /**
     * Builds drawer entries for the second page type from div text, with empty urls. For page 4416
     * it takes the first child of the first div, then removes that child's first h2 and the first
     * two children of its first div. For page 4417 it takes the second child of the first div
     * unchanged.
     */
    private void wuquanContents(String url) {
        new Thread(() -> {
            try {
                Menu menu = navigationView.getMenu();
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element element = document.getElementsByClass("met-editor").first();
                    Element element1 = null;
                    if ("http://www.ahdhf.com/law/msf/4416.html".equals(ChapterActivity.this.url)) {
                        element1 = element.select("div").first().child(0);
                        element1.select("h2").first().remove();
                        element1.select("div").first().child(0).remove();
                        // child(0) is read from a new lookup each time, so the first two children
                        // are removed in turn.
                        element1.select("div").first().child(0).remove();
                    } else if ("http://www.ahdhf.com/law/msf/4417.html".equals(ChapterActivity.this.url)) {
                        element1 = element.select("div").first().child(1);
                    }
                    // Every div in the chosen element becomes a candidate entry; if neither page
                    // matched, element1 is null and this line throws into the catch.
                    Elements div = element1.select("div");
                    for (Element first : div) {
                        String text = first.text();
                        Chapter chapter = new Chapter();
                        chapter.setUrl("");
                        // Entries containing 目录 are skipped, so that heading never enters the
                        // list.
                        if (!text.contains("目录")) {
                            // The 章 test runs before the 节 test, so text containing both is
                            // indented as a chapter, with two tabs.
                            if (text.contains("章")) {
                                chapter.setName("\t\t" + text);
                            } else if (text.contains("节")) {
                                chapter.setName("\t\t\t\t" + text);
                            } else {
                                chapter.setName(text);
                            }
                            list.add(chapter);
                        }

                    }

                }
                if (list.size() > 0 && list != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Menu ids again follow list positions, and num keeps adding to the
                            // same field.
                            for (int i = 0; i < list.size(); i++) {
                                menu.add(R.id.group, i, i, list.get(i).getName());
                                if (list.get(i).getName().contains("章")) {
                                    num++;
                                }
                            }
                            String s = intToChinese(num);
                            chapterTotal.setText("共" + s + "章节");
                            navigationView.getMenu().getItem(0).setChecked(true);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();


    }

    /**
     * Third page type. It removes the first h3 and the eleven trailing divs, then removes two more
     * items that depend on the page number: the last two links on page 4419, or two more trailing
     * divs on page 4421. The sanitized output is cut to start at the first <h3 and shown
     * read-only.
     */
    private void Person(String url) {

        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element element = document.select(".met-editor").first();
                    element.select("h3").first().remove();
                    for (int i = 0; i < 11; i++) {
                        element.select("div").last().remove();
                    }
                    if ("http://www.ahdhf.com/law/msf/4419.html".equals(ChapterActivity.this.url)) {
                        element.select("a").last().remove();
                        element.select("a").last().remove();
                    }
                    if ("http://www.ahdhf.com/law/msf/4421.html".equals(ChapterActivity.this.url)) {
                        element.select("div").last().remove();
                        element.select("div").last().remove();
                    }
                    String clean = Jsoup.clean(element.toString(), Whitelist.relaxed());
                    String substring = clean.substring(clean.indexOf("<h3"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Editor.setInputEnabled(false);
                            Editor.setHtml(substring);
                        }
                    });
                    // The contents parser fetches the same address again and picks its own layout
                    // path from the url field.
                    PersonContents(ChapterActivity.this.url);

                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> Editor.setHtml("内容加载失败"));

            }
        }).start();

    }

    /**
     * Builds drawer entries for the third page type, with one layout path per page number. Pages
     * 4418 and 4421 read the divs under the second child of the first div, after removing its
     * first h3, and on 4418 its last h3 as well. Pages 4419 and 4420 read fixed child positions of
     * the first div instead.
     */
    private void PersonContents(String url) {

        new Thread(() -> {
            try {
                Menu menu = navigationView.getMenu();
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element element = document.getElementsByClass("met-editor").first();
                    Element element1 = null;
                    if ("http://www.ahdhf.com/law/msf/4418.html".equals(ChapterActivity.this.url) || "http://www.ahdhf.com/law/msf/4421.html".equals(ChapterActivity.this.url)) {
                        element1 = element.select("div").first().child(1);
                        element1.select("h3").first().remove();
                        if ("http://www.ahdhf.com/law/msf/4418.html".equals(ChapterActivity.this.url)) {
                            element1.select("h3").last().remove();
                        }
                        Elements div = element1.select("div");
                        for (Element first : div) {
                            // Jsoup's attr returns an empty string when the div has no href
                            // attribute.
                            String href = first.attr("href");
                            String text = first.text();
                            Chapter chapter = new Chapter();
                            chapter.setUrl(href);
                            if (!text.contains("目录")) {
                                if (text.contains("章")) {
                                    chapter.setName("\t\t" + text);
                                } else if (text.contains("节")) {
                                    chapter.setName("\t\t\t\t" + text);
                                } else {
                                    chapter.setName(text);
                                }
                                list.add(chapter);
                            }

                        }
                    }
                    // Children 2 through 9 give one entry each. Child 10 holds two entries in one
                    // text, so positions 10 and 11 both read child 10 and split its text on
                    // spaces. Position 10 joins tokens 1 and 2 and position 11 joins tokens 4 and
                    // 5, each with a leading space; fewer than six tokens throws into the catch.
                    // Both entries take child 10's href.
                    if ("http://www.ahdhf.com/law/msf/4419.html".equals(ChapterActivity.this.url)) {
                        for (int i = 2; i < 12; i++) {
                            String text;
                            Element first;
                            if (i == 10 || i == 11) {
                                Element firstb = element.select("div").first().child(10);
                                String[] split = firstb.text().split(" ");
                                text = "";
                                if (i == 10) {
                                    text = " " + split[1] + " " + split[2];
                                }
                                if (i == 11) {
                                    text = " " + split[4] + " " + split[5];
                                }
                                first = firstb;

                            } else {
                                first = element.select("div").first().child(i);
                                text = first.text();
                            }
                            String href = first.attr("href");
                            Chapter chapter = new Chapter();
                            chapter.setUrl(href);
                            if (!text.contains("目录")) {
                                if (text.contains("章")) {
                                    chapter.setName("\t\t" + text);
                                } else if (text.contains("节")) {
                                    chapter.setName("\t\t\t\t" + text);
                                } else {
                                    chapter.setName(text);
                                }
                                list.add(chapter);
                            }
                        }

                    }
                    // Children 2 and 3 give one entry each. Child 4 holds two, split on spaces
                    // into tokens 0 and 1 for position 4 and tokens 2 and 3 for position 5, with
                    // no leading space, unlike page 4419.
                    if ("http://www.ahdhf.com/law/msf/4420.html".equals(ChapterActivity.this.url)) {
                        for (int i = 2; i < 6; i++) {
                            String text;
                            Element first;
                            if (i == 4 || i == 5) {
                                Element firstb = element.select("div").first().child(4);
                                String[] split = firstb.text().split(" ");
                                text = "";
                                if (i == 4) {
                                    text = split[0] + " " + split[1];
                                }
                                if (i == 5) {
                                    text = split[2] + " " + split[3];
                                }
                                first = firstb;


                            } else {
                                first = element.select("div").first().child(i);
                                text = first.text();

                            }
                            String href = first.attr("href");
                            Chapter chapter = new Chapter();
                            chapter.setUrl(href);
                            if (!text.contains("目录")) {
                                if (text.contains("章")) {
                                    chapter.setName("\t\t" + text);
                                } else if (text.contains("节")) {
                                    chapter.setName("\t\t\t\t" + text);
                                } else {
                                    chapter.setName(text);
                                }

                                list.add(chapter);
                            }

                        }
                    }


                }
                if (list.size() > 0 && list != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same UI-thread build as the other parsers: ids follow list
                            // positions, 章 entries add to num, and the first item is checked.
                            for (int i = 0; i < list.size(); i++) {
                                menu.add(R.id.group, i, i, list.get(i).getName());
                                if (list.get(i).getName().contains("章")) {
                                    num++;
                                }
                            }
                            String s = intToChinese(num);
                            chapterTotal.setText("共" + s + "章节");
                            navigationView.getMenu().getItem(0).setChecked(true);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();


    }

    /**
     * Writes a count as Chinese numerals, with branches for lengths one to four. For more than one
     * digit it first writes the leading digit and its unit, and returns early when the remainder
     * is zero: 20 gives 二十 and 300 gives 三百. The length branches then write the rest, with 零 for a
     * zero gap. 15 gives 十五, since getChinese(1, 2) is empty; 105 gives 一百零五, 110 gives 一百一十, 1020
     * gives 一千零二十, and 1234 recurses on 234 to give 一千二百三十四.
     */
    public static String intToChinese(int value) {
        String valStr = String.valueOf(value);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int len = valStr.length();
        if (len > 1) {
            sb.append(getChinese(value / ((int) Math.pow(10, len - 1)), len)).append(getUnitChinese(len));

            if (value % ((int) Math.pow(10, len - 1)) == 0)
                return sb.toString();
        }
        // Unit 1 makes a lone 0 produce 零.
        if (len == 1)
            sb.append(getChinese(value, 1));
        // Unit 0 makes a zero ones digit produce nothing; exact tens have already returned early.
        if (len == 2)
            sb.append(getChinese(value % 10, 0));

        if (len == 3) {
            // ge holds the last two digits; a value below 10 means the tens digit is zero, so 零
            // fills the gap.
            int ge = value % 100;
            if (ge < 10) sb.append("零").append(getChinese(ge, 3));
            else sb.append(getChinese(ge / 10, 3)).append("十").append(getChinese(value % 10, 0));
        }
        if (len == 4) {
            // For four digits, ge holds the last three; from 100 up it recurses, so the
            // three-digit branch formats the hundreds part.
            int ge = value % 1000;
            if (ge < 10) sb.append("零").append(getChinese(ge, 3));
            else if (ge < 100) sb.append("零").append(getChinese(ge / 10, 3)).append("十").append(getChinese(value % 10, 0));
            else sb.append(intToChinese(ge));
        }

        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware finish as the back icon.
        supportFinishAfterTransition();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed load so that it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a digit from 0 to 9 to its numeral; any other value returns empty. Unit 2 turns 1 into
     * empty, so 10 to 19 start with 十 and not 一十. Zero gives 零 only for unit 1, the single-digit
     * case; for other units it falls through to empty, so zero digits vanish.
     */
    public static String getChinese(int val, int unit) {
        switch (val) {
            case 1:
                if (unit == 2)
                    return "";
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 0:
                if (unit == 1)
                    return "零";
        }
        return "";
    }

    /**
     * Gives the place-value character for a digit count: 2 gives 十, 3 gives 百 and 4 gives 千; any
     * other count, including 1, gives empty.
     */
    public static String getUnitChinese(int unit) {
        switch (unit) {
            case 2:
                return "十";
            case 3:
                return "百";
            case 4:
                return "千";
        }
        return "";
    }
}
