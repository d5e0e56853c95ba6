/*
 * Home screen that shows the current location, branch and processing unit, plus the analyzer when
 * opened in analyzer mode. It routes to the load, unload, change-location and logout screens.
 * newInstance packs the values into the arguments bundle, onCreate reads them back into fields,
 * and onCreateView binds them to text views and wires four image buttons. The same fields are
 * forwarded to the load and unload fragments, so those screens receive the context shown here.
 */
package com.nt.materialmanagement.ui.analyzerhome;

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
import com.nt.materialmanagement.ui.loaditems.LoadItemOrBottleFragment;
import com.nt.materialmanagement.ui.login.LoginFragment;
import com.nt.materialmanagement.ui.scanlocation.ScanLocationFragment;
import com.nt.materialmanagement.ui.unloaditems.UnloadItemOrBottleFragment;

public class AnalyzerHomeFragment extends BaseLogoutMenuFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; if one side changes without the other, the
     * matching field stays null or false.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    private static final String ARG_ANALYZER = "analyzer";
    private static final String ARG_IS_ANALYZER = "isAnalyzer";
    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;
    private String mAnalyzer;
    //if false it is logged in manual operations
    private boolean mIsAnalyzer;

    /**
     * Bound in onCreateView and valid only while this fragment's view exists.
     */
    private TextView tvLocation, tvBranch, tvProcessingUnit, tvAnalyzer, tvAnalyzerTitle;


    public AnalyzerHomeFragment() {
        // Required empty public constructor
    }


    /**
     * The values go into the arguments bundle rather than straight into fields, so they are still
     * there when the framework recreates the fragment through the empty constructor.
     */
    public static AnalyzerHomeFragment newInstance(String location, String branch, String processingUnit, String analyzer, boolean isAnalyzer) {
        AnalyzerHomeFragment fragment = new AnalyzerHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        args.putString(ARG_ANALYZER, analyzer);
        args.putBoolean(ARG_IS_ANALYZER, isAnalyzer);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because the action bar belongs to the activity, so coming back here
        // through the back stack reapplies this screen's title.
        if (mIsAnalyzer) {
            ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_analyzer_home_title));
        } else {
            ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_manual_operations_home_title));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the strings stay null and mIsAnalyzer stays false, so the screen falls
        // into manual-operations mode.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
            mIsAnalyzer = getArguments().getBoolean(ARG_IS_ANALYZER);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analyzer_home, container, false);

        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvProcessingUnit = view.findViewById(R.id.tv_processing_unit);
        tvAnalyzer = view.findViewById(R.id.tv_analyzer);
        tvAnalyzerTitle = view.findViewById(R.id.tv_analyzer_title);
        ImageView ivLoadItem = view.findViewById(R.id.iv_load_item);
        ImageView ivUnloadItem = view.findViewById(R.id.iv_unload_item);
        ImageView ivChangeLocation = view.findViewById(R.id.iv_change_location);
        ImageView ivLogout = view.findViewById(R.id.iv_logout);

        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        // In manual mode both analyzer views are GONE and take no layout space, but mAnalyzer is
        // still forwarded to the load and unload screens below.
        if (mIsAnalyzer) {
            tvAnalyzer.setText(mAnalyzer);
            tvAnalyzer.setVisibility(View.VISIBLE);
            tvAnalyzerTitle.setVisibility(View.VISIBLE);
        } else {
            tvAnalyzer.setVisibility(View.GONE);
            tvAnalyzerTitle.setVisibility(View.GONE);
        }

        ivLoadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack, so Back pops the load screen and shows this home screen
                // again.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, LoadItemOrBottleFragment.newInstance(mLocation, mBranch, mProcessingUnit, mAnalyzer, 0)).addToBackStack(null).commit();
            }
        });

        ivUnloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as load, with the back stack kept so Back returns here.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, UnloadItemOrBottleFragment.newInstance(mLocation, mBranch, mProcessingUnit, mAnalyzer)).addToBackStack(null).commit();
            }
        });

        ivChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaced without addToBackStack, so Back cannot undo this transaction and return
                // to the home screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScanLocationFragment()).commit();
            }
        });

        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like change location, this replace is not on the back stack, so Back cannot
                // reverse it.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commit();
            }
        });
        return view;
    }
}
