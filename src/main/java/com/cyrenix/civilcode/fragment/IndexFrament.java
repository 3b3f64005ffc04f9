/*
 * Builds the home tab. It shows a grid of six civil-code categories plus a general entry that open
 * ChapterActivity, and a horizontal list of free videos loaded from the video API that open
 * VideoActivity. It also shows a rotating hot-topic headline taken from three scraped article
 * listings. When the pay flag is on, the chapter entries send non-VIP users to RechangeActivity
 * instead. Each resume runs three background scrapes; the third one starts a Timer that merges the
 * three lists and swaps the headline every 5 s. Pausing the fragment clears the `timer` field, and
 * the running task cancels itself at its next tick.
 */
package com.cyrenix.civilcode.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.activity.ChapterActivity;
import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.activity.VideoActivity;
import com.cyrenix.civilcode.adapter.FreeAdapter;
import com.cyrenix.civilcode.adapter.IndexClassListAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.entity.ZiXun;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IndexFrament extends Fragment implements View.OnClickListener {
    private String TAG = "IndexFrament";
    private ImageView myBanner;
    private LinearLayout first_page;
    private List<Object> imageUrlData = new ArrayList<>();
    private PromptDialog promptDialog;
    private RecyclerView classRecView;
    private IndexClassListAdapter classAdapter;
    private List<Map<String, Object>> classList = new ArrayList<>();
    /**
     * Parallel to `name` and `Url`: entry i of each array makes grid item i. FaDian loops over
     * image.length (6), so the other two arrays need at least that many entries.
     */
    private int[] image = {R.mipmap.property_rights, R.mipmap.contract, R.mipmap.personality_rights, R.mipmap.marriage, R.mipmap.inheritance, R.mipmap.infringement};
    /**
     * Single icon passed as the "image" extra when the general entry (first_page) is opened.
     */
    private int[] image1 = {R.mipmap.general};
    private String[] name = {"民法典-物权", "民法典-合同", "民法典-人格权", "民法典-婚姻", "民法典-继承权", "民法典-侵权"};
    private String[] Url = {
            "http://www.ahdhf.com/law/msf/4416.html",
            "http://www.ahdhf.com/law/msf/4417.html",
            "http://www.ahdhf.com/law/msf/4418.html",
            "http://www.ahdhf.com/law/msf/4419.html",
            "http://www.ahdhf.com/law/msf/4420.html",
            "http://www.ahdhf.com/law/msf/4421.html",
    };
    private RecyclerView recyclerView;
    private SharedPreferences sp;
    private FreeAdapter freeAdapter;
    /**
     * The same list instance is handed to FreeAdapter, so fetchData changes it in place rather
     * than reassigning it; a new list would not reach the adapter.
     */
    private List<VideoInfoBean> mList = new ArrayList<>();
    /**
     * Shows the rotating headline. Its click listener is set to this fragment in initView and is
     * later replaced by the rotation task.
     */
    LinearLayout redian;
    TextView redian_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index, null);
        // Shared preference file "isplay". It is only written here, never read in this class.
        sp = getActivity().getSharedPreferences("isplay", Context.MODE_PRIVATE);
        // A VIP user under the pay flag is marked by putting "1" under key "play". Nothing here
        // clears it if VIP status ends.
        if (InitAdConfig.isOpenPayFlag()) {
            if (ResponseUtils.isVipUser()) {
                sp.edit().putString("play", "1").apply();
            }
        }
        initView(view);
        return view;
    }

    /**
     * FaDian must run after classRecView is found, and initFree after recyclerView is found,
     * because both attach adapters to those views.
     */
    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        classRecView = view.findViewById(R.id.class_rec_view);
        first_page = view.findViewById(R.id.first_page);
        first_page.setOnClickListener(this);
        redian = view.findViewById(R.id.redian);
        redian.setOnClickListener(this);
        myBanner = view.findViewById(R.id.banner);
        myBanner.setOnClickListener(this);
        redian_title = view.findViewById(R.id.redian_title);

        recyclerView = view.findViewById(R.id.free_list);
        FaDian();

        initFree();
    }

    private void initFree() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        // Horizontal orientation makes the free videos scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        freeAdapter = new FreeAdapter(R.layout.item_free, mList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(freeAdapter);
        // The position passed on is the index into mList. VideoActivity gets only that index, not
        // the video data itself.
        freeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), VideoActivity.class);
            intent.putExtra("pos", position);
            startActivity(intent);
        });

        // Loads the first page of videos for this category id into mList.
        fetchData("2183");
    }

    private void FaDian() {
        // classList is only filled while it is empty. When the view is rebuilt on the same
        // fragment instance, the six existing maps are reused instead of being added a second
        // time.
        if (classList == null || classList.size() == 0) {
            for (int i = 0; i < image.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("image", image[i]);
                map.put("name", name[i]);
                map.put("url", Url[i]);
                classList.add(map);
            }
        }
        // Three columns; the six entries therefore lay out as two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        classAdapter = new IndexClassListAdapter(getActivity(), classList);

        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);

        // 视图滚动问题
        classRecView.setFocusable(false);
        // With nested scrolling off, the grid does not scroll by itself and moves with its
        // scrolling parent.
        classRecView.setNestedScrollingEnabled(false);

        // Under the pay flag a non-VIP user is sent to RechangeActivity and the chapter is not
        // opened. With the flag off, every user goes straight through.
        classAdapter.setOnItemClickListener(position -> {
            try {
                if (InitAdConfig.isOpenPayFlag()) {
                    if (!ResponseUtils.isVipUser()) {
                        startActivity(new Intent(requireActivity(), RechangeActivity.class));
                        return;
                    }
                }

                Intent intent = new Intent(getActivity(), ChapterActivity.class);
                // Appending "" turns the map's Object value into a String extra.
                intent.putExtra("url", classList.get(position).get("url") + "");
                intent.putExtra("title", classList.get(position).get("name") + "");
                // The map holds the Integer boxed from image[i], so this cast unboxes it to an int
                // extra.
                intent.putExtra("image", (int) classList.get(position).get("image"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the first_page id is handled here. Any other view routed to this listener falls
        // through the switch with no action.
        switch (v.getId()) {
            case R.id.first_page:
                // Same VIP gate as the grid items; it returns before the chapter intent is built.
                if (InitAdConfig.isOpenPayFlag()) {
                    if (!ResponseUtils.isVipUser()) {
                        startActivity(new Intent(requireActivity(), RechangeActivity.class));
                        return;
                    }
                }
                Intent intent = new Intent(getContext(), ChapterActivity.class);
                intent.putExtra("url", "http://www.ahdhf.com/law/msf/3920.html");
                intent.putExtra("title", "民法典第一篇（总则）");
                intent.putExtra("image", image1[0]);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for page 1 with 10 items, order "1", this app id and the stored user token. A network
     * error or an unsuccessful response is only logged, and the current list stays on screen.
     */
    public void fetchData(String classID) {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setPageSize("10");
            reqVideoBean.setOrderBy("1");
            reqVideoBean.setPageIndex("1");
            reqVideoBean.setCategoryId(classID);
            reqVideoBean.setAppId("civilcode");
            reqVideoBean.setToken(ResponseUtils.getUserToken());

            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("DataUtil", "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String result, int id) {
                    // The raw response is unwrapped first; both the success check and the Gson
                    // parse use the unwrapped string.
                    String realResponse = ResponseBaseUtils.getRealResponse(result);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean videoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (videoBean.getRows() != null) {
                            List<VideoInfoBean> rows = videoBean.getRows();
                            if (rows.size() > 0) {
                                // Rows replace the contents of the list the adapter shows, so a view
                                // made again shows no duplicates. A null or empty rows result leaves
                                // the list as it is.
                                mList.clear();
                                mList.addAll(rows);
                                freeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "fetchData: " + e);
        }
    }

    List<ZiXun> zixunlist = new ArrayList<>();

    /**
     * Scrapes one article listing on a new thread, since Jsoup's connect().get() blocks on the
     * network. The items are tagged with this category's label and stored in zixunlist.
     */
    private void hunying(String url) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    // Only the first ".left__inner" block is read, and every li inside its ul
                    // lists becomes one item.
                    Element data = document.select(".left__inner").first();
                    Elements zixun = data.select("ul").select("li");
                    List<ZiXun> list = new ArrayList<>();
                    for (Element ele : zixun) {
                        // The href is relative, so the site's host is put in front to make a full
                        // link for NewsActivity.
                        String url_zi = "https://www.tingsonglaw.com" + ele.select("a").attr("href");
                        String img = ele.select("a").select(".hymeneal").select("img").attr("src");
                        String title = ele.select("a").select(".management").select(".article").select("p").text();
                        String com = ele.select("a").select(".management").select(".article").select("span").text();
                        // The first span under ".author" is removed from the parsed tree. The text
                        // read on the next line therefore comes only from the remaining spans and
                        // is stored as the date.
                        ele.select("a").select(".management").select(".author").select("span").first().remove();
                        String time = ele.select("a").select(".management").select(".author").select("span").text();
                        ZiXun zixun1 = new ZiXun();
                        zixun1.setUrl(url_zi);
                        zixun1.setImg(img);
                        zixun1.setTitle(title);
                        zixun1.setContent(com);
                        zixun1.setDate(time);
                        zixun1.setName("婚姻热点");
                        list.add(zixun1);
                    }
                    // The result is handed over on the main thread. The field is replaced only
                    // when at least one item was parsed, so an empty scrape keeps the previous
                    // list.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() > 0 && list != null) {
                                zixunlist = list;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    List<ZiXun> zixunlist1 = new ArrayList<>();

    /**
     * Same parsing as hunying for another listing. The items carry their own category label and go
     * to zixunlist1.
     */
    private void shehui(String url) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element data = document.select(".left__inner").first();
                    Elements zixun = data.select("ul").select("li");
                    List<ZiXun> list = new ArrayList<>();
                    for (Element ele : zixun) {
                        // Relative href made absolute in the same way as in hunying.
                        String url_zi = "https://www.tingsonglaw.com" + ele.select("a").attr("href");
                        String img = ele.select("a").select(".hymeneal").select("img").attr("src");
                        String title = ele.select("a").select(".management").select(".article").select("p").text();
                        String com = ele.select("a").select(".management").select(".article").select("span").text();
                        // Drops the first author span so only the remaining text becomes the date.
                        ele.select("a").select(".management").select(".author").select("span").first().remove();
                        String time = ele.select("a").select(".management").select(".author").select("span").text();
                        ZiXun zixun1 = new ZiXun();
                        zixun1.setUrl(url_zi);
                        zixun1.setImg(img);
                        zixun1.setTitle(title);
                        zixun1.setContent(com);
                        zixun1.setDate(time);
                        zixun1.setName("社会焦点");
                        list.add(zixun1);
                    }
                    // A non-empty result replaces zixunlist1 on the main thread; an empty one
                    // leaves it as it was.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() > 0 && list != null) {
                                zixunlist1 = list;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    List<ZiXun> zixunlist2 = new ArrayList<>();
    /**
     * Replaced with a freshly merged list on each rotation tick. The headline click reads from it.
     */
    List<ZiXun> allList = new ArrayList<>();
    /**
     * Picks which merged item is shown on each rotation tick.
     */
    Random random = new Random();
    /**
     * Index of the headline now shown. The click listener reads it when clicked, so it opens
     * whichever item is on screen at that moment.
     */
    int num;
    /**
     * The timer of the latest merge and rotation. A timer that is no longer this one (the tab
     * paused, or a newer scrape started) or whose fragment has left stops at its next tick.
     */
    private volatile Timer timer;

    /**
     * Same parsing as the other two scrapers, for the third listing into zixunlist2. Only this
     * scraper starts the merge-and-rotate timer, and only when its list is non-empty.
     */
    private void yian(String url) {
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    Element data = document.select(".left__inner").first();
                    Elements zixun = data.select("ul").select("li");
                    List<ZiXun> list = new ArrayList<>();
                    for (Element ele : zixun) {
                        // Relative href made absolute as in the other scrapers.
                        String url_zi = "https://www.tingsonglaw.com" + ele.select("a").attr("href");
                        String img = ele.select("a").select(".hymeneal").select("img").attr("src");
                        String title = ele.select("a").select(".management").select(".article").select("p").text();
                        String com = ele.select("a").select(".management").select(".article").select("span").text();
                        // Same removal of the first author span before the date text is read.
                        ele.select("a").select(".management").select(".author").select("span").first().remove();
                        String time = ele.select("a").select(".management").select(".author").select("span").text();
                        ZiXun zixun1 = new ZiXun();
                        zixun1.setUrl(url_zi);
                        zixun1.setImg(img);
                        zixun1.setTitle(title);
                        zixun1.setContent(com);
                        zixun1.setDate(time);
                        zixun1.setName("已案说法");
                        list.add(zixun1);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() > 0 && list != null) {
                                // Assigned before the timer is created, so the merge below always
                                // finds at least one item here.
                                zixunlist2 = list;
                                // Merge all three categories after a delay, then rotate a random headline every 5 s
                                Timer headlines = timer = new Timer();
                                headlines.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // A fresh list each merge; the UI thread takes it over.
                                        List<ZiXun> merged = new ArrayList<>();
                                        // The merge reads whatever the other two scrapers have
                                        // stored 5 s after this list arrived. If one of them has
                                        // not finished yet, its previous list (empty on the first
                                        // run) goes in.
                                        for (int i = 0; i < zixunlist.size(); i++) {
                                            ZiXun ziXun = new ZiXun();
                                            ziXun.setUrl(zixunlist.get(i).getUrl());
                                            ziXun.setImg(zixunlist.get(i).getImg());
                                            ziXun.setTitle(zixunlist.get(i).getTitle());
                                            ziXun.setContent(zixunlist.get(i).getContent());
                                            ziXun.setDate(zixunlist.get(i).getDate());
                                            ziXun.setName(zixunlist.get(i).getName());
                                            merged.add(ziXun);
                                        }

                                        // Copies the second category into the merged list, after
                                        // the first category's items.
                                        for (int i = 0; i < zixunlist1.size(); i++) {
                                            ZiXun ziXun = new ZiXun();
                                            ziXun.setUrl(zixunlist1.get(i).getUrl());
                                            ziXun.setImg(zixunlist1.get(i).getImg());
                                            ziXun.setTitle(zixunlist1.get(i).getTitle());
                                            ziXun.setContent(zixunlist1.get(i).getContent());
                                            ziXun.setDate(zixunlist1.get(i).getDate());
                                            ziXun.setName(zixunlist1.get(i).getName());
                                            merged.add(ziXun);
                                        }

                                        // Copies this scraper's category last. It is never empty,
                                        // so `merged` always has at least one item.
                                        for (int i = 0; i < zixunlist2.size(); i++) {
                                            ZiXun ziXun = new ZiXun();
                                            ziXun.setUrl(zixunlist2.get(i).getUrl());
                                            ziXun.setImg(zixunlist2.get(i).getImg());
                                            ziXun.setTitle(zixunlist2.get(i).getTitle());
                                            ziXun.setContent(zixunlist2.get(i).getContent());
                                            ziXun.setDate(zixunlist2.get(i).getDate());
                                            ziXun.setName(zixunlist2.get(i).getName());
                                            merged.add(ziXun);
                                        }
                                        // Rotation runs on the same timer thread at once and then
                                        // every 5000 ms. It keeps using this one `merged` list, so
                                        // later scrapes of the other two listings only show up
                                        // after the next yian run starts a new timer.
                                        headlines.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                FragmentActivity activity = getActivity();
                                                // Stops when the fragment is detached or when
                                                // onPause or a newer yian run has replaced `timer`.
                                                // Cancelling also ends the finished merge task on
                                                // the same Timer.
                                                if (activity == null || timer != headlines) {
                                                    headlines.cancel();
                                                    return;
                                                }
                                                // The view is updated on the main thread, because a
                                                // TimerTask runs on the Timer's own background
                                                // thread.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        allList = merged;
                                                        // `merged` is non-empty, so the bound is at least 1.
                                                        // For example, 10 + 10 + 10 items give an index from
                                                        // 0 to 29.
                                                        num = random.nextInt(allList.size());
                                                        redian_title.setText(allList.get(num).getTitle());
                                                        // Replaces the listener set in initView with one
                                                        // that opens NewsActivity for the headline now
                                                        // shown.
                                                        redian.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(getContext(), NewsActivity.class);
                                                                // The category label given by the scraper is passed
                                                                // as the page title, not the article title.
                                                                intent.putExtra("title", allList.get(num).getName());
                                                                intent.putExtra("url", allList.get(num).getUrl());
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }, 0, 5000);
                                    }
                                }, 5000);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts all three scrapes again. The rotation that pause stopped comes back
        // only when the third scrape returns items.
        hunying("https://www.tingsonglaw.com/article/topic/hunyinredian/");
        shehui("https://www.tingsonglaw.com/article/topic/shehuijiaodian/");
        yian("https://www.tingsonglaw.com/article/topic/yianshuofa/");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The headline stops rotating; the next resume scrapes and starts it again.
        timer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK before this fragment's own request code is
        // checked.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);

        // For this request code, a non-empty "resultKey" extra replaces the stored user token. A
        // missing or empty value leaves the old token in place.
        if (requestCode == 2457) {
            try {
                if (data != null) {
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
