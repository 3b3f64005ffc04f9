/*
 * RecyclerView adapter over a list the caller owns. Each row shows a video title and its up-vote
 * count with a views suffix. A click reports the holder's current position to an optional
 * listener. setSelection only stores an index, so the caller must notify the adapter before the
 * highlight moves.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

/**
 * Lists videos by title and view count; the selected row's title is highlighted.
 */
public class ClassDataAdapter extends RecyclerView.Adapter<ClassDataAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selection = -1;

    public ClassDataAdapter(Activity context, List<VideoInfoBean> list) {
        mActivity = context;
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Marks the row drawn as selected; the caller refreshes the list.
     */
    public void setSelection(int position) {
        selection = position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_class_data, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // One listener per created view reads the position at click time, so it stays right after
        // rebinding. During layout changes the position can be NO_POSITION, and it is passed on as
        // is.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView viewsView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            viewsView = itemView.findViewById(R.id.item_views);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        holder.titleView.setText(mList.get(i).getTitle());
        // Both branches set a colour, so a recycled view never keeps an old highlight. For
        // example, with selection 2, only the row bound at position 2 gets color_video_select.
        holder.titleView.setTextColor(ContextCompat.getColor(mActivity,
                selection == i ? R.color.color_video_select : R.color.color_page_text));
        // The count comes from getUpVote, not a views field.
        holder.viewsView.setText(mList.get(i).getUpVote() + "次观看");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
