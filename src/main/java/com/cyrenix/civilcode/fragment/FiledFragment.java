/*
 * Shows a one-column list of article summaries scraped from a web listing, with paging driven by
 * load-more. loadPageData fetches and parses HTML on a background thread, then posts the parsed
 * items to the UI thread. There they either replace or extend both zixunlist and the adapter,
 * depending on pageInt. Tapping an item opens its article in NewsActivity. Activity results are
 * forwarded to the share SDK, and a login result code stores the returned token.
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

public class FiledFragment extends Fragment {

    List<ZiXun> zixunlist = new ArrayList<>();
    ZiXunAdapter adapter;
    private PromptDialog promptDialog;
    /**
     * Decides replace versus append. It is 1 only for the first load, and load-more sets it to 0,
     * so later pages append.
     */
    int pageInt = 1;
    private RecyclerView class_rec_view;
    private SmartRefreshLayout refreshLayout;
    /**
     * Listing page number. The first load uses the bare listing address, and each load-more
     * appends the next number: 2, then 3, and so on.
     */
    private int id = 1;
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filed,container, false);
        sp = getActivity().getSharedPreferences("isplay", Context.MODE_PRIVATE);
        // VIP users with the pay flag on get "play" set to "1" in the "isplay" preferences each
        // time the view is created.
        if (InitAdConfig.isOpenPayFlag()&&ResponseUtils.isVipUser()){
            sp.edit().putString("play","1").apply();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        // Starts the first scrape before the adapter exists. Its result is applied later on the UI
        // thread, once the adapter has been assigned below.
        loadPageData("https://www.tingsonglaw.com/article/topic/yianshuofa/");

        class_rec_view = view.findViewById(R.id.class_rec_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        class_rec_view.setLayoutManager(gridLayoutManager);

        adapter = new ZiXunAdapter(getActivity(),zixunlist);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        class_rec_view.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page and fetches it. finishLoadMore closes the indicator after 2000
                // ms whether or not the fetch has finished.
                id+=1;
                pageInt = 0;
                String url = "https://www.tingsonglaw.com/article/topic/yianshuofa/"+id;
                loadPageData(url);
                System.out.println(id + "id");
                refreshLayout.finishLoadMore(2000);
            }
        });
        adapter.setOnItemClickListener(new ZiXunAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Every article opens with the same fixed title and the item's absolute address.
                Intent intent = new Intent(getContext(), NewsActivity.class);
                intent.putExtra("title","已案说法");
                intent.putExtra("url",zixunlist.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Network I/O runs on a new thread because Jsoup.connect(url).get() blocks. Any failure,
     * including a page without the expected container, is caught and printed, and the list stays
     * unchanged.
     */
    private void loadPageData(String url){
        new Thread(() -> {

            try {
                Document document = Jsoup.connect(url).get();
                if (document != null){
                    // Each li under the first ".left__inner" block becomes one ZiXun. Hrefs are
                    // relative, so the site origin is prefixed to them.
                    Elements ele = document.select(".left__inner").first().select("ul").select("li");
                    List<ZiXun> data = new ArrayList<>();
                    for (Element element : ele ){
                        String url0 = "https://www.tingsonglaw.com"+element.select("a").attr("href");
                        String img = element.select("a").select(".hymeneal").select("img").attr("src");
                        String title = element.select("a").select(".management").select(".article").select("p").text();
                        String content = element.select("a").select(".management").select(".article").select("span").text();
                        // Removes the first span in the author block so the span text that remains
                        // is read as the date.
                        element.select("a").select(".management").select(".author").select("span").first().remove();
                        String date = element.select("a").select(".management").select(".author").select("span").text();
                        ZiXun news = new ZiXun();
                        news.setUrl(url0);
                        news.setImg(img);
                        news.setTitle(title);
                        news.setContent(content);
                        news.setDate(date);
                        data.add(news);
                    }
                    // The adapter and zixunlist are touched only here, on the UI thread. An empty
                    // page changes nothing.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.size()>0&&data!=null){
                                // The first load replaces the list reference. Later loads append
                                // to both the list and the adapter so item positions stay in step
                                // for clicks.
                                if (pageInt == 1) {
                                    zixunlist = data;
                                    adapter.updateData(zixunlist);
                                }else {
                                    zixunlist.addAll(data);
                                    adapter.addData(data);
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
        // The share SDK must receive every activity result to complete its own flows.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        // For request code 2457 with data present, a non-empty "resultKey" extra is saved as the
        // user token; an empty one is ignored.
        if (requestCode==2457&&data!=null){
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)){
                    ResponseUtils.setUserToken(resultKey);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
