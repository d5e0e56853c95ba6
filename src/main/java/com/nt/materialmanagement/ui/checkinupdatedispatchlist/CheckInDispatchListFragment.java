/*
 * Runs the dispatch list check-in screen. A code typed or scanned into the field goes to the
 * presenter as a check-in scan, and the reply comes back through validateDispatchListResult, which
 * shows alert dialogs or fills in the details and item rows. Lists whose origin flag is set open
 * UpdateDispatchListFragment instead. Row checkboxes and the exclude-all box mark items as
 * excluded, and mTotalExcludedItems is kept in step so that the two agree. The check-in button
 * sends the items that are neither checked in nor excluded, by plain or anyway check-in, and the
 * result hides the details again.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CheckInDispatchListFragment extends BaseLogoutMenuFragment implements CheckInDispatchListContract.View,
        CheckInDispatchListAdapter.OnExcludedCheckBoxChangeListener {

    private String mLocation;
    private String mBranch;

    /**
     * These argument keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";

    private TextView tvLocation;

    private TextView tvBranch;

    private TextView tvDispatchListNo;

    private TextView tvReceiver;

    private TextView tvOldLocation;

    private TextView tvNewLocation;

    private MaterialEditText metDispatchListNo;

    private ScanImageView ivScan;

    private Button btnScan;

    private TextView tvNumberOfItems;

    private ListView lvItems;

    private LinearLayout llDetail;

    private CheckBox cbExcludeAll;

    private Button btnCheckIn;

    /**
     * This is the same list object the adapter shows; it is refilled on each scan and edited by
     * the exclude-all box.
     */
    private List<CheckInDispatchListItem> items;

    private CheckInDispatchListAdapter dispatchListAdapter;

    /**
     * This is true only while the trimmed code field is empty during a scan click.
     */
    private boolean isEmpty = false;

    /**
     * This is the list last shown, and its items and user id are replaced just before check-in.
     */
    private DispatchList mDispatchList;

    /**
     * Changed by one on every exclude checkbox change, through onExcludedItemsCountChange; set by
     * exclude-all and reset for each scanned list.
     */
    private int mTotalExcludedItems = 0;

    private String dispatchListNumber = "";

    /** Set when the user accepts "check in anyway" for the shown list; reset on every scan. */
    private boolean isCheckInAnyway = false;

    private CheckInDispatchListPresenter mCheckInDispatchListPresenter;

    public CheckInDispatchListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments survive fragment re-creation; if none are set, location and branch stay null and
     * the header shows them blank.
     */
    public static CheckInDispatchListFragment newInstance(String location, String branch) {
        CheckInDispatchListFragment fragment = new CheckInDispatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
        }

        // The presenter reports back to this fragment through the view contract.
        mCheckInDispatchListPresenter = new CheckInDispatchListPresenter(this);
    }

    @Override
    public void onResume() {
        // The title is set on each resume, and the hosting activity must be a
        // BaseAppCompatActivity with an action bar, or the cast or the title call fails.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_check_in_dispatch_list_title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_in_dispatch_list, container, false);
        metDispatchListNo = view.findViewById(R.id.met_dispatch_list_no);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        tvNumberOfItems = view.findViewById(R.id.tv_no_items);
        lvItems = view.findViewById(R.id.lv_items);
        llDetail = view.findViewById(R.id.ll_detail);
        cbExcludeAll = view.findViewById(R.id.cb_exclude_all);
        btnCheckIn = view.findViewById(R.id.btn_check_in);

        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);

        tvDispatchListNo = view.findViewById(R.id.tv_dispatch_list_no);
        tvReceiver = view.findViewById(R.id.tv_receiver);
        tvOldLocation = view.findViewById(R.id.tv_old_location);
        tvNewLocation = view.findViewById(R.id.tv_new_location);

        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);

        // The list is created here and handed to the adapter, so both share the one list, and the
        // count label starts at zero.
        items = new ArrayList<>();
        metDispatchListNo.requestFocus();
        dispatchListAdapter = new CheckInDispatchListAdapter(getActivity(), items, true, this);
        lvItems.setAdapter(dispatchListAdapter);
        setTotalItemsCount();

        // Only items not yet checked in are changed. Checked-in items keep their state. The count
        // is set here, as rebinding the rows fires no row listener.
        cbExcludeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTotalExcludedItems = 0;
                if (cbExcludeAll.isChecked()) {
                    for (int i = 0; i < items.size(); i++) {
                        if (!items.get(i).isCheckedIn) {
                            items.get(i).setExcluded(true);
                            mTotalExcludedItems++;
                        }
                    }

                } else {
                    for (int j = 0; j < items.size(); j++) {
                        if (!items.get(j).isCheckedIn) {
                            items.get(j).setExcluded(false);
                        }
                    }
                }

                dispatchListAdapter.notifyDataSetChanged();
            }
        });

        // Only the single-string callback is handled. The scanned text is put in the field, parsed
        // as HTML, and a non-empty scan then clicks the scan button, so a scan runs the same
        // checks and request as a tap.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(Set<String> data) {
            }

            @Override
            public void dataReceived(String data) {
                metDispatchListNo.setText(Html.fromHtml(data));
                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }
            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each scan clears the error and the anyway flag, so a confirmation given for an
                // earlier list is not applied to the next one.
                isEmpty = false;
                isCheckInAnyway = false;
                metDispatchListNo.setError(null);
                dispatchListNumber = metDispatchListNo.getText().toString().trim();
                if (dispatchListNumber.isEmpty()) {
                    isEmpty = true;
                    metDispatchListNo.setError(getString(R.string.this_field_is_required));
                }

                // For example, a field of three spaces trims to empty, so the request is skipped
                // and the details are hidden.
                if (!isEmpty) {
                    Utils.hideSoftKeyboard(getActivity(), getView());
                    // operation 3: check in
                    mCheckInDispatchListPresenter.doScanDispatchList(dispatchListNumber, Constants.DispatchListOperation.CHECK_IN);
                    // The field is cleared once the request is started, because the code to send
                    // was already captured in dispatchListNumber.
                    metDispatchListNo.getText().clear();
                } else {
                    llDetail.setVisibility(View.GONE);
                    tvNumberOfItems.setVisibility(View.GONE);
                }
            }
        });

        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when no item is left to check in, and the helper shows the error
                // itself.
                if (updateDispatchListEntityItems()) {
                    if (isCheckInAnyway)
                        mCheckInDispatchListPresenter.doCheckInAnyway(mDispatchList);
                    else
                        mCheckInDispatchListPresenter.doCheckInDispatchList(mDispatchList);
                }
            }
        });

        return view;
    }

    private void setTotalItemsCount() {
        tvNumberOfItems.setText(String.format(getString(R.string.number_of_items), String.valueOf(dispatchListAdapter.getCount())));
    }

    /**
     * Loads a scanned list. The excluded count and the exclude-all box are reset first, and
     * because setChecked does not run the box's click listener, no item is changed by that reset.
     */
    public void showScanDispatchListResult(DispatchList dispatchList) {
        items.clear();
        mTotalExcludedItems = 0;
        cbExcludeAll.setChecked(false);

        //dispatch list items
        items.addAll(dispatchList.checkInDispatchListItems);

        // The items were copied into the shared list above, so replacing mDispatchList's item list
        // at check-in leaves the rows alone; addAll needs a non-null item list.
        mDispatchList = dispatchList;

        // An origin list is not shown here: the update screen replaces this one and is put on the
        // back stack, so Back returns to this screen.
        if (dispatchList.origin) {
            List<Object> dispatchListItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                dispatchListItems.add(items.get(i).dispatchListItem);
            }
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, UpdateDispatchListFragment.newInstance(dispatchList, mLocation, mBranch))
                    .addToBackStack(null)
                    .commit();
        } else {
            tvDispatchListNo.setText(dispatchList.listCode);
            tvReceiver.setText(dispatchList.receiver);
            tvOldLocation.setText(dispatchList.oldLocation);
            tvNewLocation.setText(dispatchList.newLocation);

            llDetail.setVisibility(View.VISIBLE);
            tvNumberOfItems.setVisibility(View.VISIBLE);
            // The adapter is told to redraw after the header is filled in, and the count label
            // then reads the new size.
            dispatchListAdapter.notifyDataSetChanged();
            setTotalItemsCount();
        }
    }

    // Alert types: 0 success, 1 error, 3 warning, 4 warning with check-in-anyway option
    @Override
    public void validateDispatchListResult(APIResult<DispatchList> response) {
        // Alerts are handled in order, so a reply with several alerts can show several dialogs. A
        // Success alert shows the list at once, while a Confirmation alert shows it only if the
        // user picks check in anyway.
        if (response.alertStatus && response.alerts != null) {
            for (int i = 0; i < response.alerts.size(); i++) {
                if (response.alerts.get(i).type == Constants.AlertType.Confirmation) {
                    // The check-in-anyway button shows the scanned list, and the check-in button
                    // then checks it in anyway.
                    DialogUtils.showCustomCancelDialog(
                            getString(R.string.warning),
                            response.alerts.get(i).message,
                            getString(R.string.checkin_anyway),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isCheckInAnyway = true;
                                    showScanDispatchListResult(response.ResultList);
                                }
                            });
                } else if (response.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), response.alerts.get(i).message);
                } else if (response.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), response.alerts.get(i).message);
                } else if (response.alerts.get(i).type == Constants.AlertType.Success) {
                    showScanDispatchListResult(response.ResultList);
                }
            }
        }
    }

    @Override
    public void showCheckInDispatchListResult(APIResult<DispatchList> dispatchList) {
        // The details are hidden before any dialog, whatever the outcome, so another check-in
        // needs a new scan.
        llDetail.setVisibility(View.GONE);
        tvNumberOfItems.setVisibility(View.GONE);

        if (dispatchList.alertStatus && dispatchList.alerts != null) {
            for (int i = 0; i < dispatchList.alerts.size(); i++) {
                if (dispatchList.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), dispatchList.alerts.get(i).message);

                } else if (dispatchList.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), dispatchList.alerts.get(i).message);

                } else if (dispatchList.alerts.get(i).type == Constants.AlertType.Success) {
                    // The success text is filled in with the list code from the returned list.
                    DialogUtils.showOkDialog(
                            getString(R.string.success),
                            String.format(
                                    getString(R.string.dispatch_list_check_in_success),
                                    dispatchList.ResultList.listCode));
                }
            }
        }
    }

    @Override
    public void onExcludedItemsCountChange(boolean isExcluded) {
        // Keeps the count in step with row changes and syncs the exclude-all box. For example,
        // with five items of which two are checked in, excluding the other three brings the count
        // to three, which equals five minus two, so exclude-all is ticked. setChecked here runs no
        // click listener, so no items change.
        if (isExcluded) {
            mTotalExcludedItems++;
        } else {
            mTotalExcludedItems--;
        }

        if (cbExcludeAll.isChecked()) {
            // While exclude-all is ticked, it is cleared here only when the count reaches zero;
            // clearing it on a single uncheck is left to onItemUnchecked.
            if (mTotalExcludedItems == 0) {
                cbExcludeAll.setChecked(false);
            }
        } else {
            // Checked-in items cannot be excluded, so all is every other item.
            int checkedIn = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheckedIn) {
                    checkedIn++;
                }
            }
            if (mTotalExcludedItems == items.size() - checkedIn) {
                cbExcludeAll.setChecked(true);
            }
        }
    }

    @Override
    public void onItemUnchecked() {
        // Clearing exclude-all in code changes no items, because only a click runs its listener,
        // so the other rows stay excluded.
        if (cbExcludeAll.isChecked()) {
            cbExcludeAll.setChecked(false);
        }
    }

    private boolean updateDispatchListEntityItems() {
        // Builds the items to send; for example, five items with two checked in and one excluded
        // leave two.
        List<CheckInDispatchListItem> dispatchListItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isCheckedIn && !items.get(i).isExcluded) {
                dispatchListItems.add(items.get(i));
            }
        }

        if (dispatchListItems.isEmpty()) {
            DialogUtils.showOkDialog(getString(R.string.error), getString(R.string.no_available_items));
            return false;
        }

        // The scanned list's items are replaced by this filtered list, which the presenter then
        // sends, while the rows still read the separate shared list.
        mDispatchList.checkInDispatchListItems = dispatchListItems;
        mDispatchList.checkedInByUserId = AppDataManager.getInstance(null).getUserId();

        return true;
    }
}
