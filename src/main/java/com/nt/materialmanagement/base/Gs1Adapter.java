/*
 * Binds a list of GS1 entries to a RecyclerView. Each cell inflates gs1_list_item, and its holder
 * looks up the description and value views once. Binding writes an entry's description and current
 * value into those views. The list reference is stored as passed, not copied, and a null list
 * counts as zero cells.
 */
package com.nt.materialmanagement.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.Gs1ListItem;

import java.util.ArrayList;

/**
 * Shows an item's GS1 details, one cell each: the description over the item's current value.
 */
public class Gs1Adapter extends RecyclerView.Adapter<Gs1Adapter.Gs1ViewHolder> {

    private Context mContext;
    private ArrayList<Gs1ListItem> mGs1List;

    public Gs1Adapter(Context context, ArrayList<Gs1ListItem> gs1List) {
        mContext = context;
        mGs1List = gs1List;
    }

    @NonNull
    @Override
    public Gs1ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gs1_list_item, parent, false);
        return new Gs1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Gs1ViewHolder holder, int position) {
        // Position indexes the stored list directly, so it must match getItemCount, which is only
        // true while the list is unchanged between notifications.
        Gs1ListItem item = mGs1List.get(position);
        holder.tvGs1Description.setText(item.description);
        holder.tvGs1Value.setText(item.currentValue);
    }

    @Override
    public int getItemCount() {
        // Items without GS1 details come with no list.
        return mGs1List != null ? mGs1List.size() : 0;
    }

    /**
     * Caches both text views at creation, so binding a recycled cell needs no lookups.
     */
    static class Gs1ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGs1Description;
        TextView tvGs1Value;

        Gs1ViewHolder(View itemView) {
            super(itemView);
            tvGs1Description = itemView.findViewById(R.id.tv_gs1_description);
            tvGs1Value = itemView.findViewById(R.id.tv_gs1_value);
        }
    }
}
