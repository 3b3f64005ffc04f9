/*
 * Shows a news article. The title and page URL come from the Intent; the page is fetched and
 * trimmed with Jsoup on a background thread. The resulting HTML is then shown in a read-only
 * RichEditor on the UI thread.
 */
package com.cyrenix.civilcode.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.view.RichEditor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NewsActivity extends AppCompatActivity {

    private TextView tvTitle;
    private RichEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this,R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v-> supportFinishAfterTransition());
        editor = findViewById(R.id.rich_Editor);
        tvTitle = findViewById(R.id.title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        fetch(getIntent().getStringExtra("url"));
    }

    private void fetch(String url){
        // The fetch runs off the main thread because Android refuses network access there; the
        // view updates are posted back with runOnUiThread.
        new Thread(() -> {
            try {
                Document document = Jsoup.connect(url).get();
                if (document != null){
                    // If the page has no .article__con element, first() returns null and the next
                    // call throws, which ends in the catch below.
                    Element select = document.select(".article__con").first();
                    // Removes the blocks with these classes from the article before it is
                    // rendered.
                    select.select(".entrance__enter").remove();
                    select.select(".lawyer__card").remove();
                    select.select(".law_cont_praise").remove();
                    select.select(".article__author").remove();
                    // Turns links into spans so they show as plain text. The \b boundary keeps
                    // "<abbr" from matching, while "<a href" and "</a>" are replaced.
                    String replace = select.toString().replaceAll("<a\\b", "<span").replaceAll("</a\\b", "</span");

                    runOnUiThread(() -> {
                        // Input is disabled so the shown article can't be edited.
                        editor.setInputEnabled(false);
                        editor.setHtml(replace);
                    });
                }
            }catch (Exception e){
                // Any failure is logged and shows the failure text.
                Log.e("TAG", "fetch: " +e);
                runOnUiThread(() -> editor.setHtml("内容加载失败"));
            }
        }).start();
    }
}
