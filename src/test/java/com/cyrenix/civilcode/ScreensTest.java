/*
 * Smoke-tests that every activity opens with the extras it is given and that the main screen's
 * fragments inflate the view ids that are looked up elsewhere. The first test launches each intent
 * in turn and checks that the activity is not finishing, has content, and shows the intent's
 * sourceTitle, or else its title, somewhere in its view tree. The last intent is the launcher
 * intent, which must name StartActivity. The second test checks fixed ids in each fragment,
 * switches to the fourth tab to reach the my fragment, and hosts PlayFrament in a bare
 * FragmentActivity.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.fragmentView;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrenix.civilcode.activity.ChapterActivity;
import com.cyrenix.civilcode.activity.ClassDetailActivity;
import com.cyrenix.civilcode.activity.DeclareActivity;
import com.cyrenix.civilcode.activity.FeedBackActivity;
import com.cyrenix.civilcode.activity.FeedBackResultActivity;
import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.activity.ManualDetailActivity;
import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.activity.PraiseActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.StartActivity;
import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.activity.Video_twoActivity;
import com.cyrenix.civilcode.activity.WebViewActivity;
import com.cyrenix.civilcode.activity.ZiXun_XQActivity;
import com.cyrenix.civilcode.fragment.ClassFrament;
import com.cyrenix.civilcode.fragment.FiledFragment;
import com.cyrenix.civilcode.fragment.IndexFrament;
import com.cyrenix.civilcode.fragment.MarriageFragment;
import com.cyrenix.civilcode.fragment.PlayFrament;
import com.cyrenix.civilcode.fragment.SociologyFragment;
import com.cyrenix.civilcode.fragment.articleFrament;
import com.cyrenix.civilcode.fragment.myFrament;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void everyActivityOpensWithItsExtras() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each activity gets its own intent with the extras listed here. The launcher intent must
        // stay last, because the check after the loop reads the final element.
        Intent[] intents = {
                new Intent(app, ChapterActivity.class).putExtra("url", "http://www.ahdhf.com/law/msf/4416.html")
                        .putExtra("title", "民法典-物权").putExtra("image", R.mipmap.property_rights),
                new Intent(app, ClassDetailActivity.class).putExtra("fromType", "video")
                        .putExtra("sourceUrl", "http://localhost/media/201.mp4").putExtra("coverImage", "http://localhost/media/201.jpg")
                        .putExtra("sourceTitle", "婚姻家庭编要点").putExtra("sourceViews", "3390")
                        .putExtra("sourceDuration", "05:12").putExtra("sourceItemId", "v201").putExtra("adFlag", "1"),
                new Intent(app, DeclareActivity.class),
                new Intent(app, FeedBackActivity.class),
                new Intent(app, FeedBackResultActivity.class),
                new Intent(app, ManualDetailActivity.class).putExtra("coverImage", "http://localhost/media/301.jpg")
                        .putExtra("sourceTitle", "民法典学习笔记").putExtra("adFlag", "1"),
                new Intent(app, NewsActivity.class).putExtra("title", "婚姻热点")
                        .putExtra("url", "https://www.tingsonglaw.com/article/101.html"),
                new Intent(app, PraiseActivity.class).putExtra("url", "http://localhost/praise"),
                new Intent(app, RechangeActivity.class),
                new Intent(app, VideoActivity.class).putExtra("pos", 1),
                new Intent(app, Video_twoActivity.class).putExtra("url", "http://localhost/media/201.mp4")
                        .putExtra("title", "婚姻家庭编要点").putExtra("image", "http://localhost/media/201.jpg"),
                new Intent(app, WebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://localhost/privacy"),
                new Intent(app, ZiXun_XQActivity.class).putExtra("title", "社会焦点")
                        .putExtra("url", "https://www.tingsonglaw.com/article/201.html"),
                new Intent(app, MainActivity.class),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
        };
        for (Intent intent : intents) {
            // The short class name is used as the assertion message, so a failure names the screen
            // that broke.
            String name = intent.getComponent().getShortClassName();
            // The class is taken from the intent's component, so the launcher intent starts
            // whichever activity the manifest resolves it to.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            assertFalse(name, screen.isFinishing());
            assertTrue(name, content.getChildCount() > 0);
            // sourceTitle takes precedence over title. Intents with neither, such as the one for
            // DeclareActivity, skip the text check.
            String title = intent.hasExtra("sourceTitle") ? intent.getStringExtra("sourceTitle") : intent.getStringExtra("title");
            assertTrue(name, title == null || texts(content).contains(title));
        }
        // Confirms that the launcher activity is StartActivity. This is checked after the loop, so
        // that activity has also been launched.
        assertEquals(StartActivity.class.getName(), intents[intents.length - 1].getComponent().getClassName());
    }

    @Test
    public void tabsNewsTabsAndPlayPageInflate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the presence of each listed id is checked, not its content or visibility.
        assertViews(main, IndexFrament.class, R.id.class_rec_view, R.id.first_page, R.id.redian, R.id.free_list);
        assertViews(main, ClassFrament.class, R.id.class_rec_view, R.id.refreshLayout);
        assertViews(main, articleFrament.class, R.id.vp_pager);
        TabLayout newsTabs = fragmentView(main, articleFrament.class).findViewById(R.id.tab_title);
        assertEquals(3, newsTabs.getTabCount());
        assertViews(main, MarriageFragment.class, R.id.class_rec_view, R.id.refreshLayout);
        assertViews(main, SociologyFragment.class, R.id.class_rec_view, R.id.refreshLayout);
        assertViews(main, FiledFragment.class, R.id.class_rec_view, R.id.refreshLayout);
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertViews(main, myFrament.class, R.id.my_vip, R.id.my_feedback, R.id.my_declare, R.id.my_praise);

        // PlayFrament is not reached through MainActivity here, so it is added to a plain
        // FragmentActivity's content view. commitNow finishes the transaction synchronously, so
        // the fragment's view exists before the check.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlayFrament()).commitNow();
        assertViews(host, PlayFrament.class, R.id.my_topbar);
    }

    private static void assertViews(FragmentActivity activity, Class<? extends Fragment> fragment, int... ids) {
        // Each missing id fails with the fragment's simple name as the message.
        View view = fragmentView(activity, fragment);
        for (int id : ids) {
            assertNotNull(fragment.getSimpleName(), view.findViewById(id));
        }
    }
}
