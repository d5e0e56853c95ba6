package com.nt.materialmanagement.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.ui.login.LoginFragment;
import com.nt.materialmanagement.utilities.Constants;

/**
 * Screen base with a Logout menu entry: it forgets remember-me and the auth code and shows login.
 */
public class BaseLogoutMenuFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_logout, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            AppDataManager.getInstance(getContext()).setRememberMe(false);
            AppDataManager.getInstance(getContext()).setAuthCode(null);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Screens opened from home stay on the back stack; Back must not lead into them.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.container, new LoginFragment()).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Item status: 1 = new, 2 = active, 3 = disposed; any other id yields an empty string.
     */
    public String getItemStatus(int itemStatusId) {
        String status = "";
        switch (itemStatusId) {
            case Constants.ItemStatus.New:
                status = getString(R.string.new_item_status);
                break;
            case Constants.ItemStatus.Active:
                status = getString(R.string.active_item_status);
                break;
            case Constants.ItemStatus.Disposed:
                status = getString(R.string.disposed_item_status);
                break;
        }
        return status;
    }
}
