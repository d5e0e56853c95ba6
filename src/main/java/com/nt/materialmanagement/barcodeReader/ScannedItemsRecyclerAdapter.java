package com.nt.materialmanagement.barcodeReader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows scanned strings as rows whose background colors cycle through a color array, with a
 * case-insensitive substring filter. It keeps two lists: the full list and the list currently
 * shown, and both start as the same reference. getFilter returns a Filter whose performFiltering
 * builds the matching subset off the main thread. Its publishResults then swaps in the shown list
 * and redraws all rows.
 */
class ScannedItemsRecyclerAdapter extends RecyclerView.Adapter<ScannedItemsRecyclerAdapter.ScannedItemsViewHolder>
        implements Filterable {

    private Context mContext;
    private int[] mColorsArray;
    private List<String> mScannedItemsList;
    /**
     * Holds either the full list itself or a new list of matches from the last filter.
     */
    private List<String> mScannedItemsListFiltered;

    ScannedItemsRecyclerAdapter(Context context, List<String> itemsList) {
        mContext = context;
        mScannedItemsList = itemsList;
        mScannedItemsListFiltered = itemsList;
        // Loaded once here, and every bind reads from it.
        mColorsArray = mContext.getResources().getIntArray(R.array.stock_list_colors);
    }

    @NonNull
    @Override
    public ScannedItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.scanned_items_list_item, parent, false);

        return new ScannedItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScannedItemsViewHolder holder, int position) {
        // position indexes the shown (filtered) list, not the full list.
        String item = mScannedItemsListFiltered.get(position);
        if (item != null) {
            holder.tvItem.setText(item);
            // The color is chosen by position modulo the array length. With 4 colors, row 5 gets
            // color 1 (5 % 4 = 1). Because it follows the shown position, a row's color can change
            // after filtering.
            holder.clScannedItem.setBackgroundColor(mColorsArray[position % mColorsArray.length]);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mScannedItemsListFiltered != null) ? mScannedItemsListFiltered.size() : 0;
    }

    class ScannedItemsViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clScannedItem;
        private TextView tvItem;

        ScannedItemsViewHolder(@NonNull View itemView) {
            super(itemView);

            clScannedItem = itemView.findViewById(R.id.cl_scanned_item);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    public void removeItem(int position) {
        // The index refers to the full list, which is also the shown list as long as no non-empty
        // filter has been applied.
        mScannedItemsList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<String> filteredList;
                // An empty query returns the full list itself, not a copy.
                if (charString.isEmpty()) {
                    filteredList = mScannedItemsList;
                } else {
                    filteredList = new ArrayList<>();
                    for (String row : mScannedItemsList) {

                        // case-insensitive substring match
                        if (row.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                // The shown list changes only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // If the values cannot be cast, the full list is shown instead.
                    mScannedItemsListFiltered = (ArrayList<String>) results.values;
                } catch (Exception e) {
                    mScannedItemsListFiltered = mScannedItemsList;
                }
                // Rows can appear or disappear anywhere in the list, so the whole list is redrawn.
                notifyDataSetChanged();
            }
        };
    }
}
