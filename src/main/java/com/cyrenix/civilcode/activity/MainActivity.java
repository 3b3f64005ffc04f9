/*
 * Hosts the app's four main pages in a ViewPager that a bottom tab bar drives, and runs startup
 * calls when it is created. onCreate builds the pager and tabs through initView and initTab. It
 * then runs DeviceUtils.addDevice, App.initConfig when InitPayConfig.WX_INIT_FLAG is false, an
 * UpdateChecker check and ResponseUtils.updateLogin. It requests a screen ad when ads are enabled
 * and the user is not VIP, and it moves to the third page when the "fromwhere" extra is "redian".
 * The pager sits in a static field so toMine can change page from elsewhere, and onDestroy clears
 * that field only when the pager belongs to this activity. Back asks for confirmation before
 * ending the whole process.
 */
package com.cyrenix.civilcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.cyrenix.civilcode.App;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.BottomTabView;
import com.cyrenix.civilcode.base.DeviceUtils;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.config.InitAdConfig;
import com.cyrenix.civilcode.fragment.ClassFrament;
import com.cyrenix.civilcode.fragment.IndexFrament;
import com.cyrenix.civilcode.fragment.articleFrament;
import com.cyrenix.civilcode.fragment.myFrament;
import com.cyrenix.civilcode.util.PlatFormAdUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = "MainActivity";

    private Context context;

    private Activity activity;

    private BottomTabView bottomTabView;

    /**
     * Static so toMine can switch pages without an instance; it holds the pager of the
     * MainActivity created most recently, until that one is destroyed.
     */
    private static ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter adapter;
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<BottomTabView.TabItemView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These are static DialogSettings fields, so they apply beyond this activity to later
        // dialogs of that library.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        initView();

        // onCreate already runs on the UI thread, so runOnUiThread executes this block at once
        // rather than later. Any exception skips the remaining steps and is discarded.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(this);
                if (!InitPayConfig.WX_INIT_FLAG) {
                    App.initConfig();
                }

                //版本更新
                ReqVersion reqVersion = new ReqVersion();
                reqVersion.setAppId("civilcode");
                // The default channel here is "Umeng", while FeedBackActivity reads the same key
                // with the default "huawei".
                reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                reqVersion.setAppCode("1.0.6");
                reqVersion.setPackageName("com.cyrenix.civilcode");

                UpdateChecker.getInstance(this,reqVersion).checkForUpdates();

                ResponseUtils.updateLogin();
            } catch (Exception e) {

            }
        });

        if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
            PlatFormAdUtil.getScreenAd(this, "", false);
        }

        // Calling equals on the literal makes a missing extra compare false rather than throw.
        // Index 2 is the third fragment, articleFrament, and the tab bar is moved to the same
        // position.
        if ("redian".equals(getIntent().getStringExtra("fromwhere"))) {
            viewPager.setCurrentItem(2);
            bottomTabView.updatePosition(2);
        }

    }

    /**
     * Needs a live MainActivity. The static pager is null before the first initView and after
     * onDestroy clears it.
     */
    public static void toMine() {
        viewPager.setCurrentItem(2);
    }

    protected void initView() {
        viewPager = this.findViewById(R.id.viewPager);

        bottomTabView = this.findViewById(R.id.bottomTabView);
        initTab();

    }

    /**
     * 初始化tab按钮
     */
    private void initTab() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new IndexFrament());
        fragments.add(new ClassFrament());
        fragments.add(new articleFrament());
        fragments.add(new myFrament());

        // FragmentPagerAdapter calls getItem only for pages its FragmentManager does not already
        // hold, so these instances are used when a page is first created.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        // Pages up to two positions from the current one stay alive. With four pages, from page 0
        // pages 1 and 2 are kept.
        viewPager.setOffscreenPageLimit(2);

        // Tabs are added in the same order as fragments, so tab i and page i refer to the same
        // screen.
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_index_name),
                R.color.color_tabTitle, R.color.color_tabTitle_selected, R.mipmap.bookshelf_n,
                R.mipmap.bookshelf_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_class_name),
                R.color.color_tabTitle, R.color.color_tabTitle_selected, R.mipmap.video_n,
                R.mipmap.video_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_templatet_name),
                R.color.color_tabTitle, R.color.color_tabTitle_selected, R.mipmap.news_n,
                R.mipmap.news_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_my_name),
                R.color.color_tabTitle, R.color.color_tabTitle_selected, R.mipmap.my_n, R.mipmap.my_s));
        bottomTabView.setTabItemViews(tabItemViews);

        // Called after setTabItemViews so the tab bar is linked to the pager with its four items
        // already in place.
        bottomTabView.setUpWithViewPager(viewPager);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Paired with MobclickAgent.onResume so that the analytics SDK can time this screen's
        // sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one was created fails the context check, so it
        // leaves the newer instance's pager in place.
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // Confirming runs super.onBackPressed, then App.exitAPP, and then System.exit(0) ends the
        // process. Cancelling does nothing, and setCanCancel(true) lets the dialog be dismissed
        // without choosing.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定",
                (dialog, which) -> {
                    super.onBackPressed();
                    App.exitAPP();
                    System.exit(0); // 返回值为0代表正常退出
                }, "取消",
                (dialog, which) -> {

                }).setCanCancel(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, which needs it to finish share or authorization
        // flows started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


}
