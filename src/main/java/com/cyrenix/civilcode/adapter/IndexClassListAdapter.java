/*
 * RecyclerView adapter whose rows are maps, each giving a drawable id and a display name. It
 * inflates item_index_class, binds the image and text from the map, and reports clicks by current
 * position to an optional listener.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.R;

import java.util.List;
import java.util.Map;

/**
 * Home grid of the civil code parts: each cell shows the part's "image" (a resource id) and
 * "name".
 */
public class IndexClassListAdapter extends RecyclerView.Adapter<IndexClassListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    /**
     * Each map needs "image" as an Integer resource id, and "name" may be any object.
     */
    private List<Map<String, Object>> mList;
    private OnItemClickListener onItemClickListener;

    public IndexClassListAdapter(Activity context, List<Map<String, Object>> list) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_index_class, viewGroup, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the click happens, not when the view was created.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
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
        // A missing "image" throws NullPointerException on unboxing, and a value of another type
        // throws ClassCastException.
        holder.imageView.setImageResource((Integer) mList.get(i).get("image"));
        // String.valueOf shows a missing name as the text "null" instead of failing.
        holder.titleView.setText(String.valueOf(mList.get(i).get("name")));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
