/*
 * Screen for building a list of scanned items to return to one distributor and submitting it. On
 * creation it asks the presenter for distributors. Each scanned or typed SAN is checked against
 * the current list and sent with the chosen distributor for validation, and a success alert
 * appends the item to the list behind the adapter. While any item is listed, the distributor field
 * is disabled, which blocks opening the picker through it. Done packs the list into one request,
 * and success clears it and opens a download dialog for the report.
 */
package com.nt.materialmanagement.ui.returndispatchlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.common.adapters.DispatchListAdapter;
import com.nt.materialmanagement.common.interfaces.ItemClick;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.models.Distributor;
import com.nt.materialmanagement.models.ReturnDispatchList;
import com.nt.materialmanagement.ui.downloadpdf.DownloadFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReturnDispatchListFragment extends BaseLogoutMenuFragment implements ReturnDispatchListContract.View, ItemClick {

    /**
     * Argument keys for newInstance; the values travel in the arguments bundle so onCreate can
     * read them back, including after the fragment is recreated.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private String mLocation;
    private String mBranch;
    private Spinner spDistributors;
    private MaterialEditText metItemSAN, metDistributor;
    private ScanImageView ivScan;
    private Button btnScan, btnValidateItems, btnDone;
    private ListView lvItems;
    private DispatchListAdapter dispatchListAdapter;
    /**
     * Passed to the adapter at creation and changed in place, each change followed by
     * notifyDataSetChanged; the duplicate check, the Done check and prepareDispatchListItemsData
     * all read this same list.
     */
    private List<DispatchListItem> items;
    private TextView tvNumberOfItems, tvLocation, tvBranch;
    private LinearLayout llDetails;
    private String mItemSAN;
    /**
     * Set during a scan click when the SAN field is blank, and reset at the start of each click.
     */
    private boolean isEmpty = false;
    private ReturnDispatchListPresenter mReturnDispatchListPresenter;

    public static ReturnDispatchListFragment newInstance(String location, String branch) {
        ReturnDispatchListFragment fragment = new ReturnDispatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
        }
        // Created here rather than in onCreateView because onCreateView asks it for distributors
        // straight away, and onCreate runs first.
        mReturnDispatchListPresenter = new ReturnDispatchListPresenter(this);
    }

    @Override
    public void onResume() {
        // The host activity must be a BaseAppCompatActivity with a support action bar, or the cast
        // and title update below throw.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_return_dispatch_list_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_return_dispatch_list, container, false);
        metItemSAN = view.findViewById(R.id.met_item_san);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        lvItems = view.findViewById(R.id.lv_items);
        tvNumberOfItems = view.findViewById(R.id.tv_no_items);
        btnValidateItems = view.findViewById(R.id.btn_validate_items);
        btnDone = view.findViewById(R.id.btn_done);
        spDistributors = view.findViewById(R.id.sp_distributors);
        metDistributor = view.findViewById(R.id.met_distributors);
        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);
        llDetails = view.findViewById(R.id.ll_detail);
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        // A fresh list each time the view is built, so rows scanned before a view rebuild are not
        // kept.
        items = new ArrayList<>();
        dispatchListAdapter = new DispatchListAdapter(getActivity(), items, this);
        lvItems.setAdapter(dispatchListAdapter);
        // With the empty list this shows a count of zero and enables the distributor field.
        setTotalItemsCount();
        //make item SAN edit text focus when open fragment
        metItemSAN.requestFocus();
        //scan item SAN
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // Scanner input is written into the SAN field and, when non-empty, goes through
                // the same path as a manual Scan click, so the empty, duplicate and distributor
                // checks apply to both.
                metItemSAN.setText(Html.fromHtml(data));
                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }


            }

            // Multi-value scans are ignored on this screen.
            @Override
            public void dataReceived(Set<String> data) {

            }
        }, false);
        // Distributors are requested once per view creation; the picker stays empty until
        // showDistributors runs.
        mReturnDispatchListPresenter.doGetDistributors();

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isEmpty = false;

                metItemSAN.setError(null);

                mItemSAN = metItemSAN.getText().toString().trim();

                // Whitespace-only input counts as empty after trimming, e.g. "  " shows the
                // required-field error and nothing is sent.
                if (mItemSAN.isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }
                if (!isEmpty) {

                    Utils.hideSoftKeyboard(getActivity(), getView());

                    metDistributor.setError(null);

                    // The duplicate check builds a stub item from only the SAN, so it finds a
                    // match only if DispatchListItem equality is decided by that value.
                    if (!items.contains(new DispatchListItem(mItemSAN, "", ""))) {
                        // Presence of a distributor is judged by the text field that
                        // onItemSelected fills, while the value actually sent is the spinner's
                        // selected item.
                        if (!metDistributor.getText().toString().trim().isEmpty()) {
                            mReturnDispatchListPresenter.doScanItemSAN(mItemSAN, (Distributor) spDistributors.getSelectedItem());
                        } else {
                            metDistributor.setError(getString(R.string.this_field_is_required));
                        }

                    } else {
                        DialogUtils.showOkDialog(getString(R.string.error), getString(R.string.item_exists_in_list));
                    }
                    // The SAN field is cleared after every non-empty attempt, including a
                    // duplicate or a missing distributor, so the user scans again after fixing the
                    // problem.
                    metItemSAN.getText().clear();
                }
            }
        });
        btnValidateItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list is refused locally with an error dialog and no request.
                if (items.size() > 0) {
                    mReturnDispatchListPresenter.doReturnDispatchList(prepareDispatchListItemsData());
                } else {
                    DialogUtils.showOkDialog(getString(R.string.error), getString(R.string.no_available_items_in_list));

                }

            }
        });

        return view;
    }

    /**
     * Refreshes the count label and locks the distributor field while the list has items, e.g. the
     * first successful scan takes the count from 0 to 1 and disables the field, and removing the
     * last item enables it again.
     */
    private void setTotalItemsCount() {
        tvNumberOfItems.setText(String.format(getString(R.string.number_of_items), dispatchListAdapter.getCount() + ""));
        if (dispatchListAdapter.getCount() > 0) {
            metDistributor.setEnabled(false);
        } else {
            metDistributor.setEnabled(true);
        }
    }

    /**
     * Reached only from a success alert; stamps the returned item's last track as a CheckOut with
     * the current device access location and user location before appending it, so each submitted
     * item carries these values.
     */
    public void showScanItemSANResult(APIResult<CheckInDispatchListItem> checkInDispatchListItem) {
        //show items details
        llDetails.setVisibility(View.VISIBLE);
        DispatchListItem dispatchListItem = checkInDispatchListItem.ResultList.dispatchListItem;
        //action type
        dispatchListItem.receiveItemSAN.lastItemTrack.actionType = Constants.ActionType.CheckOut;
        dispatchListItem.receiveItemSAN.lastItemTrack.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        dispatchListItem.receiveItemSAN.lastItemTrack.userLocationId = AppDataManager.getInstance(null).getUserLocationId();
        //add item to list
        items.add(dispatchListItem);
        dispatchListAdapter.notifyDataSetChanged();
        setTotalItemsCount();
    }

    @Override
    public void validateScanItemSANResult(APIResult<CheckInDispatchListItem> checkInDispatchListItem) {
        // Alerts are handled in order, each with its own effect: an error or warning opens a
        // dialog, and each success alert appends the item, so one response with two success alerts
        // adds two rows; other types do nothing.
        if (checkInDispatchListItem.alertStatus && checkInDispatchListItem.alerts != null) {
            for (int i = 0; i < checkInDispatchListItem.alerts.size(); i++) {
                // alert types: 1 error, 3 warning, 0 success
                if (checkInDispatchListItem.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), checkInDispatchListItem.alerts.get(i).message);

                } else if (checkInDispatchListItem.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), checkInDispatchListItem.alerts.get(i).message);
                } else if (checkInDispatchListItem.alerts.get(i).type == Constants.AlertType.Success) {
                    showScanItemSANResult(checkInDispatchListItem);
                }
            }
        }
    }

    @Override
    public void showDistributors(final List<Distributor> distributorList) {
        // A null list leaves the spinner without an adapter and the distributor field without a
        // click handler.
        if (distributorList != null) {
            //set adapter
            final ArrayAdapter<Distributor> distributorsAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, distributorList);
            spDistributors.setAdapter(distributorsAdapter);
            // The text field acts as the visible picker: tapping it opens the spinner's dropdown.
            metDistributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spDistributors.performClick();
                }
            });
            spDistributors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the chosen distributor's toString into the field; this text is what
                    // the scan click checks for presence.
                    metDistributor.setText(distributorList.get(position).toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public void returnDispatchListResult(APIResult<ReturnDispatchList> returnDispatchList) {
        // Same alert handling as validateScanItemSANResult; a success alert resets the screen and
        // opens the report download.
        if (returnDispatchList.alertStatus && returnDispatchList.alerts != null) {
            for (int i = 0; i < returnDispatchList.alerts.size(); i++) {
                if (returnDispatchList.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), returnDispatchList.alerts.get(i).message);

                } else if (returnDispatchList.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), returnDispatchList.alerts.get(i).message);


                } else if (returnDispatchList.alerts.get(i).type == Constants.AlertType.Success) {
                    showReturnDispatchListResult(returnDispatchList);
                }
            }
        }
    }

    public void showReturnDispatchListResult(APIResult<ReturnDispatchList> returnDispatchList) {
                    /*update view*/
        llDetails.setVisibility(View.GONE);
        items.clear();
        dispatchListAdapter.notifyDataSetChanged();
        setTotalItemsCount();
        //show dialog for download
        DialogFragment downloadFragment = DownloadFragment.newInstance(returnDispatchList.ResultList.ReportUrl, returnDispatchList.ResultList.listCode);
        // Not cancelable, so a back press or a touch outside cannot dismiss the download dialog.
        downloadFragment.setCancelable(false);
        downloadFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onClick(final View view, final int position, boolean isLongClick) {
        // Any row click, short or long, asks to confirm removal; the position captured here is
        // removed only on confirmation, and the count is then refreshed.
        DialogUtils.showOkDialog(getString(R.string.delete_dialog_title), getString(R.string.delete_item_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dispatchListAdapter.remove(position);
                        dispatchListAdapter.notifyDataSetChanged();
                        setTotalItemsCount();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds the submit request: the distributor comes from the spinner's current selection and
     * the location ids from AppDataManager, and each listed item is wrapped in its own
     * CheckInDispatchListItem in list order; it expects checkInDispatchListItems to already exist
     * on a new ReturnDispatchList.
     */
    public ReturnDispatchList prepareDispatchListItemsData() {
        ReturnDispatchList returnDispatchList = new ReturnDispatchList();
        //distributor Id
        returnDispatchList.distributorId = ((Distributor) spDistributors.getSelectedItem()).id;
        //device request access location id
        returnDispatchList.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        //logged user location
        returnDispatchList.userLocationId = AppDataManager.getInstance(null).getUserLocationId();

        for (int i = 0; i < items.size(); i++) {
            CheckInDispatchListItem checkInDispatchListItem = new CheckInDispatchListItem();
            checkInDispatchListItem.dispatchListItem = items.get(i);
            returnDispatchList.checkInDispatchListItems.add(checkInDispatchListItem);
        }
        return returnDispatchList;

    }
}
