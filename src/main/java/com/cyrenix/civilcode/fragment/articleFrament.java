/*
 * Hosts three titled pages in a ViewPager with a matching TabLayout above it. initView fixes the
 * title list, then initTabLayout adds one tab per title and initTabViewpager gives PageAdapter the
 * same list. Two listeners keep the tab and the page in step: choosing a tab moves the pager, and
 * swiping the pager selects the tab.
 */
package com.cyrenix.civilcode.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.adapter.PageAdapter;
import com.cyrenix.civilcode.base.system.StatusBarUtil;

import java.util.ArrayList;

public class articleFrament extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private ViewPager vp_pager;
    private TabLayout tab_title;
    private String TAG = "TemplateFrament";
    private ArrayList<String> list = new ArrayList<>();

    private Context context;
    private Activity activity;
    private ImageView image_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 绑定布局文件
         */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_article, null);
        StatusBarUtil.setNavbarColor(getActivity());
        // The status and navigation bar styling is applied before the views are set up, each time
        // this fragment's view is created.
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);

        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        tab_title = view.findViewById(R.id.tab_title);
        vp_pager = view.findViewById(R.id.vp_pager);

        // This order fixes both the tab order and the page order given to PageAdapter, indexes 0
        // to 2. A view made again for the same fragment starts from an empty list.
        list.clear();
        list.add("婚姻热点");
        list.add("社会焦点");
        list.add("已案说法");

        initTabLayout();
        initTabViewpager();

    }

    private void initTabViewpager() {
        // Child fragment manager, because the pages live inside this fragment rather than directly
        // in the activity.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager(), list);
        vp_pager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page created once it has been made, so
        // swiping does not rebuild them.
        vp_pager.setOffscreenPageLimit(2);
        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tab_title.getTabAt(position);
                tab.select();
            }
        });
    }

    private void initTabLayout() {
        // Needs at least three titles in list, which initView always adds before this runs.
        tab_title.addTab(tab_title.newTab().setText(list.get(0)));
        tab_title.addTab(tab_title.newTab().setText(list.get(1)));
        tab_title.addTab(tab_title.newTab().setText(list.get(2)));
        tab_title.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index and page index are the same, as both come from list.
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onClick(View view) {
    }

}
