/*
 * RecyclerView adapter over VideoInfoBean rows, each with a Glide-loaded cover, title and up-vote
 * count. Two optional listeners of the same interface type get the current position: one for a tap
 * on the row and one for a tap on its item_go view.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrenix.civilcode.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

/**
 * Lists videos with cover, title and view count; the row and its play button have their own
 * listeners.
 */
public class ManualDataAdapter extends RecyclerView.Adapter<ManualDataAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Listener for the item_go view only, with the same callback type as the row listener.
     */
    private OnItemClickListener onGoClickListener;

    public ManualDataAdapter(Activity context, List<VideoInfoBean> list) {
        mActivity = context;
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnGoClickListener(OnItemClickListener onItemClickListener) {
        this.onGoClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_manual, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        // item_go handles its own taps, so a tap on it does not also reach the row's listener.
        holder.goView.setOnClickListener(v -> {
            if (onGoClickListener != null) {
                onGoClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView viewsView;
        private TextView goView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
            titleView = itemView.findViewById(R.id.item_title);
            viewsView = itemView.findViewById(R.id.item_views);
            // goView is used only for clicks; binding never changes its text or state.
            goView = itemView.findViewById(R.id.item_go);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        // The cover, title and count are all rebound every time, so recycled rows show no stale
        // data.
        VideoInfoBean bean = mList.get(i);
        Glide.with(mActivity).load(bean.getCoverImage()).into(holder.imageView);
        holder.titleView.setText(bean.getTitle());
        // Like ClassDataAdapter, the count here is getUpVote.
        holder.viewsView.setText(bean.getUpVote() + "次观看");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
