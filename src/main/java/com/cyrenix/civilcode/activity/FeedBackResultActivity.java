/*
 * Shows this device's feedback history as a paged single-column list and fetches further pages as
 * the user scrolls to the last item. getFeedBackListData requests page pageIndex with pageSize
 * rows. The first page's response fixes total and totalPage. Page 1 replaces the adapter's data,
 * and later pages are appended to it. The scroll listener and the callbacks share pageIndex,
 * loadFlag and showMore. loadFlag is cleared when the listener requests a page and is set again
 * when a success or an error returns, so the listener has at most one page in flight. The
 * empty-state view keeps its layout visibility until a page with rows arrives.
 */
package com.cyrenix.civilcode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.adapter.FeedBackListAdapter;
import com.cyrenix.civilcode.base.DeviceUuidFactory;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "FeedBackResultActivity";
    private PromptDialog promptDialog;
    private ImageView ivBack;
    private RecyclerView feedback_list_rec_view;
    private LinearLayout data_message;
    private LinearLayout no_message;
    private List<FeedBackBean> dataList = new ArrayList<>();
    private FeedBackListAdapter fbAdapter;

    /**
     * pageIndex is 1-based. totalPage starts at 1, so no scroll load happens until the first
     * response has computed the real count.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    private int totalPage = 1;
    private boolean loadFlag = true;
    /**
     * Set to false after the "no more data" prompt, and never set back, so that prompt appears at
     * most once per screen.
     */
    private boolean showMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);

        // A grid with one span lays rows out as a plain list and provides
        // findLastVisibleItemPosition for the listener.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        feedback_list_rec_view.setLayoutManager(layoutManager);
        fbAdapter = new FeedBackListAdapter(this, dataList);
        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);

        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获得最后一个可见view的位置
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Position 0 is excluded, so a list holding a single row never triggers a load.
                if (lastVisiblePosition > 0) {
                    //加载并且总页数大于当前请求页
                    if (lastVisiblePosition + 1 == dataList.size()) {
                        // With total 23 and pageSize 10, totalPage is 3. Reaching the end at
                        // pageIndex 1 and then 2 requests pages 2 and 3. At pageIndex 3 the info
                        // prompt is shown instead.
                        if (loadFlag && totalPage > pageIndex) {
                            pageIndex++;
                            getFeedBackListData();
                            // Cleared after dispatch. The network callback runs later, so onError
                            // sees false here and can roll pageIndex back.
                            loadFlag = false;
                        } else if (loadFlag && pageIndex >= totalPage && showMore) {
                            //没有更多
                            promptDialog.showInfo("没有更多数据...");
                            showMore = false;
                        }
                    }
                }
            }
        });
        getFeedBackListData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    public void getFeedBackListData() {
        try {
            ReqFeedBackList reqFeedBackList = new ReqFeedBackList();
            String deviceId = String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid());
            String mAndroidId = SPUtils.getInstance().getString("app_aoid", "");
            // Uses the same identifier choice as the feedback submission, so this list matches
            // what that screen sent.
            reqFeedBackList.setImei(StringUtils.isEmpty(mAndroidId) ? deviceId : mAndroidId);
            reqFeedBackList.setPageSize(String.valueOf(pageSize));
            reqFeedBackList.setPageIndex(String.valueOf(pageIndex));
            reqFeedBackList.setAppId("civilcode");
            reqFeedBackList.setToken(ResponseUtils.getUserToken());

            RequsetFeedBack.getData(reqFeedBackList, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The page that failed is asked for again on the next scroll to the end.
                    if (!loadFlag) {
                        pageIndex--;
                        loadFlag = true;
                    }
                    promptDialog.showError("加载失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    String innerResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(innerResponse)) {
                        RespFeedBackListBean resp = new Gson().fromJson(innerResponse, RespFeedBackListBean.class);
                        if (resp != null && "0".equals(resp.getCode())) {
                            // The total is read only for page 1. Worked example: total 23 gives
                            // 23/10 = 2, plus 1 for the remainder of 3, so totalPage is 3. A total
                            // of 20 gives exactly 2, and a total of 0 gives 0, which blocks all
                            // further loads.
                            if (EmptyUtils.isNotEmpty(resp.getTotal()) && pageIndex == 1) {
                                total = Integer.valueOf(resp.getTotal());
                                totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                            }
                            // loadFlag is set back here and on an error. A non-zero code leaves it
                            // false, and no further page is requested after that.
                            loadFlag = true;
                            if (resp.getRows() != null && resp.getRows().size() > 0) {
                                data_message.setVisibility(View.VISIBLE);
                                no_message.setVisibility(View.GONE);
                                if (pageIndex == 1) {
                                    // dataList must track the adapter's rows because the scroll
                                    // listener compares the last visible position with
                                    // dataList.size(). Page 1 therefore swaps the list, and later
                                    // pages append to both.
                                    dataList = resp.getRows();
                                    fbAdapter.updateData(resp.getRows());
                                }else{
                                    dataList.addAll(resp.getRows());
                                    fbAdapter.addData(resp.getRows());
                                }
                            }

                        }else{
                            // Reached when the parsed body is null or its code is anything but
                            // "0".
                            promptDialog.showInfo("没有更多数据...");
                        }
                    }
                }
            });
        } catch (Exception e) {
        }

    }
}
