/*
 * Builds the common ad request, sends it for the splash or interstitial position and unwraps the
 * reply with adData. A successful reply is handed to AdCommonUtils. For the splash screen, every
 * way the ad can fail or end leads to toMain, which opens MainActivity. Interstitial failures are
 * ignored.
 */
package com.cyrenix.civilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.activity.MainActivity;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.AdListener;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

/**
 * Asks the ad platform for the splash and interstitial ads and hands them to the ad SDK.
 */
public class PlatFormAdUtil {

    private static ReqPlatAdBean request(String adType, String position) {
        ReqPlatAdBean req = new ReqPlatAdBean();
        req.setAdType(adType);
        req.setAppId("civilcode");
        req.setAdPosition(position);
        // Uses the channel stored under "app_channel_no", or a fixed default when none is stored.
        req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
        req.setAppCode("1.0.6");
        return req;
    }

    /**
     * The ad data of a successful reply, or null.
     */
    private static ReqAdParamBean adData(String response) {
        // Any failure while unwrapping or parsing gives null, which callers treat as having no ad.
        try {
            String resp = ResponseBaseUtils.getRealResponse(response);
            return ResponseUtils.isSuccess(resp) ? new Gson().fromJson(resp, RespPlatAdBean.class).getData() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the splash ad in the container; when it ends, or when there is none, opens
     * MainActivity and finishes the start screen.
     */
    public static void getStartAd(Activity activity, ViewGroup container) {
        // The same listener handles request errors, empty replies, exceptions and the end of the
        // ad. Because finish() is called on the first run, later calls find the activity finishing
        // and do nothing, so MainActivity opens only once.
        AdListener toMain = () -> {
            if (!activity.isFinishing()) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        };
        try {
            RequestPlatAd.getAdsenseData(request("splash", "start"), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toMain.onAdEnd();
                }

                @Override
                public void onResponse(String response, int id) {
                    ReqAdParamBean data = adData(response);
                    if (data == null) {
                        toMain.onAdEnd();
                    } else {
                        // The SDK gets toMain as its end listener and the container to draw in.
                        AdCommonUtils.sendAdRequest(data, activity, activity, container, toMain, false);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while sending the request also goes straight on to the main screen.
            toMain.onAdEnd();
        }
    }

    /**
     * Requests the interstitial ad for the given position.
     */
    public static void getScreenAd(Activity activity, String position, boolean flag) {
        // A failed request is silently ignored, with no fallback.
        RequestPlatAd.getAdsenseData(request("inscreen", position), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ReqAdParamBean data = adData(response);
                if (data != null) {
                    // The interstitial needs no container or end listener, so both are passed as
                    // null.
                    AdCommonUtils.sendAdRequest(data, activity, activity, null, null, flag);
                }
            }
        });
    }
}
