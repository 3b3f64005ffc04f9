/*
 * Binds a list of RechageBean recharge options into a RecyclerView in which the row at index
 * currentPosition is drawn as selected. A tap on a row's container stores that row's adapter
 * position, passes it to the optional listener and then rebinds every row with
 * notifyDataSetChanged. onBindViewHolder then gives each row either the selected or the plain
 * backgrounds. The list passed to the constructor is held by reference, and updateData clears and
 * refills that same list object.
 */
package com.cyrenix.civilcode.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.civilcode.R;
import com.zsxf.framework.bean.RechageBean;

import java.math.BigDecimal;
import java.util.List;

public class RechageProductDataAdapter  extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<RechageBean> mList;
    /**
     * Optional; while it is null, a tap still changes the selection and redraws the rows.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first row shows as selected before any tap; only a tap changes it.
     */
    private int currentPosition = 0;
    public RechageProductDataAdapter(Activity context, List<RechageBean> list){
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
    public RechageProductDataAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the root of rechage_item are not applied
        // to the inflated view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item,null);
        RechageProductDataAdapter.RecyclerViewHolder recyclerViewHolder = new RechageProductDataAdapter.RecyclerViewHolder(view);
        // Attached once per holder. getAdapterPosition is read when the click happens, so it gives
        // the row the holder shows at that moment, not the row it was created for.
        recyclerViewHolder.itemContainer.setOnClickListener(v -> {
            currentPosition = recyclerViewHolder.getAdapterPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(currentPosition);
            }
            // A full refresh is needed because both the previously selected row and the newly
            // selected row must rebind to swap their backgrounds.
            notifyDataSetChanged();
        });
        return recyclerViewHolder;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private Button btn_vip;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            itemContainer = itemView.findViewById(R.id.rechage_item_container);
            btn_vip = itemView.findViewById(R.id.btn_vip);
        }
    }

    @Override
    public void onBindViewHolder(RechageProductDataAdapter.RecyclerViewHolder recyclerViewHolder, int i) {
        // The holder is kept out of RecyclerView's recycle pool, so each row keeps its own holder.
        recyclerViewHolder.setIsRecyclable(false);
        Log.d("TAG---", String.valueOf(i));
        try {
            // Both branches set the same texts and text colors; they differ only in the container
            // and button drawables.
            if (currentPosition == i){
                recyclerViewHolder.titleView.setText(mList.get(i).getName());
                recyclerViewHolder.priceView.setText("¥"+mList.get(i).getPrice());
                recyclerViewHolder.salePriceView.setText("¥"+mList.get(i).getSalePrice());
                // setFlags replaces all paint flags with strike-through plus anti-alias, so the
                // original price is drawn crossed out.
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                // The button label puts price minus salePrice between two fixed text pieces; for
                // example, price 30 and salePrice 20 give 10.
                recyclerViewHolder.btn_vip.setText("立省"+ (mList.get(i).getPrice()-mList.get(i).getSalePrice())+"元");
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
                recyclerViewHolder.btn_vip.setBackground(mActivity.getResources().getDrawable(R.drawable.vip_btn_bg));
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_page_text1));
                recyclerViewHolder.btn_vip.setTextColor(mActivity.getResources().getColor(R.color.white));
                recyclerViewHolder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_price_def));
                recyclerViewHolder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
            }else {
                recyclerViewHolder.titleView.setText(mList.get(i).getName());
                recyclerViewHolder.priceView.setText("¥"+mList.get(i).getPrice());
                recyclerViewHolder.salePriceView.setText("¥"+mList.get(i).getSalePrice());
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                recyclerViewHolder.btn_vip.setText("立省"+(mList.get(i).getPrice()-mList.get(i).getSalePrice())+"元");
                recyclerViewHolder.btn_vip.setBackground(mActivity.getResources().getDrawable(R.drawable.vip_btn_bg1));
                recyclerViewHolder.btn_vip.setTextColor(mActivity.getResources().getColor(R.color.white));
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_page_text1));
                recyclerViewHolder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_price_def));
                recyclerViewHolder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a BigDecimal from the double and rounds it half-up to two decimals; for example,
     * 12.3456 becomes 12.35.
     */
    private double roundToCents(double a){
        return new BigDecimal(a).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * currentPosition is not reset, so the same index stays selected after the refill. Passing the
     * adapter's own list empties it before the add.
     */
    public void updateData(List<RechageBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
