/*
 * Drives MainActivity under Robolectric to check three things: the update prompt shown at launch,
 * the exit confirmation raised by the back button, and that the bottom tab strip and the ViewPager
 * keep each other in step in both directions. Each test builds a fresh activity after setUp calls
 * AppTestSupport.reset. assertSelected judges each tab by its selected flag and by which mipmap
 * its icon was created from, using two parallel arrays indexed by tab position.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestDialog;
import static com.cyrenix.civilcode.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cyrenix.civilcode.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * ICONS and SELECTED are parallel arrays indexed by tab position, holding the normal and the
     * selected icon of each of the four tabs. Reordering the tabs in the layout means reordering
     * both arrays the same way.
     */
    private static final int[] ICONS = {R.mipmap.bookshelf_n, R.mipmap.video_n, R.mipmap.news_n, R.mipmap.my_n};
    private static final int[] SELECTED = {R.mipmap.bookshelf_s, R.mipmap.video_s, R.mipmap.news_s, R.mipmap.my_s};

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void offersUpdateAndBackAsksToConfirm() {
        // setup() runs create, start and resume, so the update dialog raised during startup is
        // already the latest dialog by the next line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog update = latestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本 1.0.7"));
        ((androidx.appcompat.app.AlertDialog) update).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        main.onBackPressed();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您确定退出应用吗？"));
        assertEquals("取消", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal posted by the click run before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // Choosing cancel must leave the activity running, not finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void bottomTabsAndPagerFollowEachOther() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tabs = main.findViewById(R.id.bottomTabView);
        assertEquals(4, tabs.getChildCount());
        assertSelected(tabs, 0);
        // Clicking child 3 must move the pager to item 3. The reverse direction is then checked by
        // setting the pager directly and reading the tabs.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertSelected(tabs, 3);
        pager.setCurrentItem(1);
        assertSelected(tabs, 1);
    }

    @Test
    public void fromwhereRedianOpensTheNewsTab() {
        // With fromwhere set to "redian", the activity must open on pager item 2 instead of item
        // 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromwhere", "redian");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertSelected(main.findViewById(R.id.bottomTabView), 2);
    }

    /** Only the tab at that position is selected and shows its selected icon. */
    private static void assertSelected(ViewGroup tabs, int position) {
        // Every child is walked, so each unselected tab must also have isSelected false and show
        // its normal icon, not just the chosen tab.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(i == position, tab.isSelected());
            // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
            // compared by resource id. This relies on the icon ImageView being child 0 of each
            // tab.
            int icon = shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId();
            assertEquals(i == position ? SELECTED[i] : ICONS[i], icon);
        }
    }
}
