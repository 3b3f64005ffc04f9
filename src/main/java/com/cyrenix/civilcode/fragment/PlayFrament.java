/*
 * Inflates the fragment_play layout without a parent and passes its my_topbar view to
 * StatusBarUtil.setMyBarHeight, which is the only work the page does.
 */
package com.cyrenix.civilcode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.system.StatusBarUtil;

/**
 * Static page whose only setup is sizing the top bar. onClick acts on nothing.
 */
public class PlayFrament extends Fragment implements View.OnClickListener {
    private String TAG = "PlayFrament";

   @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 绑定布局文件
         */
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_play, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
    }


    @Override
    public void onClick(View view) {
    }
}
