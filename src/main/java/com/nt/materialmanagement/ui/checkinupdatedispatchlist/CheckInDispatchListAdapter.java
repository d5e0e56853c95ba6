/*
 * Binds check-in dispatch list items to the rows of a list view. Each row shows the item's SAN,
 * its name and its formatted expiry date, and can also show an exclude checkbox. The adapter reads
 * and edits the same list object that its owner passes in, so the owner's changes show once
 * notifyDataSetChanged is called. Ticking or clearing a row's box sets the item's excluded flag
 * and reports the change to the listener, which keeps a running excluded count. Items already
 * checked in get a disabled box.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.utilities.Utils;

import java.util.List;

public class CheckInDispatchListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * This is held by reference, not copied, and getCount, getItem and remove all act on this one
     * list.
     */
    private List<CheckInDispatchListItem> mCheckInDispatchListItems;

    /**
     * When this is false, every row hides its checkbox and no listener is attached, so the change
     * listener is never called.
     */
    private boolean mWithExcludedField;
    private OnExcludedCheckBoxChangeListener mExcludedCheckBoxChangeListener;

    public CheckInDispatchListAdapter(Context context, List<CheckInDispatchListItem> items, boolean withExcludedField, OnExcludedCheckBoxChangeListener listener) {
        mContext = context;
        mCheckInDispatchListItems = items;
        mWithExcludedField = withExcludedField;
        mExcludedCheckBoxChangeListener = listener;
    }

    @Override
    public int getCount() {
        return mCheckInDispatchListItems.size();
    }

    @Override
    public CheckInDispatchListItem getItem(int position) {
        return mCheckInDispatchListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with its item once items are removed or
        // reordered.
        return position;
    }

    /**
     * This only removes the item from the backing list; the list view redraws its rows after
     * notifyDataSetChanged is called.
     */
    public void remove(int position) {
        mCheckInDispatchListItems.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are inflated once and then recycled, and the holder keeps the looked-up views in
        // the row's tag so that later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkin_dispatch_list_item, parent, false);
            viewHolder.tvItemSAN = convertView.findViewById(R.id.dispatch_item_san);
            viewHolder.tvItem = convertView.findViewById(R.id.dispatch_item);
            viewHolder.tvItemExpiryDate = convertView.findViewById(R.id.dispatch_item_expiry_date);
            viewHolder.cbExcluded = convertView.findViewById(R.id.cb_excluded);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CheckInDispatchListItem item = getItem(position);
        viewHolder.tvItemSAN.setText(item.dispatchListItem.receiveItemSAN.san);
        viewHolder.tvItem.setText(item.dispatchListItem.getItemName());
        // A null or empty expiry date leaves the text blank, which also clears any date that a
        // recycled row still shows.
        if (item.dispatchListItem.getItemExpiryDate() != null && !item.dispatchListItem.getItemExpiryDate().isEmpty()) {
            viewHolder.tvItemExpiryDate.setText(Utils.formatDate(item.dispatchListItem.getItemExpiryDate()));
        } else {
            viewHolder.tvItemExpiryDate.setText("");
        }

        if (mWithExcludedField) {
            // The box shows the item's state before the item's listener is set, so binding a
            // recycled row changes neither the item nor the excluded count.
            viewHolder.cbExcluded.setOnCheckedChangeListener(null);
            viewHolder.cbExcluded.setChecked(item.isExcluded);
            viewHolder.cbExcluded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The count change is reported before onItemUnchecked, so the owner already
                    // has the new count when it handles the uncheck.
                    item.setExcluded(isChecked);
                    mExcludedCheckBoxChangeListener.onExcludedItemsCountChange(isChecked);

                    if (!isChecked) {
                        mExcludedCheckBoxChangeListener.onItemUnchecked();
                    }
                }
            });
            viewHolder.cbExcluded.setVisibility(View.VISIBLE);
            // Checked-in items keep a visible but disabled box, so their excluded state cannot be
            // changed from the row.
            viewHolder.cbExcluded.setEnabled(!item.isCheckedIn);
        } else {
            viewHolder.cbExcluded.setVisibility(View.GONE);
        }

        return convertView;
    }

    //region helper classes

    private static class ViewHolder {
        TextView tvItemSAN;
        TextView tvItem;
        TextView tvItemExpiryDate;
        CheckBox cbExcluded;
    }

    public interface OnExcludedCheckBoxChangeListener {

        void onExcludedItemsCountChange(boolean isChecked);

        void onItemUnchecked();
    }

    //endregion
}
