/*
 * Shows a course detail screen with a video player that starts from Intent extras, a one-row list
 * of course videos and a two-column grid of course materials. Tapping the cover or the play button
 * hides the overlay and starts playback. Tapping a list item loads that item into the player
 * through updateVideoInfo or updateAdVideoInfo. When the pay flag is on, non-VIP users go to
 * RechangeActivity instead, but the first material item always plays. Both lists start with local
 * sample entries, which setCourseVideoList and setDataList replace from network responses. The
 * player is paused, resumed and released with the activity, and the Intent's adFlag decides
 * whether an interstitial ad is requested.
 */
package com.cyrenix.civilcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.adapter.ClassDetailDataAdapter;
import com.cyrenix.civilcode.adapter.VideoDetailListAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.IntentParamsBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 课程详情页面
 */
public class ClassDetailActivity extends AppCompatActivity implements View.OnClickListener {

    // 上下文
    private Context context;
    /**
     * Stored next to context so the ad callback in getPlatformAd can pass both to
     * AdCommonUtils.sendAdRequest; both are set in onCreate before initView can start that
     * request.
     */
    private Activity activity;

    private String TAG = "ClassDetailActivity";
    private ImageView ivBack;

    private VideoView dkPlayer; // 视频播放控件
    private TextView txt_show_set_back;

    private RelativeLayout videoContainer;
    private ImageView currVideoImg; // 当前播放视频封面
    private ImageView icPlayBtn; // 开始播放按钮
    private TextView currVideoTitle;
    private TextView currVideoViews;

    private RecyclerView videoRecView; // 课程视频列表
    private VideoDetailListAdapter videoAdapter;
    private RecyclerView detailRecView; // 课程资料列表
    private ClassDetailDataAdapter detailAdapter;
    /**
     * Click handlers index into these lists, so each must be the same list its adapter shows; the
     * network loaders reassign the field and the adapter data together.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private List<AdMaterialBean> detailInfoList = new ArrayList<>();

    /**
     * Filled from Intent extras by initParams and read by initView, so initParams has to run
     * first.
     */
    private IntentParamsBean paramsBean = new IntentParamsBean();
    /**
     * Index of the item last loaded into the player, from whichever list was clicked; -1 means the
     * video from the Intent is still loaded.
     */
    private int currentPosition = -1;

    private Map<String, String> playFlagMap = new HashMap<>(); // 视频播放标记


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // context and activity are assigned before initView, because initView may start the ad
        // request whose callback uses them.
        context = this;
        activity = ClassDetailActivity.this;
        // 初始化参数
        initParams();

        initView();

        playFlagMap.put("video_0", "1");
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // getStringExtra returns null for an absent extra, and that null is passed on to the bean
        // unchanged.
        String fromType = getIntent().getStringExtra("fromType"); // 来源类型
        String sourceUrl = getIntent().getStringExtra("sourceUrl"); // 原始视频地址
        String coverImage = getIntent().getStringExtra("coverImage"); // 原始封面地址
        String sourceTitle = getIntent().getStringExtra("sourceTitle"); // 原始视频名称
        String sourceViews = getIntent().getStringExtra("sourceViews"); // 播放量/浏览数
        String sourceDuration = getIntent().getStringExtra("sourceDuration"); // 视频时长
        String sourceItemId = getIntent().getStringExtra("sourceItemId"); // 传入的资源ID

        paramsBean.setFromType(fromType);
        paramsBean.setSourceUrl(sourceUrl);
        paramsBean.setCoverImage(coverImage);
        paramsBean.setSourceTitle(sourceTitle);
        paramsBean.setSourceViews(sourceViews);
        paramsBean.setSourceDuration(sourceDuration);
        paramsBean.setSourceItemId(sourceItemId);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        txt_show_set_back = findViewById(R.id.txt_show_set_back);
        dkPlayer = findViewById(R.id.dk_player);

        videoContainer = findViewById(R.id.video_detail_container);
        currVideoImg = findViewById(R.id.curr_video_img);
        icPlayBtn = findViewById(R.id.ic_play_btn);
        videoContainer.setOnClickListener(this);
        icPlayBtn.setOnClickListener(this);
        currVideoTitle = findViewById(R.id.curr_video_title);
        currVideoViews = findViewById(R.id.curr_video_views);

        detailRecView = findViewById(R.id.detail_rec_view);
        videoRecView = findViewById(R.id.video_rec_view);

        // The cover, title and view count shown before playback come from the Intent; the player
        // only receives the URL here and starts when the user taps the cover or play button.
        Glide.with(this).load(paramsBean.getCoverImage()).into(currVideoImg);
        currVideoTitle.setText(paramsBean.getSourceTitle());
        currVideoViews.setText(paramsBean.getSourceViews() + "次观看");

        dkPlayer.setUrl(paramsBean.getSourceUrl());
        dkPlayer.setEnableAudioFocus(false);
        // A new controller is built for each video so its title component shows that video's
        // title; both update methods do the same.
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(paramsBean.getSourceTitle(), false);
        dkPlayer.setVideoController(controller); // 设置控制器

