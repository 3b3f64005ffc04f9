/*
 * Plays a course list fetched for category "2183": setVideoList loads one page, rebuilds the
 * single-column list through initData and opens the item at the intent's "pos" extra.
 * setDataDetail loads a chosen item into the inherited player mVideoView, either straight from its
 * link or, for items whose author is "bilibili", through an asynchronous BiliUtil lookup that also
 * receives a videoId-to-sourceLink map filled from the loaded page. Playback never starts by
 * itself; it waits for a tap on the start button. Both list taps and the first load go through
 * setDataDetail, and current keeps late bilibili answers from overriding a newer choice.
 */
package com.cyrenix.civilcode.activity;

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
import com.cyrenix.civilcode.adapter.ClassDataAdapter;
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

public class VideoActivity extends BaseActivity1<VideoView> implements View.OnClickListener {

    private String TAG = "ClassListActivity";
    private ImageView ivBack;
    private RecyclerView classRecView;
    private ClassDataAdapter classAdapter;
    private PromptDialog promptDialog;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /** The item last chosen; a bilibili answer that comes in for an earlier one is dropped. */
    private VideoInfoBean current;
    private String currentFromType = "index_class";
    /**
     * Not changed anywhere in this class, so every setVideoList call asks for page 1 and
     * recomputes the totals.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    private int totalPage = 1;
    private boolean loadFlag = true;
    private String categoryId = "";
    private boolean showMore = true;
    private ImageView fm_image;
    private ImageView start_image;
    private TextView title;
    private TextView num;

    private SharedPreferences sp;
    private TextView upVote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();

    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        classRecView = findViewById(R.id.class_rec_view);
        fm_image = findViewById(R.id.fm_image);
        fm_image.setOnClickListener(this);
        start_image = findViewById(R.id.start_image);
        start_image.setOnClickListener(this);
        title = findViewById(R.id.title);
        num = findViewById(R.id.num);
        upVote =findViewById(R.id.upVote);
        mVideoView = findViewById(R.id.video1);

        // "play" is written as "1" only when both the pay flag and VIP status hold; this class
        // never writes any other value.
        sp = getSharedPreferences("isplay",MODE_PRIVATE);
        if (InitAdConfig.isOpenPayFlag() && ResponseUtils.isVipUser())
            sp.edit().putString("play","1").apply();

        // The category id is fixed, so this screen shows the same course list however it is
        // opened; only the starting item comes from the intent.
        setVideoList("2183");
    }

    /**
     * Runs on every load that returns rows and builds a fresh adapter over the current
     * videoInfoList, so the list must already hold the new rows. A span count of 1 makes the grid
     * a single column.
     */
    private void initData() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        classAdapter = new ClassDataAdapter(this, videoInfoList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);
        classAdapter.setOnItemClickListener((position) -> {
            try {
                // The bounds check drops a click whose position lies outside the current list, for
                // example a position left over after a shorter page replaced the list.
                if (((position >= 0) && (position < videoInfoList.size()))) {
                    classAdapter.setSelection(position);
                    classAdapter.notifyDataSetChanged();
                    setDataDetail(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Shows the row count of the loaded page, not the server total; 10 rows give 共10课.
        num.setText("共" + videoInfoList.size() +"课");

    }

    /**
     * fm_image is also wired to this listener but matches no case, so a tap on the cover does
     * nothing. Only start_image starts playback, after hiding both overlays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.start_image:
                fm_image.setVisibility(View.GONE);
                start_image.setVisibility(View.GONE);
                mVideoView.start();
                break;
        }
    }


    /**
     * Setting current before the lookup lets the bilibili callback tell whether another item has
     * been chosen since. The player is released first so the previous video stops before a new URL
     * is set. For bilibili items the URL arrives later, possibly off the main thread, hence
     * runOnUiThread. So the controller, title and cover below are applied before the URL is known;
     * other items get their link set at once.
     */
    public void setDataDetail(int pos) {
        try {
            VideoInfoBean bean = videoInfoList.get(pos);
            current = bean;
            Log.e(">>>?","setDataDetail: "+bean.getSourceLink());
            mVideoView.release();
            if("bilibili".equals(bean.getAuthor())) {

                BiliUtil.getLink(bean.getVideoId(), map, new BiliUtil.BiliListener() {
                    @Override
                    public void success(String url) {
                        runOnUiThread(()->{
                            // Identity check: if the user picked another item while this lookup
                            // ran, its URL is dropped so the older video cannot replace the newer
                            // choice.
                            if (bean != current) {
                                return;
                            }
                            Log.e(">>>?","success: "+url);
                            mVideoView.setUrl(url);
                            fm_image.setVisibility(View.VISIBLE);
                            start_image.setVisibility(View.VISIBLE);
                        });
                    }

                    @Override
                    public void error(String error) {
                        // Errors are not checked against current, so a failed lookup for an
                        // earlier item still shows its toast.
                        runOnUiThread(() -> Toast.makeText(VideoActivity.this,error,Toast.LENGTH_SHORT).show());
                    }
                });


            }else {
                mVideoView.setUrl(bean.getLink());
            }
            // A new controller is built on each selection so the title it shows matches the chosen
            // item.
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(bean.getTitle(), false);
            mVideoView.setVideoController(controller);
            title.setText(bean.getTitle());
            Glide.with(this)
                    .load(bean.getCoverImage()).fitCenter()
                    .into(fm_image);
            start_image.setVisibility(View.VISIBLE);
            fm_image.setVisibility(View.VISIBLE);

            // Both branches leave the cover and the start button visible, so every new selection
            // waits for a tap on start_image.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                start_image.setVisibility(View.VISIBLE);
                fm_image.setVisibility(View.VISIBLE);
            } else {
                start_image.setVisibility(View.VISIBLE);
                fm_image.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps videoId to sourceLink for each row loaded, and is handed to BiliUtil.getLink together
     * with the videoId. Entries from earlier loads stay, since nothing clears the map.
     */
    private Map<String,String> map = new HashMap<>();
    /**
     * Requests page pageIndex of pageSize rows for catId, ordered by "1". A response with code "0"
     * but no rows leaves the current list and adapter untouched; a request error only dismisses
     * the prompt dialog.
     */
    public void setVideoList(String catId) {
        try {
            ReqVideoBean bean = new ReqVideoBean();
            bean.setCategoryId(catId);
            bean.setPageSize(String.valueOf(pageSize));
            bean.setPageIndex(String.valueOf(pageIndex));
            bean.setOrderBy("1");
            bean.setAppId("civilcode");


            RequestGetVideo.getData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    RespVideoBean respVideoBean = new Gson().fromJson(response, RespVideoBean.class);
                    if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                        if (EmptyUtils.isNotEmpty(respVideoBean.getTotal())) {
                            if (pageIndex == 1) {
                                total = Integer.valueOf(respVideoBean.getTotal());
                                // Ceiling division: a total of 23 with pageSize 10 gives 2 + 1 = 3
                                // pages, while a total of 20 gives exactly 2.
                                totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                            }
                        }
                        loadFlag = true;
                        if (respVideoBean.getRows() != null && respVideoBean.getRows().size() > 0) {
                            // The list is replaced by this page's rows rather than appended, and
                            // initData then builds a new adapter over it.
                            videoInfoList = respVideoBean.getRows();
                            initData();

                            for (VideoInfoBean infoBean : respVideoBean.getRows()){
                                map.put(infoBean.getVideoId(),infoBean.getSourceLink());
                            }


                            // Defaults to the first item. An out-of-range pos makes
                            // videoInfoList.get throw inside setDataDetail, which catches the
                            // exception, so nothing loads while the adapter is still told to
                            // select that position.
                            int position = getIntent().getIntExtra("pos",0);

                            setDataDetail(position);

                            if (classAdapter != null) {
                                classAdapter.setSelection(position);
                                classAdapter.notifyDataSetChanged();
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
     * Matches the back arrow: both finish through supportFinishAfterTransition, so any return
     * transition runs before the activity closes.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Besides forwarding to UMShareAPI, a result for request 2457 that carries a non-empty
     * resultKey replaces the stored user token; an empty or missing value leaves the token as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 2457: login request code
        if (requestCode == 2457 && data != null) {
            try {
                String result = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(result)) {
                    ResponseUtils.setUserToken(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
