/*
 * Renders ZiXun entries in a RecyclerView as rows with an image, title, content and date. Each
 * image is loaded with Glide from the entry's image string, and the launcher icon is used when
 * that string is null or empty. A tap on a row stores its adapter position in currentPosition,
 * passes it to the optional listener and rebinds every row. updateData replaces the contents of
 * the list passed to the constructor, and addData appends to it.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.entity.ZiXun;

import java.util.List;

public class ZiXunAdapter extends RecyclerView.Adapter<ZiXunAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<ZiXun> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Set from the holder's adapter position on each tap and then passed to the listener.
     */
    private int currentPosition = 0;
    public ZiXunAdapter(Activity context, List<ZiXun> list){
        // list.size() is called here, so a null list throws in the constructor instead of later in
        // getItemCount.
        Log.d("TAG--",""+list.size());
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
    public ZiXunAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.zixun_item,null);
        ZiXunAdapter.RecyclerViewHolder recyclerViewHolder = new ZiXunAdapter.RecyclerViewHolder(view);

        try {
            // Wired once per holder. Because the position is read when the click happens, it stays
            // correct after the holder is rebound to another row.
            recyclerViewHolder.itemContainer.setOnClickListener(v -> {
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
        private ImageView imageView;
        private TextView titleView;
        private TextView content;
        private TextView date;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            itemContainer = itemView.findViewById(R.id.class_item_container);
        }
    }

    @Override
    public void onBindViewHolder(ZiXunAdapter.RecyclerViewHolder recyclerViewHolder, int i) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // bundled icon.
            if (TextUtils.isEmpty(mList.get(i).getImg())){
                // Glide clears any earlier request on the same ImageView, so a reused holder does
                // not show a late image from its previous row.
                Glide.with(mActivity).load(R.mipmap.ic_launcher).into(recyclerViewHolder.imageView);
            }else {
                Glide.with(mActivity).load(mList.get(i).getImg()).into(recyclerViewHolder.imageView);
            }
            recyclerViewHolder.titleView.setText(mList.get(i).getTitle());
            recyclerViewHolder.content.setText(mList.get(i).getContent());
            recyclerViewHolder.date.setText(mList.get(i).getDate());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<ZiXun> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends after the current items, so existing rows keep their positions.
     */
    public void addData(List<ZiXun> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
