/*
 * RecyclerView grid adapter over AdMaterialBean items. Each cell loads the cover image with Glide
 * and shows the title and the getViews count. Clicks report the current adapter position to an
 * optional listener. updateData replaces the contents of the list the adapter was built with.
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
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

/**
 * Grid of course materials: cover, title and view count.
 */
public class ClassDetailDataAdapter extends RecyclerView.Adapter<ClassDetailDataAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<AdMaterialBean> mList;
    private OnItemClickListener onItemClickListener;

    public ClassDetailDataAdapter(Activity context, List<AdMaterialBean> list) {
        mActivity = context;
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_class_detail, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The position is read at click time, so it stays correct after items move or rebind.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView viewsView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img);
            titleView = itemView.findViewById(R.id.item_title);
            viewsView = itemView.findViewById(R.id.item_views);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        AdMaterialBean bean = mList.get(i);
        // Glide loads the cover asynchronously. Loading into the same recycled view replaces any
        // earlier request for it.
        Glide.with(mActivity).load(bean.getCoverImage()).into(holder.imageView);
        holder.titleView.setText(bean.getTitle());
        holder.viewsView.setText(bean.getViews() + "次观看");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Refills the list passed to the constructor in place.
     */
    public void updateData(List<AdMaterialBean> list) {
        // Clears the very list the constructor received, so the caller's list changes too. The
        // argument must be a different list object, or it is emptied before addAll.
        mList.clear();
        mList.addAll(list);
        // A full notify redraws every cell and runs no per-item animations.
        notifyDataSetChanged();
    }
}
