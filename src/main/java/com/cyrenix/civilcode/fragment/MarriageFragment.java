/*
 * Shows one topic's article list, scraped from a web page and opened in NewsActivity when tapped.
 * onCreateView may set the "play" preference, then initView starts a fetch and builds a
 * single-column RecyclerView backed by ZiXunAdapter and zixunlist. loadPageData parses each list
 * item into a ZiXun on a background thread and hands the batch to the UI thread, where it replaces
 * or extends zixunlist. onActivityResult passes results to the share SDK and may store a login
 * token.
 */
package com.cyrenix.civilcode.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.activity.NewsActivity;
import com.cyrenix.civilcode.adapter.ZiXunAdapter;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.entity.ZiXun;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MarriageFragment extends Fragment {
    private RecyclerView class_rec_view;
    /**
     * Click positions index this list, so it must hold the same items in the same order as the
     * adapter.
     */
    List<ZiXun> zixunlist = new ArrayList<>();
    private PromptDialog promptDialog;
    ZiXunAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * A value of 1 makes a fetched batch replace the list, and any other value appends it. Nothing
     * in this class moves it off 1.
     */
    int pageInt = 1;
    private int id = 1;
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 绑定布局文件
         */
        View view = inflater.inflate(R.layout.fragment_marriage, container, false);
        // Writes "play" = "1" only when both the pay flag and the VIP check are true. Otherwise
        // any value stored earlier stays as it is and is never cleared here.
        sp = getActivity().getSharedPreferences("isplay", Context.MODE_PRIVATE);
        if (InitAdConfig.isOpenPayFlag() && ResponseUtils.isVipUser()) {
            sp.edit().putString("play", "1").apply();
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());

        // The fetch runs on its own thread, but its result is posted to the UI thread, which is
        // busy running this method. So adapter below is assigned before any result is applied.
        loadPageData("https://www.tingsonglaw.com/article/topic/hunyinredian/");

        class_rec_view = view.findViewById(R.id.class_rec_view);

        // A span count of 1 turns the grid into a plain single-column list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        class_rec_view.setLayoutManager(manager);
        //动态的adapter
        adapter = new ZiXunAdapter(getActivity(), zixunlist);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        class_rec_view.setAdapter(adapter);
        // With refresh and load-more both off, no gesture starts another fetch, so this screen
        // shows only the first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        adapter.setOnItemClickListener(new ZiXunAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), NewsActivity.class);
                intent.putExtra("title", "婚姻热点");
                // position indexes zixunlist, which the UI-thread update keeps in step with the
                // adapter's items.
                intent.putExtra("url", zixunlist.get(position).getUrl());
                startActivity(intent);
            }
        });

    }

    //加载法律知识数据
    private void loadPageData(String httpUrl) {
        new Thread(() -> {
            try {
                // This is a blocking network call, which is why it runs on a new thread; Android
                // rejects network I/O on the main thread. Any I/O or parse error goes to the
                // catch, and the shown list stays unchanged.
                Document doc = Jsoup.connect(httpUrl).get();
                if (doc != null) {
                    // If the page has no .left__inner element, first() returns null and the
                    // chained select throws. The catch then ends the fetch with nothing added.
                    Elements elements = doc.select(".left__inner").first().select("ul").select("li");

                    List<ZiXun> list = new ArrayList<>();
                    for (Element articleItem : elements) {
                        String url = articleItem.select("a").attr("href");
                        // The href is treated as a site-root path such as /a/1, so only the site's
                        // origin is prepended.
                        String news_url = "https://www.tingsonglaw.com" + url;

                        String a_news_image = articleItem.select("a").select(".hymeneal").select("img").attr("src");

                        String a_news_title = articleItem.select("a").select(".management").select(".article").select("p").text();
                        String a_news_content = articleItem.select("a").select(".management").select(".article").select("span").text();
                        // The first span under .author is removed before the date is read, so the
                        // date keeps only the text of the remaining spans. An item with no such
                        // span throws here, and the catch drops the whole batch.
                        articleItem.select("a").select(".management").select(".author").select("span").first().remove();
                        String a_news_date = articleItem.select("a").select(".management").select(".author").select("span").text();


                        ZiXun zixun = new ZiXun();
                        zixun.setUrl(news_url);
                        zixun.setImg(a_news_image);
                        zixun.setTitle(a_news_title);
                        zixun.setContent(a_news_content);
                        zixun.setDate(a_news_date);
                        list.add(zixun);
                    }

                    // zixunlist and the adapter are changed only on the UI thread, so the click
                    // handler never reads a list that is half updated.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty batch, such as a page with no li items, leaves the current
                            // list and the adapter as they are.
                            if (list.size() > 0 && list != null) {
                                //第一次加载数据
                                if (pageInt == 1) {
                                    //刷新
                                    zixunlist = list;
                                    adapter.updateData(zixunlist);
                                } else {
                                    zixunlist.addAll(list);
                                    adapter.addData(list);
                                }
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);

        // The share SDK gets every result first. Only request 2457 carries a token, and it is
        // stored only when non-empty.
        if (requestCode == 2457 && data != null) {
            try {
                String authToken = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(authToken)) {
                    ResponseUtils.setUserToken(authToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
