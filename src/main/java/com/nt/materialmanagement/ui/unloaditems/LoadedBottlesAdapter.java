/*
 * Shows loaded bottle records as rows, each with an unload button, and reports which bottle was
 * chosen. The list it draws is the very instance its owner passes in, so items the owner adds
 * appear after a notify call. A button click reads the row's current adapter position, looks up
 * the item in that same list and hands both to the listener. removeItem deletes by index from that
 * list and redraws every row.
 */
package com.nt.materialmanagement.ui.unloaditems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.LoadLiteItem;
import com.nt.materialmanagement.utilities.Utils;

import java.util.List;

public class LoadedBottlesAdapter extends RecyclerView.Adapter<LoadedBottlesAdapter.LoadedBottlesViewHolder>{

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller and this adapter change one shared list.
     */
    private List<LoadLiteItem> mLoadedBottlesList;
    /**
     * Passed on to every view holder, which calls it when a row's unload button is tapped.
     */
    private OnUnloadItemListener mOnUnloadItemListener;

    /**
     * The position passed is the row's index at click time, which the caller can later give back
     * to removeItem.
     */
    public interface OnUnloadItemListener{
        void onUnloadItem(LoadLiteItem item, int itemPosition);
    }

    public LoadedBottlesAdapter(Context mContext, List<LoadLiteItem> mLoadedBottlesList,
                                OnUnloadItemListener mOnUnloadItemListener) {
        this.mContext = mContext;
        this.mLoadedBottlesList = mLoadedBottlesList;
        this.mOnUnloadItemListener = mOnUnloadItemListener;
    }

    @NonNull
    @Override
    public LoadedBottlesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is given only so the row's layout params resolve; RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loaded_list_item, parent, false);
        return new LoadedBottlesViewHolder(view, mOnUnloadItemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull LoadedBottlesViewHolder holder, int position) {
        LoadLiteItem item = mLoadedBottlesList.get(position);
        if(item != null){
            holder.tvItemSAN.setText(item.receiveItemSAN);
            holder.tvItemName.setText(item.itemName);
            holder.tvItemBottleBarcode.setText(item.bottleBarCode);
            // String.valueOf is needed because setText with a bare int would be read as a string
            // resource id.
            holder.tvItemBottleNumber.setText(String.valueOf(item.bottleNumber));
            holder.tvItemLotNumber.setText(item.bottleLotNumber);
            // A null or empty expiry skips formatDate and clears the field, so a recycled row does
            // not keep an earlier bottle's date.
            if(item.expiryDate != null && !item.expiryDate.isEmpty())
                holder.tvItemExpiryDate.setText(Utils.formatDate(item.expiryDate));
            else
                holder.tvItemExpiryDate.setText("");
            holder.tvItemReceiveDate.setText(Utils.formatDate(item.receiveTime));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return mLoadedBottlesList != null ? mLoadedBottlesList.size() : 0;
    }

    /**
     * The index must be within 0 to size minus 1, or List.remove throws IndexOutOfBoundsException;
     * the full refresh rebinds all rows rather than animating one removal.
     */
    public void removeItem(int index){
        mLoadedBottlesList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Declared as a non-static inner class so the click handler can read the adapter's current
     * list.
     */
    public class LoadedBottlesViewHolder extends RecyclerView.ViewHolder{

        private TextView tvItemSAN;
        private TextView tvItemName;
        private TextView tvItemBottleBarcode;
        private TextView tvItemBottleNumber;
        private TextView tvItemLotNumber;
        private TextView tvItemExpiryDate;
        private TextView tvItemReceiveDate;
        private Button btnUnload;

        public LoadedBottlesViewHolder(View view, final OnUnloadItemListener mOnUnloadItemListener) {
            super(view);
            tvItemSAN = view.findViewById(R.id.loaded_item_san);
            tvItemName = view.findViewById(R.id.loaded_item_name);
            tvItemBottleBarcode = view.findViewById(R.id.loaded_item_bottle_barcode);
            tvItemBottleNumber = view.findViewById(R.id.loaded_item_bottle_number);
            tvItemLotNumber = view.findViewById(R.id.loaded_item_lot_no);
            tvItemExpiryDate = view.findViewById(R.id.loaded_item_expiry_date);
            tvItemReceiveDate = view.findViewById(R.id.loaded_item_receive_date);
            btnUnload = view.findViewById(R.id.btn_unload);
            btnUnload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows rows that shifted after
                    // removeItem. A row not laid out since a refresh has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The lookup uses the same list the row was bound from, so item and position
                    // stay matched.
                    LoadLiteItem item = mLoadedBottlesList.get(getAdapterPosition());
                    mOnUnloadItemListener.onUnloadItem(item, getAdapterPosition());
                }
            });

        }
    }
}