        // Local sample entry. The same object is added three times, so the list shows three
        // identical items until setCourseVideoList replaces it.
        VideoInfoBean videoInfo = new VideoInfoBean();
        videoInfo.setTitle("必胜篇：马高兵胜炮单象");
        videoInfo.setCoverImage("https://tukuimg.bdstatic.com/processed/ad5aad223591a3765097ad22f8f89f96.jpeg@s_0,w_660,h_370,q_80");
        videoInfo.setUpVote("23541");
        videoInfo.setLink("https://vd4.bdstatic.com/mda-kjax8epuxwz1y1qp/mda-kjax8epuxwz1y1qp.mp4");
        videoInfoList.add(videoInfo);
        videoInfoList.add(videoInfo);
        videoInfoList.add(videoInfo);

        //单行横向滚动列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        // One span in HORIZONTAL orientation gives a single row that scrolls sideways.
        videoAdapter = new VideoDetailListAdapter(this, videoInfoList);
        videoRecView.setLayoutManager(layoutManager);//设置布局样式
        videoRecView.setAdapter(videoAdapter);
        videoRecView.setFocusable(false);
        videoRecView.setNestedScrollingEnabled(false);

        // The bounds check ignores positions outside the current list. A video plays for a VIP
        // user or when the pay flag is off; otherwise RechangeActivity opens.
        videoAdapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < videoInfoList.size()) {
                    if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                        updateVideoInfo(position);
                    } else {
                        Intent intent = new Intent(ClassDetailActivity.this, RechangeActivity.class);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // 课程详情数据
        AdMaterialBean dataInfo = new AdMaterialBean();
        dataInfo.setTitle("五子棋基础入门教程");
        dataInfo.setCoverImage("https://tukuimg.bdstatic.com/processed/ad5aad223591a3765097ad22f8f89f96.jpeg@s_0,w_660,h_370,q_80");
        dataInfo.setLink("https://vd4.bdstatic.com/mda-kjax8epuxwz1y1qp/mda-kjax8epuxwz1y1qp.mp4");
        dataInfo.setDuration("06:32");
        dataInfo.setViews("365");
        dataInfo.setMaterialDesc("赵一、钱二、孙三获得各组冠军");
        detailInfoList.add(dataInfo);
        detailInfoList.add(dataInfo);
        detailInfoList.add(dataInfo);

        //列表控件2列的纵向排列方式
        GridLayoutManager dataLayoutManager = new GridLayoutManager(this, 2);

        // Two spans put the materials two per row, so the three sample items fill one row and half
        // of the next.
        detailAdapter = new ClassDetailDataAdapter(this, detailInfoList);
        detailRecView.setLayoutManager(dataLayoutManager);//设置布局样式
        detailRecView.setAdapter(detailAdapter);
        detailRecView.setFocusable(false);
        detailRecView.setNestedScrollingEnabled(false);

        // Same gate as the video list, except that position 0 always plays, so the first material
        // is open to every user.
        detailAdapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < detailInfoList.size()) {
                    if (position != 0) {
                        if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                            updateAdVideoInfo(position);
                        } else {
                            Intent intent = new Intent(ClassDetailActivity.this, RechangeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        updateAdVideoInfo(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 判断是否加载广告
        String adFlag = getIntent().getStringExtra("adFlag"); // 1开启广告
        // Only the exact string 1 triggers the ad; a missing extra is null and equals returns
        // false.
        if ("1".equals(adFlag)) {
            showInScreen();
        }
    }

    @Override
    public void onClick(View v) {
        // The cover container and the play button lead to the same playback of whatever URL
        // initView or an update method last set.
        int id = v.getId();
        if (id == R.id.iv_back) { // 返回按钮被点击
            // Lets any shared-element exit transition run before the activity finishes;
            // onBackPressed uses the same call.
            supportFinishAfterTransition();
        } else if (id == R.id.video_detail_container || id == R.id.ic_play_btn) {
            currVideoImg.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            icPlayBtn.setVisibility(View.GONE);
            dkPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    public void onPause() {
        super.onPause();
        dkPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dkPlayer.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dkPlayer.release();
    }

    /**
     * 根据列表位置更改播放内容
     */
    public void updateVideoInfo(int position) {
        // Positions outside 0..size-1 are ignored. For example, with three items, position 2
        // passes (3-1 >= 2) and position 3 does not. Any exception inside is swallowed.
        if (position >= 0) {
            try {
                if (videoInfoList != null && (videoInfoList.size() - 1) >= position) {
                    VideoInfoBean videoBean = videoInfoList.get(position);
                    Glide.with(this).load(videoBean.getCoverImage()).into(currVideoImg);
                    currVideoTitle.setText(videoBean.getTitle());
                    currVideoViews.setText(videoBean.getUpVote() + "次观看");
                    // The current playback is released before the new URL is set, so start begins
                    // the new source instead of resuming the old one.
                    dkPlayer.release();
                    dkPlayer.setUrl(videoBean.getLink());
                    // The overlay is hidden here as well, because a list click starts playback
                    // without a tap on the play button.
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    currentPosition = position;

                    StandardVideoController controller = new StandardVideoController(this);
                    controller.addDefaultControlComponent(videoBean.getTitle(), false);
                    dkPlayer.setVideoController(controller); // 设置控制器
                    dkPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 根据列表位置更改播放内容
     */
    public void updateAdVideoInfo(int position) {
        // Same flow as updateVideoInfo, but it reads the material list and uses its views field
        // for the count text.
        if (position >= 0) {
            try {
                if (detailInfoList != null && (detailInfoList.size() - 1) >= position) {
                    AdMaterialBean adMaterialBean = detailInfoList.get(position);
                    Glide.with(this).load(adMaterialBean.getCoverImage()).into(currVideoImg);
                    currVideoTitle.setText(adMaterialBean.getTitle());
                    currVideoViews.setText(adMaterialBean.getViews() + "次观看");
                    dkPlayer.release();
                    dkPlayer.setUrl(adMaterialBean.getLink());
                    currVideoImg.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    icPlayBtn.setVisibility(View.GONE);
                    currentPosition = position;

                    StandardVideoController controller = new StandardVideoController(this);
                    controller.addDefaultControlComponent(adMaterialBean.getTitle(), false);
                    dkPlayer.setVideoController(controller); // 设置控制器
                    dkPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 插屏广告
     */
    private void showInScreen() {
        // The ad is requested only when ads are enabled and the user is not VIP; otherwise nothing
        // happens.
        if (InitAdConfig.isOpenFlag()) {
            if (!ResponseUtils.isVipUser()) { // 非vip用户
                // 请求数据接口，获取插屏广告数据
                getPlatformAd();
                return;
            }
        }
    }

    /**
     * 课程视频列表
     */
    public void setCourseVideoList(String categoryId) {
        // Replaces the video list with up to 100 items of the given category, ordered by the
        // server. The sample list stays on screen until the response arrives.
        try {
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(categoryId);
            req.setPageSize("100");
            req.setOrderBy("1");
            req.setAppId("civilcode");
            RequestGetVideo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String result, int id) {
                    // The raw response is unwrapped first. The body is parsed only if the helper
                    // reports success, and rows are used only when the body's code is the string
                    // 0.
                    String realResponse = ResponseBaseUtils.getRealResponse(result);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespVideoBean respVideoBean = gson.fromJson(realResponse, RespVideoBean.class);
                        if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                            if (respVideoBean.getRows() != null) {
                                // The field and the adapter change together, so later click
                                // positions index the list the adapter shows; a null rows field
                                // keeps the old list.
                                videoInfoList = respVideoBean.getRows();
                                videoAdapter.updateData(respVideoBean.getRows());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 课程资料列表数据
     */
    public void setDataList(String categoryId) {
        // Fetches the material list for the category code; the current list stays unless the
        // response carries at least one item.
        try {
            ReqGetAdListBean bean = new ReqGetAdListBean();
            bean.setCode(categoryId);
            bean.setAppId("civilcode");
            RequestGetAdList.getData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String result, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(result);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespAdBean respAdBean = gson.fromJson(realResponse, RespAdBean.class);
                        if (respAdBean != null && "0".equals(respAdBean.getCode())) {
                            if (respAdBean.getData() != null) {
                                AdBean adBean = respAdBean.getData();
                                // A response with no items keeps the current entries; a non-empty
                                // list replaces both the field and the adapter data.
                                if (adBean.getDataList() != null && adBean.getDataList().size() > 0) {
                                    List<AdMaterialBean> list = adBean.getDataList();
                                    detailInfoList = list;
                                    detailAdapter.updateData(list);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取插屏平台广告
    private void getPlatformAd() {
        try {
            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");
            req.setAppId("civilcode");
            req.setAdPosition("detail");
            // The channel number is read from SPUtils under app_channel_no, with a fixed default
            // used when nothing is stored.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.0.6");
            req.setAdsenseCode("YOUR_ADSENSE_CODE");
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String result, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(result);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespPlatAdBean respPlatAd = gson.fromJson(realResponse, RespPlatAdBean.class);
                        // A response without data shows no ad; otherwise the data is passed to
                        // AdCommonUtils along with this activity's context and activity.
                        if (respPlatAd != null && respPlatAd.getData() != null) {
                            AdCommonUtils.sendAdRequest(respPlatAd.getData(), context, activity, null, null, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 使用SSO授权必须添加如下代码
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 2457 with data, a non-empty resultKey is stored as the user token, and
        // an empty or missing key changes nothing. Results without data are ignored for both
        // codes.
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    // 存储用户令牌
                    ResponseUtils.setUserToken(resultKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2184 && data != null) {
            try {
                ResponseUtils.updateLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
