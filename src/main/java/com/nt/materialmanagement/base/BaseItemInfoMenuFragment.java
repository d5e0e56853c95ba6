/*
 * Adds an item-info action to the Logout menu of the base it extends. Choosing it replaces the
 * container's screen with CheckItemInfoFragment and records that step on the back stack.
 */
package com.nt.materialmanagement.base;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.ui.checkiteminfo.CheckItemInfoFragment;

/**
 * Screen base whose menu adds an item-info entry, opening CheckItemInfoFragment on the back stack,
 * to the Logout entry.
 */
public class BaseItemInfoMenuFragment extends BaseLogoutMenuFragment {

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item_info, menu);
        // The item-info entries are inflated before the parent adds Logout to the same menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the item-info id is handled here; every other id, Logout included, goes to the
        // parent's handler.
        if (item.getItemId() == R.id.action_item_info) {
            // addToBackStack lets Back return to the current screen, while the parent's Logout
            // pops every such entry.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new CheckItemInfoFragment()).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
