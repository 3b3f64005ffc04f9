/*
 * Plays one video whose url, title and cover come from the intent, and loads the videos of
 * category "2184" from the server into a single-column list. The player first shows the cover and
 * a start image, and tapping start hides both and begins playback. Choosing a list item calls
 * setDataDetail, which releases the player, sets the new source and a new controller, and shows
 * the cover again. For items whose author is "bilibili", the source is resolved asynchronously
 * through BiliUtil, using the videoId-to-sourceLink map filled when the list arrived. The current
 * field lets answers for items no longer selected be discarded.
 */
package com.cyrenix.civilcode.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.adapter.ManualDataAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.util.BiliUtil;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.cyrenix.civilcode.view.BaseActivity1;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * mVideoView is inherited from BaseActivity1 and is assigned from the layout in initView before
 * any other method here uses it.
 */
public class Video_twoActivity extends BaseActivity1<VideoView> implements View.OnClickListener {

    private String TAG = "ClassListActivity";
    private ImageView ivBack;
    private RecyclerView classRecView;
    private ManualDataAdapter classAdapter;
    /**
     * Replaced as a whole by each list response that has rows; the adapter and both click handlers
     * index into whatever list this field holds at that moment.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /** The item last chosen; a bilibili answer that comes in for an earlier one is dropped. */
    private VideoInfoBean current;
    private String currentFromType = "index_class";
    /**
     * The list request asks for page 1 with up to 100 rows, and total is read from the response
     * only while pageIndex is 1.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    private int total = 0;
    private int totalPage = 1;
    private boolean loadFlag = true;
    private String categoryId = "";
    private TextView title;
    private PromptDialog promptDialog;
    private ImageView start_image, fm_image;
    private boolean showMore = true;
    /**
     * Maps each listed videoId to its sourceLink. It is filled from every list response and handed
     * to BiliUtil.getLink when a bilibili item is resolved; a repeated videoId keeps the later
     * row's link.
     */
    private Map<String, String> map = new HashMap<>();
    // 引入SharedPreferences
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_two);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        initView();
    }

    private void initView() {
        promptDialog = new PromptDialog(Video_twoActivity.this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),Video_twoActivity.this);
        classRecView = findViewById(R.id.class_rec_view);
        fm_image=findViewById(R.id.fm_image);
        fm_image.setOnClickListener(this);
        start_image=findViewById(R.id.start_image);
        start_image.setOnClickListener(this);
        title = findViewById(R.id.title);
        // The first video comes from the intent extras "url", "title" and "image"; setUrl only
        // sets the source, and playback begins when the start image is tapped.
        mVideoView = findViewById(R.id.video1);
        mVideoView.setUrl(getIntent().getStringExtra("url")); // 设置视频地址
        title.setText(getIntent().getStringExtra("title"));
        Glide.with(Video_twoActivity.this).load(getIntent().getStringExtra("image")).into(fm_image);
        mVideoView.setEnableAudioFocus(false);
        StandardVideoController controller = new StandardVideoController(Video_twoActivity.this); //创建控制器
        controller.addDefaultControlComponent(getIntent().getStringExtra("title"), false);
        mVideoView.setVideoController(controller); //设置控制器
        sp = getSharedPreferences("isplay", Context.MODE_PRIVATE);
        // The "play" flag is written as "1" only when the pay flag is on and the user is a VIP;
        // otherwise the stored value is left as it was, not cleared.
        if (InitAdConfig.isOpenPayFlag() && ResponseUtils.isVipUser()) {
            sp.edit().putString("play", "1").apply();
        }
        // The list is fetched at start, and the RecyclerView gets its adapter only when the
        // response arrives with rows.
        setVideoList("2184");

    }

    /**
     * Runs once per list response that has rows; each call builds a new single-column adapter over
     * the current videoInfoList, so the view shows the latest rows.
     */
    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Video_twoActivity.this, 1);
        classAdapter = new ManualDataAdapter(Video_twoActivity.this, videoInfoList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setHasFixedSize(true);
        classRecView.setNestedScrollingEnabled(false);
        // Item taps and the adapter's go button both switch the player through setDataDetail; a
        // position outside the list is ignored and any exception is only printed.
        classAdapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < videoInfoList.size()) {
                    setDataDetail(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        classAdapter.setOnGoClickListener(position -> {
            try {
                if (position >= 0 && position < videoInfoList.size()) {
                    setDataDetail(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }




    @Override
    public void onClick(View v) {
        // A tap on the cover image reaches the default branch and does nothing; only the start
        // image hides the cover and starts playback.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.start_image:
                fm_image.setVisibility(View.GONE);
                start_image.setVisibility(View.GONE);
                mVideoView.start();
                break;
            default:
                break;
        }
    }

    //更新当前视频
    public void setDataDetail(int position) {
        try {
            VideoInfoBean videoInfoBean = videoInfoList.get(position);
            // Recorded before the asynchronous bilibili lookup so that its callback can compare,
            // by reference, whether the user has since chosen another item.
            current = videoInfoBean;
            Log.e(">>>?", "setDataDetail: "+videoInfoBean.getSourceLink());
            // The previous playback is released before the source changes, so the old video stops
            // even while a bilibili link is still being resolved.
            mVideoView.release();
            // Items whose author is exactly "bilibili" get their link from BiliUtil, using the
            // videoId and the map, and the result arrives later in a callback; any other item
            // plays its own link at once.
            if ("bilibili".equals(videoInfoBean.getAuthor())){
                BiliUtil.getLink(videoInfoBean.getVideoId(), map, new BiliUtil.BiliListener() {
                    @Override
                    public void success(String videoUrl) {
                        runOnUiThread(()->{
                            // If another item was chosen while the lookup ran, this answer is
                            // dropped so an older video cannot replace the newer one.
                            if (videoInfoBean != current) {
                                return;
                            }
                            Log.e(">>>?", "success: "+ videoUrl);
                            mVideoView.setUrl(videoUrl);
                            // Cover and start image stay visible, so the resolved video waits for
                            // a tap on start like any other.
                            fm_image.setVisibility(View.VISIBLE);
                            start_image.setVisibility(View.VISIBLE);
                        });
                    }

                    @Override
                    public void error(String msg) {
                        runOnUiThread(() -> Toast.makeText(Video_twoActivity.this,msg,Toast.LENGTH_SHORT).show());
                    }
                });
            }else {
                mVideoView.setUrl(videoInfoBean.getLink());
            }
            StandardVideoController controller = new StandardVideoController(Video_twoActivity.this); //创建控制器
            controller.addDefaultControlComponent(videoInfoBean.getTitle(), false);
            mVideoView.setVideoController(controller); //设置控制器
            title.setText(videoInfoBean.getTitle());
            Glide.with(Video_twoActivity.this).load(videoInfoBean.getCoverImage()).fitCenter().into(fm_image);
            start_image.setVisibility(View.VISIBLE);
            fm_image.setVisibility(View.VISIBLE);
            // Both branches leave the cover and start image visible, so each switch ends with the
            // player waiting for the start tap.
            if(mVideoView.isPlaying()){
                mVideoView.pause();
                start_image.setVisibility(View.VISIBLE);
                fm_image.setVisibility(View.VISIBLE);
            }else{
                start_image.setVisibility(View.VISIBLE);
                fm_image.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //依据类型获取分类
    public void setVideoList(String categoryId) {
        try {
            // The request carries the category, page size, page index, order "1" and the app id,
            // and the answer comes back through the callback below.
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setPageSize(String.valueOf(pageSize));
            reqVideoBean.setPageIndex(String.valueOf(pageIndex));
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setAppId("civilcode");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error only the dialog is closed; the current list and adapter
                    // stay as they are.
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped first and then parsed, and only a response with
                    // code "0" changes any state.
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    RespVideoBean respVideoBean = new Gson().fromJson(realResp, RespVideoBean.class);
                    if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                        // total is read only for the first page and only when the server sent a
                        // value.
                        if (EmptyUtils.isNotEmpty(respVideoBean.getTotal()) && pageIndex == 1) {
                            total = Integer.valueOf(respVideoBean.getTotal());
                            totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                        }
                        loadFlag = true;
                        // A null or empty rows list leaves the old list, adapter and map
                        // untouched.
                        if (respVideoBean.getRows() != null && respVideoBean.getRows().size() > 0) {
                            videoInfoList = respVideoBean.getRows();
                            initData();
                            // Every row's videoId is mapped to its sourceLink for later bilibili
                            // lookups, and entries from earlier responses are kept.
                            for (VideoInfoBean bean:respVideoBean.getRows()){
                                map.put(bean.getVideoId(),bean.getSourceLink());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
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
     * Results are first handed to the share SDK. Request code 2457 also carries a user token under
     * "resultKey", which is stored only when it is not empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2457) {
            try {
                if (null != data) {
                    String token = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(token)) {
                        ResponseUtils.setUserToken(token);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
