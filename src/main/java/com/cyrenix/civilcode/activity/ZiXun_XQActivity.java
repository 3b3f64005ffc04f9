/*
 * Shows an article page inside a read-only RichEditor, with its title and address taken from the
 * intent. Two seconds after a wait dialog opens, a background thread downloads the page with
 * Jsoup. It keeps only the first content block, strips several sub-blocks from it, turns links
 * into plain spans and hands the HTML to the editor on the UI thread. onDestroy drops a fetch that
 * has not started yet and closes the dialog.
 */
package com.cyrenix.civilcode.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v2.WaitDialog;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.view.RichEditor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ZiXun_XQActivity extends AppCompatActivity implements View.OnClickListener {
    RichEditor editor;
    private ImageView ivBack;
    private TextView txt_show_set_back;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_xun_xqactivity);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), ZiXun_XQActivity.this);
        txt_show_set_back = findViewById(R.id.txt_show_set_back);
        editor = findViewById(R.id.rich_Editor);
       String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        Log.e("==================url", "initView: "+url );
        txt_show_set_back.setText(title);
        WaitDialog.show(ZiXun_XQActivity.this,"加载中....");
        handler = new Handler();
        // The fetch starts 2000 ms after the wait dialog appears. The handler is tied to the main
        // thread's looper; leaving before then cancels the fetch (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPageData(url);

            }
        }, 2000);
    }
    private void loadPageData(String url) {
        // Jsoup's get blocks on the network, so the fetch runs on a new thread, and the editor is
        // touched only through runOnUiThread.
        new Thread(()->{


            try {
                Document document = Jsoup.connect(url).get();
                if (document != null) {
                    // Only the first ".article__con" block is kept, and the entry, lawyer card,
                    // praise and author blocks are removed from it. A failure anywhere closes the
                    // wait dialog and shows the failure text.
                    Element content = document.select(".article__con").first();
                    content.select(".entrance__enter").remove();
                    content.select(".lawyer__card").remove();
                    content.select(".law_cont_praise").remove();
                    content.select(".article__author").remove();
                    // Links become spans so the text cannot be clicked. The pattern "<a\\b" needs
                    // a word boundary after the a, so "<a href" becomes "<span href" and "</a>"
                    // becomes "</span>", while "<abbr" is left alone.
                    String html = content.toString().replaceAll("<a\\b", "<span").replaceAll("</a\\b", "</span");
                    WaitDialog.dismiss();
                    runOnUiThread(()->{

                        // Input is turned off before the HTML is set, so the article is read-only.
                        editor.setInputEnabled(false);
                        editor.setHtml(html);

                    });
                }
            } catch (Exception e) {
                Log.e("TAG", "loadPageData: "+e );
                e.printStackTrace();
                WaitDialog.dismiss();
                runOnUiThread(() -> editor.setHtml("内容加载失败"));
            }


        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        // The wait dialog is closed here as well, in case the fetch never reached its own dismiss.
        WaitDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            default:
                break;
        }
    }
}
