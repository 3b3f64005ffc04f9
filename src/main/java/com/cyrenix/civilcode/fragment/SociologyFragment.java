/*
 * Shows one topic's article list that grows page by page: each load-more pull fetches the next
 * numbered page and appends it. loadPageData scrapes each list item into a ZiXun on a background
 * thread, then applies the batch on the UI thread. The first batch replaces zixunlist, and every
 * batch after the first load-more is appended to both zixunlist and the adapter. Tapping an item
 * opens NewsActivity with that item's URL. onActivityResult passes results to the share SDK and
 * may store a login token.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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

public class SociologyFragment extends Fragment {
    private RecyclerView class_rec_view;
    List<ZiXun> zixunlist = new ArrayList<>();
    private PromptDialog promptDialog;
    ZiXunAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts at 1, so the first batch replaces the list. The load-more handler sets it to 0, so
     * every later batch is appended.
     */
    int pageInt = 1;
    /**
     * The number of the last page asked for. Page 1 is the bare topic URL, and later pages add
     * their number to it.
     */
    private int id = 1;
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 绑定布局文件
         */
        View view = inflater.inflate(R.layout.fragment_sociology, container, false);
        // Sets "play" to "1" only when both the pay flag and the VIP check are true. It never
        // clears a value stored earlier.
        sp = getActivity().getSharedPreferences("isplay", Context.MODE_PRIVATE);
        if (InitAdConfig.isOpenPayFlag() && ResponseUtils.isVipUser()) {
            sp.edit().putString("play", "1").apply();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());

        // Page 1 is fetched before the adapter exists. Its result is posted to the UI thread,
        // which cannot run it until this method has returned and set adapter.
        loadPageData("https://www.tingsonglaw.com/article/topic/shehuijiaodian/");

        class_rec_view = view.findViewById(R.id.class_rec_view);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        class_rec_view.setLayoutManager(manager);
        //动态的adapter
        adapter = new ZiXunAdapter(getActivity(), zixunlist);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        class_rec_view.setAdapter(adapter);
        // Worked pulls: the first raises id to 2 and fetches the topic URL plus "2", and the next
        // fetches page 3. Nothing here resets id, so the pages keep counting up.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                id += 1;
                // Once set to 0 it never returns to 1, so page 1's items stay at the top and each
                // new page goes below them.
                pageInt = 0;
                String httpUrl = "https://www.tingsonglaw.com/article/topic/shehuijiaodian/" + id;
                loadPageData(httpUrl);
                System.out.println(id + "id");
                // Ends the load-more indicator after 2000 ms whether or not the fetch has
                // finished. A slow page simply appears later.
                refreshlayout.finishLoadMore(2000);

            }
        });


        adapter.setOnItemClickListener(new ZiXunAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), NewsActivity.class);
                intent.putExtra("title", "社会焦点");
                intent.putExtra("url", zixunlist.get(position).getUrl());
                startActivity(intent);
            }
        });

    }

    //加载法律知识数据
    private void loadPageData(String httpUrl) {
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(httpUrl).get();
                if (doc != null) {
                    // A page with no .left__inner element makes first() return null. The chained
                    // select then throws into the catch, and nothing is added.
                    Elements elements = doc.select(".left__inner").first().select("ul").select("li");

                    List<ZiXun> list = new ArrayList<>();
                    for (Element articleItem : elements) {
                        String url = articleItem.select("a").attr("href");
                        // The href is expected to be a site-root path, so only the origin is put
                        // in front of it.
                        String news_url = "https://www.tingsonglaw.com" + url;

                        String a_news_image = articleItem.select("a").select(".hymeneal").select("img").attr("src");

                        String a_news_title = articleItem.select("a").select(".management").select(".article").select("p").text();
                        String a_news_content = articleItem.select("a").select(".management").select(".article").select("span").text();
                        // Drops the first .author span so the date holds only the text of the
                        // spans after it. An item with no such span throws and loses the whole
                        // batch.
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

                    // All changes to zixunlist and the adapter happen on the UI thread, so a click
                    // never indexes a list that is half updated.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty batch, such as a page past the last one, changes nothing,
                            // though id has already moved on.
                            if (list.size() > 0 && list != null) {
                                if (pageInt == 1) {
                                    zixunlist = list;
                                    adapter.updateData(zixunlist);
                                } else {
                                    // Both get the same batch so click positions stay aligned. For
                                    // example, 10 items from page 1 plus 10 from page 2 make 20,
                                    // and position 15 opens the sixth item of page 2.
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

        // Only request 2457 carries the login token, and it is saved only when non-empty.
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
