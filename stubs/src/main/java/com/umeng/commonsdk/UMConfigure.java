// Stand-in for the Umeng common SDK: its start-up configuration; connects to nothing.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Starts the analytics service; nothing is sent anywhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
