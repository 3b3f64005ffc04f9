/*
 * Checks plain rules without any screen: ChapterActivity.intToChinese writing 0 to 9999 in
 * Chinese, ResponseUtils deciding VIP status and days left from the user type and expiry date
 * under two default time zones, and DateUtils on null, empty and malformed input.
 */
package com.cyrenix.civilcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrenix.civilcode.activity.ChapterActivity;
import com.cyrenix.civilcode.base.DateUtils;
import com.cyrenix.civilcode.bean.ResponseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void intToChineseWritesCountsAsAChineseReaderDoes() {
        // The cases cover how a reader says numbers. Ten to nineteen start with 十, not 一十, when
        // they stand alone. A run of inner zeros is said once as 零, as in 101, 1001 and 9009.
        // Trailing zeros are dropped, as in 110 and 3050. n and w are parallel arrays.
        int[] n = {0, 1, 9, 10, 11, 19, 20, 21, 99, 100, 101, 110, 111, 119, 305, 999, 1000, 1001, 1010, 1011, 1100, 1110, 3050,
                9009, 9999};
        String[] w = {"零", "一", "九", "十", "十一", "十九", "二十", "二十一", "九十九", "一百", "一百零一", "一百一十", "一百一十一",
                "一百一十九", "三百零五", "九百九十九", "一千", "一千零一", "一千零一十", "一千零一十一", "一千一百", "一千一百一十",
                "三千零五十", "九千零九", "九千九百九十九"};
        // Every mismatch is collected before asserting, so a single run reports all failing
        // numbers rather than only the first.
        StringBuilder wrong = new StringBuilder();
        for (int i = 0; i < n.length; i++) {
            if (!w[i].equals(ChapterActivity.intToChinese(n[i]))) {
                wrong.append(n[i]).append(" gave ").append(ChapterActivity.intToChinese(n[i])).append("; ");
            }
        }
        assertEquals("", wrong.toString());
    }

    @Test
    public void vipNeedsTypeOneAndAnUnexpiredDateInAnyTimeZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Each zone reruns all cases, so date parsing and day counting must not depend on one
            // zone's offset. The original default zone is restored in finally.
            for (String zone : new String[]{"Asia/Shanghai", "America/Los_Angeles"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                ResponseUtils.setUserType("1");
                // An expiry 30 days ahead gives "30" days left. An expiry of today still counts as
                // VIP with "0" days. An expiry of yesterday is not VIP and still reports "0",
                // never a negative count.
                ResponseUtils.setExpiresDate(day(30));
                assertTrue(zone, ResponseUtils.isVipUser());
                assertEquals(zone, "30", ResponseUtils.getExpiresDateDays());
                ResponseUtils.setExpiresDate(day(0));
                assertTrue(zone, ResponseUtils.isVipUser());
                assertEquals(zone, "0", ResponseUtils.getExpiresDateDays());
                ResponseUtils.setExpiresDate(day(-1));
                assertFalse(zone, ResponseUtils.isVipUser());
                assertEquals(zone, "0", ResponseUtils.getExpiresDateDays());
                // An empty or unparseable expiry date must not make a user VIP, and user type "2"
                // is not VIP even with a valid date.
                ResponseUtils.setExpiresDate("");
                assertFalse(zone, ResponseUtils.isVipUser());
                ResponseUtils.setExpiresDate("soon");
                assertFalse(zone, ResponseUtils.isVipUser());
                ResponseUtils.setUserType("2");
                ResponseUtils.setExpiresDate(day(30));
                assertFalse(zone, ResponseUtils.isVipUser());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void dateHelpersOnBadInput() {
        // dateToString returns "" for null, empty or unparseable text, and zero-pads a yyyy-M-d
        // date, so 2024-6-5 becomes 2024-06-05. The two-argument form with an empty second
        // argument gives the same result.
        assertEquals("", DateUtils.dateToString(null));
        assertEquals("", DateUtils.dateToString(""));
        assertEquals("", DateUtils.dateToString("June 5th"));
        assertEquals("2024-06-05", DateUtils.dateToString("2024-6-5"));
        assertEquals("2024-06-05", DateUtils.dateToString("2024-6-5", ""));
        // parseDate, by contrast, throws a RuntimeException with the message 日期转化错误 on bad text.
        try {
            DateUtils.parseDate("June 5th", "yyyy-MM-dd");
            fail("parsed a bad date");
        } catch (RuntimeException e) {
            assertEquals("日期转化错误", e.getMessage());
        }
        // A null first date gives a difference of 0 days instead of an exception.
        assertEquals(0, DateUtils.differentDays(null, new Date()));
    }

    /**
     * Formats today plus the offset in the current default zone, so the result follows each
     * TimeZone.setDefault call in the VIP test. Calendar.add rolls over month and year, so 30 days
     * after the 20th lands in the next month.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
