/*
 * Shows a one-column list of videos fetched by category and opens a player for the tapped one. The
 * fetch and the layout setup run in sequence: initView fires setVideoList once, and each non-empty
 * successful response replaces videoInfoList, rebuilds the adapter in initData and fills map with
 * each video's source link. Item taps are gated by the pay flag and VIP status. Taps on rows whose
 * author is a fixed string first resolve a playable address through BiliUtil using that map; other
 * rows play their stored link directly.
 */
package com.cyrenix.civilcode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.activity.Video_twoActivity;
import com.cyrenix.civilcode.adapter.ManualDataAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.util.BiliUtil;
import com.cyrenix.civilcode.util.EmptyUtils;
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

public class ClassFrament extends Fragment implements View.OnClickListener {

    private String TAG = "ClassFrament";
    private RecyclerView classRecView;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private ManualDataAdapter classAdapter;
    private PromptDialog promptDialog;
    /**
     * Paging state for the video request; pageIndex stays 1 here, so each request asks for the
     * first page of up to 100 rows.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    private int total = 0;
    /**
     * Page count derived from the server total on the first page, rounded up.
     */
    private int totalPage = 1;
    private boolean loadFlag = true;
    private String categoryId = "564";
    private boolean showMore = true;
    /**
     * Video id to source link, filled from each response and handed to BiliUtil.getLink when a row
     * needs its address resolved.
     */
    private Map<String,String> map = new HashMap<>();
    private List<Object> imageUrlData = new ArrayList<>();
    private ImageView myBanner;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from the root of fragment_class are not
        // applied against a container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);

        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar),getContext());
        classRecView = view.findViewById(R.id.class_rec_view);
        myBanner = view.findViewById(R.id.banner);
        myBanner.setOnClickListener(this);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off. Load-more only closes its indicator after 2000 ms and requests
        // nothing further.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        // The only fetch the fragment makes; its category id is passed in here.
        setVideoList("2184");
    }

    /**
     * Creates a fresh adapter over the current videoInfoList on every call. It is called after
     * each successful, non-empty response, so the list shown is always the latest page received.
     */
    private void initData() {

        try {
            GridLayoutManager classGridLayoutManager = new GridLayoutManager(this.getContext(), 1);
            classAdapter = new ManualDataAdapter(getActivity(), videoInfoList);
            classRecView.setLayoutManager(classGridLayoutManager);
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);
            classRecView.setHasFixedSize(true);
            classRecView.setNestedScrollingEnabled(false);

            // Ignores positions outside the current list. If the pay flag is on and the user is
            // not VIP, it opens the recharge screen instead of playing.
            classAdapter.setOnItemClickListener(position -> {
                if (position < 0 || position >= videoInfoList.size()) return;
                if (InitAdConfig.isOpenPayFlag()&&!ResponseUtils.isVipUser()){
                    startActivity(new Intent(requireActivity(), RechangeActivity.class));
                    return;
                }
                VideoInfoBean bean = videoInfoList.get(position);
                Log.e(">>>?","setDataDetail: "+bean.getSourceLink());
                // For these rows the stored link is not used. BiliUtil resolves the address
                // asynchronously, and the player starts only in success; failures are shown as a
                // toast.
                if ("bilibili".equals(bean.getAuthor())){
                    BiliUtil.getLink(bean.getVideoId(),map,new BiliUtil.BiliListener(){

                        @Override
                        public void success(String result) {
                            Intent intent = new Intent(getContext(), Video_twoActivity.class);
                            intent.putExtra("url",  result);
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("image",  bean.getCoverImage());
                            startActivity(intent);
                        }

                        @Override
                        public void error(String message) {
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    // Other rows pass their stored link straight to the player with the title and
                    // cover image.
                    Intent intent = new Intent(getContext(), Video_twoActivity.class);
                    intent.putExtra("url",  bean.getLink());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("image",  bean.getCoverImage());
                    startActivity(intent);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the banner is registered with this listener; it opens the full video screen.
        int id = v.getId();
        if (id==R.id.banner){
            startActivity(new Intent(getContext(), VideoActivity.class));
        }
    }

    /**
     * Builds a request for one page of videos in the given category, ordered by "1". The response
     * arrives on the callback, not as a return value. Errors only dismiss the dialog, and
     * exceptions while building or sending the request are printed and swallowed.
     */
    public void setVideoList(String specialId){
        try{
            ReqVideoBean req = new ReqVideoBean();
            req.setCategoryId(specialId);
            req.setPageSize(String.valueOf(pageSize));
            req.setPageIndex(String.valueOf(pageIndex));
            req.setOrderBy("1");
            req.setAppId("civilcode");
            //查询视频
            RequestGetVideo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped before Gson parsing. A code other than "0" or a
                    // null parse leaves the list untouched.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    RespVideoBean resp = new Gson().fromJson(realResponse, RespVideoBean.class);
                    if (resp!=null&& "0".equals(resp.getCode())){
                        // Example: a total of 250 with pageSize 100 gives 250/100 = 2, plus 1 for
                        // the remainder 50, so totalPage = 3.
                        if (EmptyUtils.isNotEmpty(resp.getTotal())&&pageIndex==1){
                            total = Integer.valueOf(resp.getTotal());
                            totalPage = total/pageSize+(total%pageSize>0?1:0);
                        }
                        loadFlag = true;
                        // An empty or missing rows list keeps the previous adapter and data as
                        // they are.
                        if (resp.getRows()!=null&&resp.getRows().size()>0){
                            videoInfoList = resp.getRows();
                            initData();
                            // Later entries with the same video id overwrite earlier ones in map.
                            for (VideoInfoBean videoInfoBean : resp.getRows()) {
                                map.put(videoInfoBean.getVideoId(),videoInfoBean.getSourceLink());
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            promptDialog.dismiss();
        }
    }
}
