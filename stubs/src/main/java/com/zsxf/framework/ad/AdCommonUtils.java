// Stand-in for the maker's SDK: the ad loader; ads are not rebuilt.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Shows no ad: the listener, when given, is told on the main thread that the ad ended.
 */
public class AdCommonUtils {
    public static void sendAdRequest(ReqAdParamBean param, Context context, Activity activity,
                                     ViewGroup container, AdListener listener, boolean flag) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdEnd);
        }
    }
}
