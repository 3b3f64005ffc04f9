/*
 * RecyclerView adapter for video items whose row layout the caller chooses. Each row gets a
 * Glide-loaded cover and a title. A click passes this adapter, the clicked row view and the
 * current position to an optional listener.
 */
package com.cyrenix.civilcode.adapter;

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
 * The home tab's strip of free videos: cover and title, in the given item layout.
 */
public class FreeAdapter extends RecyclerView.Adapter<FreeAdapter.RecyclerViewHolder> {
    /**
     * The layout must contain item_img and item_title, or findViewById returns null and binding
     * fails.
     */
    private int layoutRes;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;

    public FreeAdapter(int layoutRes, List<VideoInfoBean> list) {
        this.layoutRes = layoutRes;
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(FreeAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater comes from the parent's context, since this adapter holds no activity.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Passes this adapter and the row view, so one listener can serve several
                // adapters.
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
            titleView = itemView.findViewById(R.id.item_title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        // Glide.with(view) ties the load to that view's lifecycle.
        Glide.with(holder.imageView).load(mList.get(i).getCoverImage()).into(holder.imageView);
        holder.titleView.setText(mList.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
