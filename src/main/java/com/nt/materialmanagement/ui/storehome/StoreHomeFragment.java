/*
 * Store home screen that shows the chosen location and branch and offers tiles for store tasks.
 * newInstance puts four strings into the fragment arguments. onCreate reads them back into fields,
 * and onCreateView shows the location and branch. Each tile replaces the container's fragment with
 * the matching task screen and passes the saved values on. Task screens are added to the back
 * stack so back returns here. Change location swaps in a fresh scan screen without a back stack
 * entry.
 */
package com.nt.materialmanagement.ui.storehome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.ui.checkinoutitems.CheckInOutItemsFragment;
import com.nt.materialmanagement.ui.checkinupdatedispatchlist.CheckInDispatchListFragment;
import com.nt.materialmanagement.ui.generatedispatchlist.GenerateDispatchListFragment;
import com.nt.materialmanagement.ui.reprintdispatchlist.ReprintDispatchListFragment;
import com.nt.materialmanagement.ui.returndispatchlist.ReturnDispatchListFragment;
import com.nt.materialmanagement.ui.scanlocation.ScanLocationFragment;

public class StoreHomeFragment extends BaseLogoutMenuFragment {

    /**
     * These keys are shared by newInstance and onCreate, so renaming one on only one side would
     * leave the field null.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    private static final String ARG_ANALYZER = "analyzer";

    // UI References
    private TextView tvLocation;
    private TextView tvBranch;

    private String mLocation;
    private String mBranch;
    /**
     * Passed on only to the check-in/out screen; the dispatch-list screens get just location and
     * branch.
     */
    private String mProcessingUnit;
    private String mAnalyzer;

    /**
     * The framework rebuilds fragments through this no-argument constructor, which is why values
     * travel in the arguments bundle and not as constructor parameters.
     */
    public StoreHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Null values are allowed; Bundle keeps them and getString returns null, so the screen would
     * show empty text.
     */
    public static StoreHomeFragment newInstance(String location, String branch, String processingUnit, String analyzer) {
        StoreHomeFragment fragment = new StoreHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        args.putString(ARG_ANALYZER, analyzer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_store_home_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, so all four fields stay null
        // and the tiles pass null on.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_store_home, container, false);

        tvLocation = v.findViewById(R.id.tv_location);
        tvBranch = v.findViewById(R.id.tv_branch);
        ImageView ivCheckInOut = v.findViewById(R.id.iv_check_in_out);
        ImageView ivCheckInDispatchList = v.findViewById(R.id.iv_check_in_dispatch_list);
        ImageView ivReprintDispatchList = v.findViewById(R.id.iv_reprint_dispatch_list);
        ImageView ivGenerateDispatchList = v.findViewById(R.id.iv_generate_dispatch_list);
        ImageView ivReturnDispatchList = v.findViewById(R.id.iv_return_dispatch_list);
        ImageView ivChangeLocation = v.findViewById(R.id.iv_change_location);

        // onCreate runs before onCreateView, so the fields are already filled from the arguments
        // here.
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);

        ivCheckInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only check-in/out also gets the processing unit; the other tiles pass location
                // and branch alone.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CheckInOutItemsFragment.newInstance(mLocation, mBranch, mProcessingUnit)).addToBackStack(null).commit();
            }
        });

        ivCheckInDispatchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CheckInDispatchListFragment.newInstance(mLocation, mBranch)).addToBackStack(null).commit();
            }
        });

        ivReprintDispatchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ReprintDispatchListFragment.newInstance(mLocation, mBranch)).addToBackStack(null).commit();
            }
        });

        ivGenerateDispatchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, GenerateDispatchListFragment.newInstance(mLocation, mBranch)).addToBackStack(null).commit();
            }
        });

        ivReturnDispatchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ReturnDispatchListFragment.newInstance(mLocation, mBranch)).addToBackStack(null).commit();
            }
        });

        ivChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No back stack entry is added, so back does not return to this home screen, and
                // the new scan screen starts with an empty field.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScanLocationFragment()).commit();
            }
        });

        return v;
    }
}
