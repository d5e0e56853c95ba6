/*
 * Binds StockSessionSans rows (item, SAN and status) into list item views and tints each row with
 * a color from a resource array. The list is stored by reference, so the owner can append to it
 * and then call notifyDataSetChanged. Each holder looks up its views once, and binding reuses
 * them.
 */
package com.nt.materialmanagement.ui.StockTaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.StockSessionSans;

import java.util.List;

public class StockSansRecyclerAdapter extends RecyclerView.Adapter<StockSansRecyclerAdapter.StockSansViewHolder> {

    private Context mContext;
    private List<StockSessionSans> mStockSansList;
    /**
     * Loaded once in the constructor from R.array.stock_list_colors. Rows cycle through these
     * colors by position.
     */
    private int[] mColorsArray;

    StockSansRecyclerAdapter(Context context, List<StockSessionSans> stockSansList){
        this.mContext = context;
        this.mStockSansList = stockSansList;
        // The context must be non-null because resources are read here.
        mColorsArray = this.mContext.getResources().getIntArray(R.array.stock_list_colors);
    }

    @NonNull
    @Override
    public StockSansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.stock_san_list_item, parent, false);
        return  new StockSansViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(@NonNull StockSansViewHolder holder, int position) {
        StockSessionSans currentItem = mStockSansList.get(position);

        if (currentItem != null) {
            holder.tvItemName.setText(currentItem.item);
            holder.tvItemSan.setText(currentItem.san);
            holder.tvItemStatus.setText(currentItem.statusName);
            // Taking position modulo the array length cycles the colors. For example, with three
            // colors, position 4 uses index 1.
            holder.clStockSanItem.setBackgroundColor(mColorsArray[(position % mColorsArray.length)]);
        }

    }

    @Override
    public int getItemCount() {

        // Returns 0 instead of throwing when no list was given.
        return mStockSansList != null ? mStockSansList.size() : 0;
    }

    public void removeItem(int position){
        // This removes from the shared list itself, so the owner's list shrinks as well. The
        // position must be in range, or List.remove throws.
        this.mStockSansList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Finds the row's views once at creation, so binding only has to set text and color.
     */
    class StockSansViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout clStockSanItem;
        private TextView tvItemName, tvItemSan, tvItemStatus;

        StockSansViewHolder(View itemView){
            super(itemView);
            clStockSanItem = itemView.findViewById(R.id.cl_stock_san_item);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemSan = itemView.findViewById(R.id.tv_item_san);
            tvItemStatus = itemView.findViewById(R.id.tv_item_status);
        }
    }
}
