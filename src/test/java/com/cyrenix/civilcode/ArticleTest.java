/*
 * Robolectric tests for the three article screens. Each test builds a screen from an intent that
 * carries an address (or a config key) plus the title extra, then waits for the rich editor's HTML
 * and checks what was kept and what was removed. open supplies the shared intent shape and
 * checkArticle the shared content checks. The detail-screen tests also take hold of the wait
 * dialog that is showing once setup returns, so they can check that it closes.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.html;
import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.activity.WebViewActivity;
import com.cyrenix.civilcode.activity.ZiXun_XQActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from AppTestSupport's reset state.
        AppTestSupport.reset();
    }

    @Test
    public void newsActivityShowsTheArticleCleanedAndReadOnly() {
        Activity a = open(NewsActivity.class, "url", "https://www.tingsonglaw.com/article/202.html");
        // The header text comes from the "title" extra, which open adds to every intent.
        assertEquals("社会焦点", ((TextView) a.findViewById(R.id.title)).getText().toString());
        checkArticle(a, "外卖骑手受伤算工伤吗", "要看骑手与平台之间是否存在劳动关系。", "2024-06-16");
    }

    @Test
    public void ziXunShowsTheArticleCleanedAndReadOnlyAfterItsWait() {
        Activity a = open(ZiXun_XQActivity.class, "url", "https://www.tingsonglaw.com/article/305.html");
        assertEquals("社会焦点", ((TextView) a.findViewById(R.id.txt_show_set_back)).getText().toString());
        // Taken right after setup, while the page is still loading, so the later check targets
        // this dialog and not one opened afterwards.
        Dialog wait = latestDialog();
        checkArticle(a, "赠房后子女不管，老人能反悔吗", "受赠人不尽赡养义务的，赠与人可以撤销。", "2024-05-28");
        // Waited for rather than asserted, because the dialog may close a little after the editor
        // is filled.
        waitFor("the wait dialog to close", () -> !wait.isShowing());
    }

    @Test
    public void ziXunForAnArticleThatIsGoneClosesItsWaitAndSaysSo() {
        Activity a = open(ZiXun_XQActivity.class, "url", "https://www.tingsonglaw.com/article/999.html");
        Dialog wait = latestDialog();
        // An article id with no page behind it: the editor gets the failure text instead, and by
        // then the wait dialog must already be closed.
        waitFor("the failure text", () -> html(a.findViewById(R.id.rich_Editor)).contains("内容加载失败"));
        assertFalse(wait.isShowing());
    }

    @Test
    public void webViewLoadsItsUrlOrTheAddressItsConfigKeyNames() {
        String url = "https://www.tingsonglaw.com/article/101.html";
        WebView web = open(WebViewActivity.class, "url", url).findViewById(R.id.web_common_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // With no url extra, the screen loads the address stored under the named config key. That
        // address arrives later, hence the wait, whereas the url case is loaded during setup.
        WebView privacy = open(WebViewActivity.class, "configKey", "app.privacy.url").findViewById(R.id.web_common_view);
        waitFor("the privacy page", () -> shadowOf(privacy).getLastLoadedUrl() != null);
        assertEquals("http://localhost/privacy", shadowOf(privacy).getLastLoadedUrl());
    }

    private static Activity open(Class<? extends Activity> screen, String key, String value) {
        // The same title extra is sent to every screen, so header checks can compare against one
        // fixed text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value).putExtra("title", "社会焦点");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void checkArticle(Activity a, String title, String text, String date) {
        View editor = a.findViewById(R.id.rich_Editor);
        // The editor's HTML stays empty until the load completes, so the check first waits for any
        // content at all.
        waitFor("the article", () -> !html(editor).isEmpty());
        String html = html(editor);
        // The HTML itself is the failure message, so a miss shows what was rendered;
        // contenteditable="false" is what keeps the article read-only.
        assertTrue(html, html.contains(title) && html.contains(text) && html.contains("本文由")
                && html.contains("contenteditable=\"false\""));
        // Links, the free-consultation and home-page entries, the like button and the publish date
        // must all have been removed from the article.
        for (String gone : new String[]{"<a", "免费咨询律师", "主页", "点赞", date}) {
            assertFalse(gone + " in " + html, html.contains(gone));
        }
    }
}
