/*
 * Tests the feedback form's input checks and the list of posted feedback. setUp gives each test a
 * random device id and builds the form; submit fills the contact and comment fields and clicks
 * submit. Bad input must show a toast and start nothing. Good input opens the result screen, which
 * lists this device's posts ten to a page, newest first.
 */
package com.cyrenix.civilcode;

import static com.cyrenix.civilcode.AppTestSupport.latestToast;
import static com.cyrenix.civilcode.AppTestSupport.nextStarted;
import static com.cyrenix.civilcode.AppTestSupport.row;
import static com.cyrenix.civilcode.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.FeedBackActivity;
import com.cyrenix.civilcode.activity.FeedBackResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private FeedBackActivity form;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // a device of its own, so feedback posted by other tests is not listed
        SPUtils.getInstance().put("app_aoid", UUID.randomUUID().toString());
        form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private void submit(String contact, String comment) {
        ((EditText) form.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.feedback_comment)).setText(comment);
        form.findViewById(R.id.feedback_submit).performClick();
    }

    @Test
    public void badInputsShowTheirMessageAndPostNothing() {
        // An empty contact is reported even when a comment is present.
        submit("", "内容");
        assertEquals("联系方式不能为空", latestToast());
        // Six digits are not accepted as a contact, while an e-mail address is, as the next submit
        // shows.
        submit("138001", "内容");
        assertEquals("请输入正确的联系方式", latestToast());
        submit("user@example.com", "");
        // Here waitFor acts as a 1.5-second real-time pause: its condition turns true only once
        // that time has passed, which gives a wrongly sent post time to start the result screen.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a post that should not come", () -> System.currentTimeMillis() > end);
        assertEquals("意见描述不能为空", latestToast());
        // Null shows that none of the three submits started the result screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void postedFeedbackIsListedNewestFirstAndScrollingLoadsPageTwo() {
        Intent result = null;
        // Eleven posts, one more than a page, so the list needs a second page.
        for (int i = 1; i <= 11; i++) {
            submit("13800138000", "意见" + i);
            result = nextStarted(form);
            assertEquals(FeedBackResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("反馈成功", latestToast());
            // The comment box must be emptied after each success.
            assertEquals("", ((EditText) form.findViewById(R.id.feedback_comment)).getText().toString());
        }
        // The intent from the last submit is reused to open the list.
        FeedBackResultActivity list = Robolectric.buildActivity(FeedBackResultActivity.class, result).setup().get();
        RecyclerView rows = list.findViewById(R.id.feedback_list_rec_view);
        // Page one holds ten posts, 意见11 down to 意见2.
        waitFor("page one", () -> rows.getAdapter().getItemCount() == 10);
        assertEquals("意见11", rowText(rows, 0));
        // Scrolling to the last loaded row loads page two, which adds the one remaining post, 意见1,
        // at index 10.
        rows.smoothScrollToPosition(9);
        waitFor("page two", () -> rows.getAdapter().getItemCount() == 11);
        assertEquals("意见2", rowText(rows, 9));
        assertEquals("意见1", rowText(rows, 10));
    }
}
