package com.cyrenix.civilcode.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cyrenix.civilcode.base.UmUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the analytics service with the app's channel and keeps the channel for the requests.
 */
public class InitUmConfig {

    public static void init(Context context) {
        String channel = UmUtils.getChannelName(context);
        UMConfigure.init(context, "civilcode", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("app_channel_no"))) {
            SPUtils.getInstance().put("app_channel_no", channel);
        }
    }
}
