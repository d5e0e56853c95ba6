/*
 * Shows the home menu built from the signed-in user's profile entries and opens the screen each
 * entry stands for. newInstance puts the User in the arguments, onCreate copies its profile list
 * into mHomeItems, and onViewCreated gives that same list to HomeRecyclerViewAdapter. Tapping one
 * of three keys replaces the container fragment at once; any other key first shows
 * ChooseLocationDialogFragment with this fragment as its target. The dialog's result arrives in
 * onActivityResult, which passes the chosen action key and location to openUserActionFragment.
 * Every screen change is added to the back stack, so Back returns to this menu.
 */
package com.nt.materialmanagement.ui.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.models.User;
import com.nt.materialmanagement.models.UserLocations;
import com.nt.materialmanagement.models.UserProfile;
import com.nt.materialmanagement.ui.Home.ChooseLocation.ChooseLocationDialogFragment;
import com.nt.materialmanagement.ui.StockTaking.StockTakingFragment;
import com.nt.materialmanagement.ui.checkinoutitems.CheckInOutItemsFragment;
import com.nt.materialmanagement.ui.checkinupdatedispatchlist.CheckInDispatchListFragment;
import com.nt.materialmanagement.ui.checkiteminfo.CheckItemInfoFragment;
import com.nt.materialmanagement.ui.disposeitem.DisposeItemFragment;
import com.nt.materialmanagement.ui.generatedispatchlist.GenerateDispatchListFragment;
import com.nt.materialmanagement.ui.loaditems.LoadItemOrBottleFragment;
import com.nt.materialmanagement.ui.reprintdispatchlist.ReprintDispatchListFragment;
import com.nt.materialmanagement.ui.returndispatchlist.ReturnDispatchListFragment;
import com.nt.materialmanagement.ui.scanlocation.ScanLocationFragment;
import com.nt.materialmanagement.ui.unloaditems.UnloadItemOrBottleFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLogoutMenuFragment implements HomeContract.View {

    private RecyclerView rvHome;

    private HomeRecyclerViewAdapter homeRecyclerViewAdapter;

    /**
     * Bundle key under which newInstance stores the User and onCreate reads it back.
     */
    private static final String ARG_USER_DATA = "user_data";

    /**
     * The menu entries; the adapter holds this same list object, so onCreate must fill it before
     * onViewCreated builds the adapter.
     */
    private List<UserProfile> mHomeItems;

    private HomePresenter mHomePresenter;
    /**
     * Request code the location dialog's result must carry; onActivityResult ignores results with
     * any other code.
     */
    private static final int REQUEST_CODE_LOCATION = 111;


    /**
     * This method is used to instantiate the fragment with provided argument values
     *
     */
    public static HomeFragment newInstance(User user) {
        HomeFragment fragment = new HomeFragment();
        // The User goes into the arguments Bundle rather than a field, so it is still there when
        // the system recreates the fragment.
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER_DATA, user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is called when the fragment is created
     *
     * @param savedInstanceState Contains the information about the previous saved instance of
     *                           fragment(Null if first instance)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty, so the menu shows no buttons when no arguments were passed.
        mHomeItems = new ArrayList<>();

        if (getArguments() != null) {
            User user = (User) getArguments().getSerializable(ARG_USER_DATA);
            // When arguments exist, both the User and its userProfileList must be non-null, or
            // this line throws.
            mHomeItems.addAll(user.userProfileList);
        }

        mHomePresenter = new HomePresenter(this);
    }

    /**
     * This method is called when activity tries to instantiate the layout of fragment into the
     * required view object
     *
     * @param inflater           LayoutInflater object that can be used to inflate any views in
     *                           the fragment.
     * @param container          This is the parent view that the fragment's UI should be attached
     *                           to.
     * @param savedInstanceState Contains the information about the previous saved instance of
     *                           fragment(Null if first instance)
     * @return inflated view of fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * This method is called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle).
     * Fragment should not add view hierarchy directly into this method. It should only do the
     * initialization of views and other UI-related states if required.
     *
     * @param view               Contains the UI of the fragment.
     * @param savedInstanceState Contains the information about the previous saved instance of
     *                           fragment(Null if first instance).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvHome = view.findViewById(R.id.rv_home);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvHome.setLayoutManager(linearLayoutManager);
        // The adapter receives mHomeItems itself, so a position from the click callback indexes
        // straight into this list.
        homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(mHomeItems, new HomeRecyclerViewAdapter.IHomeItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // objectKey must be non-null here. "check_item_info", "stocktaking" and
                // "scan_location" open without a location; every other key goes through the location dialog.
                if (mHomeItems.get(position).objectKey.equals(Constants.UserActions.CHECK_ITEM_INFO)){
                    // replace swaps out whatever R.id.container holds, and addToBackStack lets
                    // Back bring this menu back.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new
                            CheckItemInfoFragment()).addToBackStack(null).commit();
                }else if (mHomeItems.get(position).objectKey.equals(Constants.UserActions.STOCK_TAKING)){
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new
                            StockTakingFragment()).addToBackStack(null).commit();
                }else if (mHomeItems.get(position).objectKey.equals("scan_location")){
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new
                            ScanLocationFragment()).addToBackStack(null).commit();
                }else {
                    // The tapped UserProfile is passed to the dialog, and openUserActionFragment
                    // later expects a Constants.UserActions key back in the result.
                    DialogFragment chooseLocationDialogFragment = ChooseLocationDialogFragment.newInstance(mHomeItems.get(position));
                    // Setting this fragment as the target, with REQUEST_CODE_LOCATION, lets the
                    // dialog deliver its result to onActivityResult below.
                    chooseLocationDialogFragment.setTargetFragment(HomeFragment.this, REQUEST_CODE_LOCATION);
                    // Not cancelable, so Back or a tap outside does not dismiss it; only the
                    // dialog itself can close it.
                    chooseLocationDialogFragment.setCancelable(false);
                    chooseLocationDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                }
            }
        });
        rvHome.setAdapter(homeRecyclerViewAdapter);

        // Hides the soft keyboard once the menu view is built.
        Utils.hideSoftKeyboard(getContext(), getView());
    }

    /**
     * This method is called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        // The title is set on every resume; the host activity must be a BaseAppCompatActivity with
        // an action bar, or the cast or the setTitle call fails.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_home));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result for the location request; a cancelled result or any
        // other request code is ignored.
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, data must be non-null and carry the action key and the chosen
            // UserLocations as extras.
            String userAction = data.getStringExtra(Constants.ITEM_DATA_EXTRA);
            UserLocations userLocation = (UserLocations) data.getSerializableExtra(Constants.DATA_EXTRA);
            openUserActionFragment(userAction, userLocation);
        }
    }

    /**
     * Maps the action key to its screen and builds that screen from the chosen location's title
     * and branch name, plus the processing unit, analyzer or location type id for the actions that
     * need them. It uses commitAllowingStateLoss because it runs from a result callback that can
     * arrive after state is saved, and such a commit may be lost if the activity is then restored.
     * A key with no matching case does nothing.
     */
    private void openUserActionFragment(String type, UserLocations userLocations) {
        // type must be non-null, since a switch on a null String throws NullPointerException;
        // userLocations and its location must be non-null too.
        switch (type) {
            case Constants.UserActions.CHECK_IN_DISPATCH_LIST:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CheckInDispatchListFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName)).addToBackStack(null).commitAllowingStateLoss();
                break;
            case Constants.UserActions.GENERATE_DISPATCH_LIST:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, GenerateDispatchListFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName)).addToBackStack(null).commitAllowingStateLoss();
                break;
            // Check-in/check-out also needs the location's processing unit.
            case Constants.UserActions.CHECK_IN_CHECK_OUT:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CheckInOutItemsFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName, userLocations.location.processingUnit)).addToBackStack(null).commitAllowingStateLoss();
                break;
            // Opening an item is the only action that also passes analyzer and locationTypeId
            // together.
            case Constants.UserActions.OPEN_ITEM:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, LoadItemOrBottleFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName,
                        userLocations.location.processingUnit, userLocations.location.analyzer,
                        userLocations.location.locationTypeId)).addToBackStack(null).commitAllowingStateLoss();
                break;
            // Closing an item passes processing unit and analyzer but no location type id.
            case Constants.UserActions.CLOSE_ITEM:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, UnloadItemOrBottleFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName, userLocations.location.processingUnit,
                        userLocations.location.analyzer)).addToBackStack(null).commitAllowingStateLoss();
                break;
            case Constants.UserActions.REPRINT_DISPATCH_LIST:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ReprintDispatchListFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName)).addToBackStack(null).commitAllowingStateLoss();
                break;
            case Constants.UserActions.RETURN_DISPATCH_LIST:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ReturnDispatchListFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName)).addToBackStack(null).commitAllowingStateLoss();
                break;
            // Disposal uses the same three location values as check-in/check-out.
            case Constants.UserActions.DISPOSE_ITEM:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, DisposeItemFragment.newInstance(
                        userLocations.location.title, userLocations.location.branchName, userLocations.location.processingUnit)).addToBackStack(null).commitAllowingStateLoss();
                break;
        }
    }
}
