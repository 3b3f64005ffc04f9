/*
 * Starts MainActivity on the news tab through the fromwhere extra and checks the news fragment's
 * three topic pages. It verifies their tab titles and fragment classes in order, that each list
 * fills a first page of four rows, that the pager still works after a detach and attach, and that
 * loading more grows a list from four to seven rows while row 0 still opens its own article in
 * NewsActivity. Lists fill asynchronously, so every row count is awaited with waitFor before rows
 * are read.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.adapter.PageAdapter;
import com.cyrenix.civilcode.fragment.FiledFragment;
import com.cyrenix.civilcode.fragment.MarriageFragment;
import com.cyrenix.civilcode.fragment.SociologyFragment;
import com.cyrenix.civilcode.fragment.articleFrament;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Built fresh in setUp for every test, already showing the news tab.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromwhere", "redian");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void newsTabHoldsThreeTopicsInOrderEachListingItsFirstPage() {
        View news = fragment(articleFrament.class).getView();
        ViewPager pager = news.findViewById(R.id.vp_pager);
        TabLayout tabs = news.findViewById(R.id.tab_title);
        Class<?>[] types = {MarriageFragment.class, SociologyFragment.class, FiledFragment.class};
        String[] titles = {"婚姻热点", "社会焦点", "已案说法"};
        String[] first = {"婚前按揭买房，离婚时怎么分", "高空抛物找不到人谁来赔", "借钱不还，聊天记录能作证吗"};
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertEquals(types[i], ((PageAdapter) pager.getAdapter()).getItem(i).getClass());
            // Selecting tab i must move the pager to the same index before that topic's list is
            // checked.
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            RecyclerView list = fragment(types[i]).getView().findViewById(R.id.class_rec_view);
            // The list fills asynchronously, so the test waits for four rows before reading row
            // 0's text.
            waitFor(titles[i] + " list", () -> list.getAdapter().getItemCount() == 4);
            assertTrue(texts(row(list, 0)).contains(first[i]));
        }
    }

    @Test
    public void newsTabMadeAgainHoldsItsThreeTopicsAndShowsThem() {
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment news = fragment(articleFrament.class);
        // Detaching and then attaching the news fragment recreates its view, so a new ViewPager
        // and adapter are built. The test then checks that the new pager again has three pages.
        manager.beginTransaction().detach(news).commitNow();
        manager.beginTransaction().attach(news).commitNow();
        ViewPager pager = news.getView().findViewById(R.id.vp_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Comparing the parent with the new pager means a topic view still sitting in the
        // discarded pager keeps this waiting.
        waitFor("the first topic in the new tab", () -> fragment(MarriageFragment.class).getView().getParent() == pager);
        RecyclerView list = fragment(MarriageFragment.class).getView().findViewById(R.id.class_rec_view);
        waitFor("its list", () -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndEarlierRowsStillOpenTheirOwnArticle() {
        // After more rows load, the first row of the second topic must still link to article 201
        // and that of the third topic to 301.
        loadMoreThenTapFirstRow(SociologyFragment.class, "社会焦点", 201);
        loadMoreThenTapFirstRow(FiledFragment.class, "已案说法", 301);
    }

    private void loadMoreThenTapFirstRow(Class<?> type, String title, int firstId) {
        View view = fragment(type).getView();
        RecyclerView list = view.findViewById(R.id.class_rec_view);
        waitFor(title + " first page", () -> list.getAdapter().getItemCount() == 4);
        ((SmartRefreshLayout) view.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(title + " second page", () -> list.getAdapter().getItemCount() == 7);
        // Drains every queued started intent, so nextStarted below returns the one from the row
        // click rather than one left from startup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen started before
        }
        // Tapping row 0 after the append checks that earlier rows keep their own data: the url
        // must end in firstId, for example 201 for the second topic, and not in an id from the new
        // page.
        row(list, 0).findViewById(R.id.class_item_container).performClick();
        Intent next = nextStarted(main);
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.tingsonglaw.com/article/" + firstId + ".html", next.getStringExtra("url"));
        assertEquals(title, next.getStringExtra("title"));
    }

    private Fragment fragment(Class<?> type) {
        return AppTestSupport.fragment(main, type);
    }
}
