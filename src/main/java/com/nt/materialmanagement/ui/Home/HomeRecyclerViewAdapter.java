/*
 * Shows each UserProfile as a button labelled with its objectName and reports taps to the host by
 * adapter position. The list is kept by reference, not copied, so the host's changes appear only
 * after a notify call. The click listener is handed to each view holder when the holder is
 * created.
 */
package com.nt.materialmanagement.ui.Home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.UserProfile;

import java.util.List;

/**
 * This is an Adapter class for list of Home Items
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.HomeViewHolder> {

    private IHomeItemClickListener iListItemClickListener;
    private List<UserProfile> homeItems;

    public HomeRecyclerViewAdapter(List<UserProfile> homeItems, IHomeItemClickListener iListItemClickListener) {
        // Stores the caller's list itself, so positions the adapter reports index the same list
        // the host holds.
        this.homeItems = homeItems;
        this.iListItemClickListener = iListItemClickListener;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_list_item, parent, false);
        // The listener is bound once per holder here, not on every bind, because holders are
        // reused for different rows.
        return new HomeViewHolder(listItemView, iListItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        UserProfile homeItem = homeItems.get(position);
        // Only the label changes per bind; the click handler looks up the row at click time.
        holder.btnHomeItem.setText(homeItem.objectName);
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the menu shows no buttons.
        return homeItems.size();
    }

    /**
     * This is an interface to communicate to the host when click event happened on a recycler view item
     */
    public interface IHomeItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * This is an inner class to set values of various list item views
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {

        Button btnHomeItem;

        HomeViewHolder(View itemView, final IHomeItemClickListener listItemClickListener) {
            super(itemView);
            btnHomeItem = itemView.findViewById(R.id.btn_home_item);
            btnHomeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so a reused holder reports its
                    // current row; RecyclerView returns NO_POSITION (-1) while the row is being
                    // removed or laid out again.
                    listItemClickListener.onItemClickListener(getAdapterPosition());
                }
            });
        }
    }

}
