/*
 * Shows the titles of a list of VideoInfoBean in a RecyclerView and colors the title of the last
 * tapped row differently. A tap records the holder's adapter position, reports it to the optional
 * listener and rebinds all rows, so the old highlight is cleared and the new one drawn. updateData
 * replaces the contents of the list given to the constructor, and addData appends to it; both
 * finish with a full refresh.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class VideoDetailListAdapter extends RecyclerView.Adapter<VideoDetailListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no index, so no title is highlighted until the first tap. updateData and addData
     * leave this value unchanged.
     */
    private int currentPosition = -1;
    public VideoDetailListAdapter(Activity context, List<VideoInfoBean> list){
        mActivity = context;
        mList = list;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public VideoDetailListAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.video_item,null);
        VideoDetailListAdapter.RecyclerViewHolder recyclerViewHolder = new VideoDetailListAdapter.RecyclerViewHolder(view);

        // The try covers only attaching the listener. An exception thrown inside the lambda at
        // click time is not caught here.
        try {
            recyclerViewHolder.itemContainer.setOnClickListener(v -> {
                // The position is read at click time, so it reflects the row the holder is bound
                // to when tapped.
                currentPosition = recyclerViewHolder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return recyclerViewHolder;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.class_item_title);
            itemContainer = itemView.findViewById(R.id.class_item_container);
        }
    }

    @Override
    public void onBindViewHolder(VideoDetailListAdapter.RecyclerViewHolder recyclerViewHolder, int i) {
        try {
            recyclerViewHolder.titleView.setText(mList.get(i).getTitle());
            // Both branches set a color, so a reused holder never carries the highlight over from
            // the row it showed before.
            if (currentPosition == i){
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_video_select));
            }else {
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_page_text));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<VideoInfoBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing items without clearing them. Earlier rows keep their indices, so
     * a highlighted index still points at the same video.
     */
    public void addData(List<VideoInfoBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
