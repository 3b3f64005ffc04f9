/*
 * Display-only RecyclerView adapter over FeedBackBean items, showing each item's text and creation
 * time, with no click handling. updateData replaces the list contents and addData appends to them,
 * for example for a next page.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.R;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

/**
 * Lists the device's feedback: the text and its date.
 */
public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<FeedBackBean> mList;

    public FeedBackListAdapter(Activity context, List<FeedBackBean> list) {
        mActivity = context;
        mList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecyclerViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_feedback, viewGroup, false));
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView dateView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_title);
            dateView = itemView.findViewById(R.id.item_date);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        // The text and date are shown as the bean returns them, with no formatting.
        holder.textView.setText(mList.get(i).getFeed_back());
        holder.dateView.setText(mList.get(i).getCreate_time());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Refills the list passed to the constructor in place.
     */
    public void updateData(List<FeedBackBean> list) {
        // Works on the constructor's list in place, so the argument must be a different list
        // object.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and then redraws the whole list instead of inserting a range.
     */
    public void addData(List<FeedBackBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
