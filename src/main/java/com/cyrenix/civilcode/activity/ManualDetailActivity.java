/*
 * Shows one manual entry: a cover image and a title taken from the launching Intent, plus a banner
 * ad fetched from the ad platform when ads are switched on. onCreate styles the bars, stores the
 * activity in both context fields and then runs initView. initView binds the views, chooses the
 * URL for the full-screen viewer and calls showBanner. The banner request is asynchronous; on a
 * successful reply it passes the ad data to AdCommonUtils along with mExpressContainer. onClick
 * handles both taps: back finishes with the transition, and the button opens an XPopup viewer over
 * the header image.
 */
package com.cyrenix.civilcode.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.component.JustifyTextView;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.io.File;

import okhttp3.Call;

public class ManualDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the same instance as activity; the network callbacks hand both to AdCommonUtils.
     */
    private Context context;
    private Activity activity;
    private FrameLayout mExpressContainer;
    private ImageView manual_detail_img;
    private JustifyTextView manual_detail_title;
    private ImageView ivBack;
    private LinearLayout manual_detail_btn;
    private String TAG="ManualDetailActivity";
    /**
     * URL the full-screen viewer opens; initView always sets it to a non-empty value before any
     * click can read it.
     */
    private String detailImg="";
    private TextView txt_show_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this,R.color.color_FFFFFF);
        this.context=ManualDetailActivity.this;
        this.activity=ManualDetailActivity.this;
        initView();
    }

    private void initView() {
        String coverImage = getIntent().getStringExtra("coverImage");
        String sourceTitle=getIntent().getStringExtra("sourceTitle");

        String adFlag = getIntent().getStringExtra("adFlag");
        ivBack=findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        manual_detail_img=findViewById(R.id.manual_detail_img);
        manual_detail_title=findViewById(R.id.manual_detail_title);
        txt_show_title=findViewById(R.id.txt_show_title);
        manual_detail_btn=findViewById(R.id.manual_detail_btn);
        manual_detail_btn.setOnClickListener(this);
        // A null or empty extra falls back to a fixed URL, so the viewer always has something to
        // load.
        if(EmptyUtils.isNotEmpty(coverImage)){
            this.detailImg=coverImage;
        }else{
            this.detailImg="http://g.onegreen.net/wzq/UploadFiles/201609/2016090722302779.png";
        }
        // The header is loaded from the raw extra rather than from detailImg, so with no extra the
        // header and the viewer can show different things.
        Glide.with(this).load(coverImage).into(manual_detail_img);

        txt_show_title.setText(sourceTitle);
        manual_detail_title.setText(sourceTitle);
        mExpressContainer = findViewById(R.id.express_container);

        // Runs after mExpressContainer is looked up, because the banner callback reads that field.
        showBanner();


    }

    @Override
    public void onClick(View v) {
        // Only the two listed ids act; any other view id falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
                case R.id.manual_detail_btn:
                    // The viewer animates out of manual_detail_img and loads detailImg through the
                    // ImageLoader below.
                    new XPopup.Builder(this)
                            .asImageViewer(manual_detail_img, detailImg, new ImageLoader())
                            .show();
                    break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same transition-aware finish as the back icon.
        supportFinishAfterTransition();
    }
    private void showInScreen() {
        //插屏广告
        if(InitAdConfig.isOpenFlag()){
            boolean vipUser = ResponseUtils.isVipUser();
            if(!vipUser){
                getPlatformAd("manual");
            }
        }
    }
    private void showBanner() {
        //Banner广告
        if(InitAdConfig.isOpenFlag()){
            getPlatformAdBanner("manual");
        }
    }

    /**
     * Requests an interstitial ("inscreen") ad for the given position; a null container is passed,
     * so the ad is not placed in this layout.
     */
    private void getPlatformAd(String adPosition) {
        try{
            ReqPlatAdBean reqPlatAdBean=new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");
            reqPlatAdBean.setAppId("civilcode");
            reqPlatAdBean.setAdPosition(adPosition);
            // The channel number comes from shared preferences and defaults to "huawei" when none
            // is stored.
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            reqPlatAdBean.setAppCode("1.0.6");
            reqPlatAdBean.setAdsenseCode("YOUR_INSCREEN_ADSENSE_CODE");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // the Gson parse. An unsuccessful reply or missing data shows nothing.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(realResponse)){
                        RespPlatAdBean respPlatAdBean=new Gson().fromJson(realResponse,RespPlatAdBean.class);
                        if(respPlatAdBean!=null){
                            if(respPlatAdBean.getData()!=null){
                                AdCommonUtils.sendAdRequest(respPlatAdBean.getData(),context,activity,null,null,false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same flow as getPlatformAd, but with type "banner", and the ad is rendered into
     * mExpressContainer.
     */
    private void getPlatformAdBanner(String adPosition) {
        try{
            ReqPlatAdBean reqPlatAdBean=new ReqPlatAdBean();
            reqPlatAdBean.setAdType("banner");
            reqPlatAdBean.setAppId("civilcode");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            reqPlatAdBean.setAppCode("1.0.6");
            reqPlatAdBean.setAdPosition(adPosition);
            reqPlatAdBean.setAdsenseCode("YOUR_BANNER_ADSENSE_CODE");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(realResponse)){
                        RespPlatAdBean respPlatAdBean=new Gson().fromJson(realResponse,RespPlatAdBean.class);
                        if(respPlatAdBean!=null){
                            if(respPlatAdBean.getData()!=null){
                                AdCommonUtils.sendAdRequest(respPlatAdBean.getData(),context,activity,mExpressContainer,null,false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Image loader for the XPopup viewer; it is static, so it holds no reference to the activity.
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks until Glide has downloaded the file, and Glide rejects
                // this call on the main thread. Any failure is printed and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }

}
