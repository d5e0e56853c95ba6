/*
 * Binds dispatch list items to list rows, showing each item's SAN, name and formatted expiry date
 * next to a cancel button. Rows are recycled through a ViewHolder kept in each view's tag, so
 * getView inflates and looks up child views only when no old row is offered. The list given to the
 * constructor is kept by reference, so remove changes the caller's list too. Cancel clicks go to
 * the ItemClick callback with the row's position.
 */
package com.nt.materialmanagement.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.common.interfaces.ItemClick;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.utilities.Utils;

import java.util.List;

public class DispatchListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference and not copied, so getCount, getItem and remove all act on the caller's
     * own list.
     */
    private List<DispatchListItem> mDispatchListItems;
    /**
     * May be null, in which case getView hides each row's cancel button.
     */
    private ItemClick mItemClick;

    public DispatchListAdapter(Context context, List<DispatchListItem> dispatchListItemList, ItemClick itemClick) {
        this.mContext = context;
        this.mDispatchListItems = dispatchListItemList;
        this.mItemClick = itemClick;
    }


    @Override
    public int getCount() {
        return mDispatchListItems.size();
    }

    @Override
    public DispatchListItem getItem(int position) {
        return mDispatchListItems.get(position);
    }

    /**
     * Later items shift down one place, so their positions change; removing position 1 from three
     * items makes the old position 2 become 1.
     */
    public void remove(int position) {
        mDispatchListItems.remove(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the item once items are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // Only a new row needs inflating and child lookups; a recycled row already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.dispatch_list_item, parent, false);

            holder.tvItemSAN = v.findViewById(R.id.dispatch_item_san);
            holder.tvItem = v.findViewById(R.id.dispatch_item);
            holder.tvItemExpiryDate = v.findViewById(R.id.dispatch_item_expiry_date);
            holder.btCancel = v.findViewById(R.id.btn_cancel);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        DispatchListItem dispatchListItem = getItem(position);

        holder.tvItemSAN.setText(dispatchListItem.receiveItemSAN.san);
        holder.tvItem.setText(dispatchListItem.getItemName());

        if (dispatchListItem.getItemExpiryDate() != null && !dispatchListItem.getItemExpiryDate().isEmpty()) {
            holder.tvItemExpiryDate.setText(Utils.formatDate(dispatchListItem.getItemExpiryDate()));
        } else {
            // Clear text left over from a recycled row
            holder.tvItemExpiryDate.setText("");
        }

        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was built for; isEdit is always false.
        holder.btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.onClick(v, position, false);
            }
        });

        // mItemClick is fixed for the adapter's life, so the button is hidden on every row or on
        // none and never needs making visible again.
        if (mItemClick == null) {
            holder.btCancel.setVisibility(View.GONE);
        }

        return v;
    }

    private static class ViewHolder {
        TextView tvItemSAN;
        TextView tvItem;
        TextView tvItemExpiryDate;
        Button btCancel;
    }
}
