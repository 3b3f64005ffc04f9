/*
 * Tests that the chapter screen turns a code part's page into a read-only body, a contents menu
 * and a chapter total. Both tests go through open, which builds the screen with the extras the
 * home grid sends, waits for the chapter total and read count, and checks the parts every page
 * shares. Each test then checks its own page's text, the contents menu flattened by contents, and
 * the total, since each part's page has its own layout.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.html;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyrenix.civilcode.activity.ChapterActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void generalPartShowsItsTextContentsChapterTotalAndReads() {
        // Page 3920 is the general part; the image extra is the drawable that the grid passes
        // along.
        ChapterActivity a = open("3920", "民法典第一篇（总则）", R.mipmap.general);
        String html = html(a.findViewById(R.id.rich_Editor));
        assertTrue(html, html.contains("第一章 基本规定") && html.contains("本编规定民事活动共同遵守的规则"));
        // The page heading and the site's own table of contents must be stripped from the body.
        assertFalse(html, html.contains("民法典第一编") || html.contains("目录"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.content).getVisibility());
        // Sections sit in the same flat menu as chapters, right after their chapter, so this
        // sequence also fixes the order.
        assertEquals("第一章 基本规定|第二章 自然人|第一节 民事能力|第二节 监护|第三章 法人|", contents(a));
        // Only chapter entries are counted: three chapters here, while the two sections are left
        // out of the total.
        assertEquals("共三章节", ((TextView) a.findViewById(R.id.chapter)).getText().toString());
    }

    @Test
    public void marriagePartReadsItsOwnLayout() {
        ChapterActivity a = open("4419", "民法典-婚姻", R.mipmap.marriage);
        String html = html(a.findViewById(R.id.rich_Editor));
        assertTrue(html, html.contains("第一章 一般规定") && html.contains("家庭成员应当互相帮助"));
        assertFalse(html, html.contains("民法典第五编") || html.contains("上一篇") || html.contains("版权声明"));
        assertEquals("第一章 一般规定|第二章 结婚|第三章 家庭关系|第一节 夫妻关系|第二节 父母子女关系|第四章 离婚|第五章 收养|"
                + "第一节 收养关系的成立|第二节 收养的效力|", contents(a));
        // Five chapters among nine menu entries, the four sections again not counted.
        assertEquals("共五章节", ((TextView) a.findViewById(R.id.chapter)).getText().toString());
    }

    /** Opens the page as the home grid does and waits for its chapter total and read count; checks the shared parts. */
    private static ChapterActivity open(String page, String title, int image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("url", "http://www.ahdhf.com/law/msf/" + page + ".html").putExtra("title", title)
                .putExtra("image", image);
        ChapterActivity a = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        TextView chapter = a.findViewById(R.id.chapter);
        TextView look = a.findViewById(R.id.look);
        // An array so the anonymous watcher can write to it; it stays false only if every change
        // to the read count is made on the main looper thread.
        boolean[] offMainThread = {false};
        look.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged runs on whatever thread calls setText, so a set made from any
                // other thread is recorded here.
                offMainThread[0] |= !Looper.getMainLooper().isCurrentThread();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Both texts are filled only after loading finishes, so both being non-empty marks the end
        // of the screen's setup work.
        waitFor("the chapter total and read count", () -> chapter.length() > 0 && look.length() > 0);
        assertFalse("read count set off the main thread", offMainThread[0]);
        assertTrue("first contents entry checked", ((NavigationView) a.findViewById(R.id.nav1)).getMenu().getItem(0).isChecked());
        // A positive count with no leading zero, followed by the suffix, for example 1024等人阅读.
        assertTrue(look.getText().toString(), look.getText().toString().matches("[1-9]\\d*等人阅读"));
        assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertTrue(html(a.findViewById(R.id.rich_Editor)).contains("contenteditable=\"false\""));
        return a;
    }

    private static String contents(ChapterActivity a) {
        Menu menu = ((NavigationView) a.findViewById(R.id.nav1)).getMenu();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // trim drops any spacing in the menu titles; every title is followed by a bar, so the
            // expected strings end with one too.
            out.append(menu.getItem(i).getTitle().toString().trim()).append('|');
        }
        return out.toString();
    }
}
