/*
 * Inflates the "my" tab, fits its top bar to the status bar height and routes taps on its four
 * entries to one click handler. The handler opens one activity per entry, and the praise entry
 * also passes the address kept in the store. The fragment holds no state of its own, so each tap
 * only builds an intent and starts the activity.
 */
package com.cyrenix.civilcode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.activity.DeclareActivity;
import com.cyrenix.civilcode.activity.FeedBackActivity;
import com.cyrenix.civilcode.activity.PraiseActivity;
import com.cyrenix.civilcode.activity.RechangeActivity;
import com.cyrenix.civilcode.base.system.StatusBarUtil;

/**
 * The "my" tab: entries for membership, feedback, the declaration and the praise page.
 */
public class myFrament extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Sizes the top bar to the status bar height.
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        view.findViewById(R.id.my_vip).setOnClickListener(this);
        view.findViewById(R.id.my_feedback).setOnClickListener(this);
        view.findViewById(R.id.my_declare).setOnClickListener(this);
        view.findViewById(R.id.my_praise).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity. An id not listed here does nothing.
        switch (v.getId()) {
            case R.id.my_vip:
                startActivity(new Intent(getContext(), RechangeActivity.class));
                break;
            case R.id.my_feedback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.my_declare:
                startActivity(new Intent(getContext(), DeclareActivity.class));
                break;
            case R.id.my_praise:
                Intent intent = new Intent(getContext(), PraiseActivity.class);
                // The page address is read from the store under "html_url" at tap time, so the
                // latest stored value is always sent.
                intent.putExtra("url", SPUtils.getInstance().getString("html_url"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
