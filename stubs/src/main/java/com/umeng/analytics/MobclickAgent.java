// Stand-in for the Umeng analytics SDK: page statistics; records nothing remote.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page statistics hooks; they do nothing here.
 */
public class MobclickAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
