/*
 * Shows a web page in a WebView, taking its address from the "url" extra or, when that is empty,
 * from the first entry the config service returns for the "configKey" extra. setData installs a
 * client that keeps navigation inside the view, shows a loading dialog while a page loads and
 * cancels loads with certificate errors. It then applies the web settings and loads the address.
 * The back button, the back key and the back gesture all finish the activity with its transition.
 */
package com.cyrenix.civilcode.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.util.EmptyUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "WebViewActivity";
    private ImageView ivBack;

    private TextView titleView;

    private PromptDialog promptDialog;

    private WebView webCommonView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), WebViewActivity.this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        promptDialog = new PromptDialog(WebViewActivity.this);
        try {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            // An empty title extra leaves whatever text the layout gives the title view.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A url extra takes precedence; the address is looked up with the configKey extra only
            // when the url extra is empty.
            if (EmptyUtils.isNotEmpty(url)) {
                setData(url);
            } else {
                //获取链接
                getWebViewUrl(getIntent().getStringExtra("configKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置网络视图
     *
     * @param url
     */
    private void setData(String url) {
        webCommonView.setWebViewClient(new WebViewClient() {

            // Every navigation is loaded in this same WebView; returning true tells it the app has
            // handled the URL, so no other app is asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog spans each page load from start to finish, including pages
                // reached by following links.
                promptDialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                promptDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of any page with a certificate error, so
                // such pages are not shown.
                handler.cancel();
            }
        });

        WebSettings webSettings = webCommonView.getSettings();
        //是否支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置是否允许webview使用JS打开新窗口，如果设置true网页上JS使用window.open()打开新窗口才有用。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        //适应内容大小
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放（总开关）
        webSettings.setSupportZoom(true);
        //是否使用内置的缩放策略，如果设置false，那么就不能缩放WebView
        webSettings.setBuiltInZoomControls(true);
        //隐藏WebView原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置WebView是否支持访问文件
        webSettings.setAllowFileAccess(false);
        // Together with file access turned off above, file URLs may not read other files or
        // content from other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The app cache is kept in the app's own cache directory.
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setBlockNetworkLoads(false);

        // A cached copy is used whenever one exists, even an expired one; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webCommonView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }
    }

    /**
     * 返回按键或者手势
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 获取超链接地址
     */
    private void getWebViewUrl(String key) {
        try {
            promptDialog.showLoading("加载中...");
            ReqConfig request = new ReqConfig();
            request.setAppId("civilcode");
            // The channel number comes from stored preferences with a fixed fallback, and the
            // keyword selects which configuration the server returns.
            request.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            request.setAppCode("1.0.6");
            request.setKeyword(key);
            RequestConfig.getData(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the dialog is closed and the WebView stays empty.
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:" + realResp);
                    ConfigBean respData = new Gson().fromJson(realResp, ConfigBean.class);
                    // Only the first config entry is used, and its value is loaded as the page
                    // address; a missing or empty list leaves the WebView blank.
                    if (respData != null && respData.getData() != null && respData.getData().size() > 0) {
                        ConfigBean.DataBean configData = respData.getData().get(0);
                        setData(configData.getConfigValue());
                    }
                }
            });

        } catch (Exception e) {
           // Any exception while building or sending the request only closes the dialog.
           promptDialog.dismiss();
        }
    }
}
