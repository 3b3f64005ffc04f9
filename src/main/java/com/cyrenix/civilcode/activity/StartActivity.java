/*
 * Runs the launch screen: a YsDialog is shown first, and only its success callback continues
 * startup, while its error callback exits the app. Startup then fires six independent config
 * requests whose values are cached in SPUtils, calls App.initConfig, and asks the server for the
 * ad switch. That last answer decides the route. A value of "0" hands the splash container to
 * PlatFormAdUtil.getStartAd. Any other value, a failed request or an exception while building it
 * leads to MainActivity after a 1500 ms delay through the shared handler. The config requests are
 * not awaited, so their cached values may be stored after navigation has begun.
 */
package com.cyrenix.civilcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.cyrenix.civilcode.App;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitUmConfig;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.cyrenix.civilcode.util.PlatFormAdUtil;
import com.cyrenix.civilcode.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity {

    private static final String TAG = "StartActivity";
    private FrameLayout mSplashContainer;
    private Context context;
    private Activity activity;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and the delayed navigation runnable runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        // initData, and with it every network request and every route out of this screen, runs
        // only after the dialog reports success; the error callback ends the app instead, so the
        // splash never advances.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    /**
     * The setConfig calls are asynchronous and independent of each other, and checkSplashAd is
     * issued right after them, so the ad decision never waits for these values to be stored.
     */
    private void initData() {
        InitUmConfig.init(this);
        setConfig("app.qq.group.switch");
        setConfig("app.wx.group.switch");
        setConfig("app.frequently.switch");
        setConfig("app.filing.switch");
        setConfig("app.renewal.agreement");
        setConfig("app.vip.service.protocol");
        App.initConfig();
        checkSplashAd();
    }

    private void checkSplashAd() {
        getConfigData("app.ad.switch");
    }

    private void goToMainActivity() {
        // Every path that skips the splash ad reaches MainActivity only after this fixed 1500 ms
        // delay, unless the splash is left before then (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {//执行的任务在该实现的方法中
                toMainActivity();
            }
        }, 1500);//1500为延时时间
    }

    /**
     * Clears the splash container first so any views added there by getStartAd are detached, then
     * finishes this activity so that back from MainActivity does not return to the splash.
     */
    private void toMainActivity() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Fetches one config entry by keyword. On a successful response with at least one data row, it
     * stores the first row's configValue under that same keyword in SPUtils, so later readers look
     * it up by the request keyword. A request error or an unsuccessful response is only logged and
     * stores nothing, leaving any earlier cached value in place. The channel falls back to
     * "huawei" when app_channel_no has not been saved.
     */
    public void setConfig(String keyword) {
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("civilcode");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.0.6");
            req.setKeyword(keyword);
            req.setToken(ResponseUtils.getUserToken());

            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        Log.d(TAG, response);
                        ConfigBean mConfigBean = new Gson().fromJson(response, ConfigBean.class);
                        if (mConfigBean != null && mConfigBean.getData() != null && mConfigBean.getData().size() > 0) {
                            String currentConfig = mConfigBean.getData().get(0).getConfigValue();
                            SPUtils.getInstance().put(keyword, currentConfig);
                            // Only this keyword also carries a second value: the first row's
                            // remark is saved under html_url next to the switch value.
                            if (keyword.equals("app.frequently.switch")) {
                                SPUtils.getInstance().put("html_url", mConfigBean.getData().get(0).getRemark());
                            }
                            Log.e(TAG, keyword + " === " + currentConfig);
                        }
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setConfig: " + e);

        }

    }

    /**
     * Decides between the splash ad and direct navigation. A request error, an unsuccessful
     * response, a switch other than "0", or an exception while building the request all fall back
     * to goToMainActivity, so the splash does not stall on these failures. Unlike setConfig, no
     * user token is attached, and the channel falls back to "Umeng".
     */
    private void getConfigData(String keyword) {
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("civilcode");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            req.setAppCode("1.0.6");
            req.setKeyword(keyword);

            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        ConfigBean mConfigBean = new Gson().fromJson(response, ConfigBean.class);
                        // Defaults used when the data list is empty, and stored as-is, so an empty
                        // answer still writes "-1" for both switches and "csjad" for the ad type.
                        String config = "-1";
                        String adType = "csjad";
                        String pay = "-1";
                        if (mConfigBean != null && mConfigBean.getData() != null && mConfigBean.getData().size() > 0) {
                            config = mConfigBean.getData().get(0).getConfigValue();
                            adType = mConfigBean.getData().get(0).getAdType();
                            pay = mConfigBean.getData().get(0).getPayType();
                            if (EmptyUtils.isEmpty(adType)) {
                                adType = "csjad";
                            }
                        }
                        SPUtils.getInstance().put("app.ad.switch", config);
                        SPUtils.getInstance().put("app.ad.type", adType);
                        SPUtils.getInstance().put("app.pay.switch", pay);
                        // Only the exact string "0" shows the ad. For example, "1", or the default
                        // "-1" from an empty answer, both take the delayed route to MainActivity.
                        if ("0".equals(config)) {
                            // On this path the class schedules no navigation of its own; leaving
                            // the splash is up to PlatFormAdUtil.
                            PlatFormAdUtil.getStartAd(StartActivity.this, mSplashContainer);
                        } else {
                            Log.e(TAG, "goToMainActivity: >>>>>>>");
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            goToMainActivity();
        }
    }
}
