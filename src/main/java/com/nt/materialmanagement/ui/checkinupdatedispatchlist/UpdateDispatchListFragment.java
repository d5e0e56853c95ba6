/*
 * Lets a user edit an existing dispatch list passed in as arguments. The user can pick its
 * destination branch and location, add items by typing or scanning their SAN, remove items, set
 * the receiver and comments, and optionally mark it as a return with a reason, then submit or
 * cancel it. Network work goes through UpdateDispatchListPresenter, which calls back into the show
 * and validate methods of the view contract. Loading is chained: onCreateView requests branches, a
 * branch selection requests that branch's locations, and the first lists received preselect the
 * list's saved destination. On submit, validateDispatchListItems must pass before
 * prepareDispatchListItemsData writes the form and item list back into the shared mDispatchList
 * object that is sent.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseItemInfoMenuFragment;
import com.nt.materialmanagement.common.adapters.DispatchListAdapter;
import com.nt.materialmanagement.common.interfaces.ItemClick;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.Reason;
import com.nt.materialmanagement.models.ReceiveItemSANObj;
import com.nt.materialmanagement.ui.downloadpdf.DownloadFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the view for the update presenter and as the row click handler for
 * DispatchListAdapter, where a row click offers to delete that item.
 */
public class UpdateDispatchListFragment extends BaseItemInfoMenuFragment implements UpdateDispatchListContract.View,
        ItemClick {

    /**
     * Bundle keys written by newInstance and read back by onCreate; both sides use these
     * constants, so they stay in step.
     */
    private static final String ARG_DISPATCH_LIST = "DISPATCH_LIST";
    private static final String ARG_BRANCH = "BRACNH";
    private static final String ARG_LOCATION = "LOCATION";
    /**
     * Working list of items; the adapter is built over this same list, so adding here and
     * notifying the adapter shows new rows, and prepareDispatchListItemsData submits from it.
     */
    private List<DispatchListItem> mDispatchListItems;
    private MaterialEditText metBranches;
    private MaterialEditText metItemSAN;
    private MaterialEditText metLocations;
    private Spinner spBranches;
    private Spinner spLocations;
    private ListView lvItems;
    private Button btnScan;
    private Button btnCancel;
    private Button btnUpdate;
    private DispatchListAdapter dispatchListAdapter;
    private ScanImageView ivScan;
    private MaterialEditText metReasons;
    /**
     * Set by the scan button handler when the SAN field is blank; it is only read inside that
     * handler.
     */
    private boolean isEmpty = false;
    private CheckBox cbReturnItems;
    private LinearLayout returnItemsData;
    private Spinner spReturnReasons;
    /**
     * Keeps return reasons from being fetched again each time the return checkbox is ticked.
     */
    private boolean isReasonsLoadedOnce = false;
    private boolean isDispatchListValid = true;
    /**
     * Dispatch list being edited; it is read to fill the form and overwritten in place by
     * prepareDispatchListItemsData before it is sent for update.
     */
    private DispatchList mDispatchList;
    private TextInputLayout tilReceiver;
    private TextInputEditText tieReceiver;
    private TextInputEditText tieComments;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> scannedList;
    private String mBranch;
    private String mLocation;
    private TextInputEditText tieDispatchComments;
    private TextView tvBranch;
    private TextView tvLocation;
    private TextView tvNumberOfItems;
    private TextInputLayout tilComments;
    private TextInputLayout tilDispatchComments;
    private TextView
            tvDisplaySectionOne, tvHideSectionOne, tvDisplaySectionTwo, tvHideSectionTwo;

    private LinearLayout llDispatchListSectionOne, llDispatchListSectionTwo;
    private UpdateDispatchListPresenter mUpdateDispatchListPresenter;
    /**
     * Stay true until the saved destination branch or location has been found in a received list
     * and selected; after that, user choices are no longer overridden.
     */
    private boolean isFirstTimeLoadBranch = true;
    private boolean isFirstTimeLoadLocation = true;

    /**
     * Packs the dispatch list as a Serializable, plus the display names of its location and
     * branch. onCreateView dereferences the list, so a null list here fails once the view is
     * built.
     */
    public static UpdateDispatchListFragment newInstance(DispatchList dispatchList,
                                                         String location, String branch) {
        UpdateDispatchListFragment fragment = new UpdateDispatchListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DISPATCH_LIST, dispatchList);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created whether or not arguments exist, so later callbacks always have
        // a target.
        if (getArguments() != null) {
            mDispatchList = (DispatchList) getArguments()
                    .getSerializable(ARG_DISPATCH_LIST);
            mBranch = getArguments().getString(ARG_BRANCH);
            mLocation = getArguments().getString(ARG_LOCATION);
        }
        mUpdateDispatchListPresenter = new UpdateDispatchListPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(getString(R.string.fragment_update_dispatch_list_title));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_update_dispatch_list,
                container, false);
        metBranches = view.findViewById(R.id.met_branches);
        metLocations = view.findViewById(R.id.met_locations);
        metReasons = view.findViewById(R.id.met_reasons);
        metItemSAN = view.findViewById(R.id.met_item_san);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        returnItemsData = view.findViewById(R.id.return_items_data);
        lvItems = view.findViewById(R.id.lv_items);
        tvNumberOfItems = view.findViewById(R.id.tv_no_items);
        btnUpdate = view.findViewById(R.id.btn_update);
        btnCancel = view.findViewById(R.id.btn_cancel);
        cbReturnItems = view.findViewById(R.id.cb_return_items);
        spBranches = view.findViewById(R.id.sp_branches);
        spLocations = view.findViewById(R.id.sp_locations);
        spReturnReasons = view.findViewById(R.id.sp_reasons);

        tvDisplaySectionOne = view.findViewById(R.id.tv_dispatch_list_To_open);
        tvHideSectionOne = view.findViewById(R.id.tv_dispatch_list_To_close);
        tvDisplaySectionTwo = view.findViewById(R.id.tv_dispatch_list_scan_to_open);
        tvHideSectionTwo = view.findViewById(R.id.tv_dispatch_list_scan_to_close);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvLocation = view.findViewById(R.id.tv_location);

        llDispatchListSectionOne = view.findViewById(R.id.ll_dispatch_list_section1);
        llDispatchListSectionTwo = view.findViewById(R.id.ll_dispatch_list_section2);

        tilReceiver = view.findViewById(R.id.til_receiver);
        tilComments = view.findViewById(R.id.til_comments);
        tieReceiver = view.findViewById(R.id.tie_receiver);
        tieComments = view.findViewById(R.id.tie_comments);

        tilDispatchComments = view.findViewById(R.id.til_dispatch_comments);
        tieDispatchComments = view.findViewById(R.id.tie_dispatch_comments);

        // The branch and location labels show the names passed in, not the spinner selections.
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        // Unwraps each check-in entry to its DispatchListItem so the adapter works on plain items;
        // a list with three entries yields three rows and a count of 3.
        mDispatchListItems = new ArrayList<>();
        for (int i = 0; i < mDispatchList.checkInDispatchListItems.size(); i++)
            mDispatchListItems.add(mDispatchList.checkInDispatchListItems.get(i).dispatchListItem);

        dispatchListAdapter = new DispatchListAdapter(getActivity(),
                mDispatchListItems, this);

        lvItems.setAdapter(dispatchListAdapter);
        setTotalItemsCount();

        tvDisplaySectionOne.setText(String.format(getString(R.string.list_code), mDispatchList.listCode));
        tvHideSectionOne.setText(String.format(getString(R.string.list_code), mDispatchList.listCode));

        tieDispatchComments.setText(mDispatchList.dispatchComments);
        tieReceiver.setText(mDispatchList.receiver);
        // Starts the load chain; showBranches receives the result, and a branch selection there
        // requests locations.
        mUpdateDispatchListPresenter.doGetBranches();


        // Get Barcode Result
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                metItemSAN.setText(Html.fromHtml(data));
                if (data != null && !data.isEmpty())
                    btnScan.performClick();
            }

            @Override
            public void dataReceived(Set<String> set) {

            }
        }, false);
        // Validates the SAN, then either asks the presenter to look it up or reports a duplicate.
        // The field is cleared in both cases, so the next scan starts empty.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEmpty = false;
                metItemSAN.setError(null);
                if (metItemSAN.getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }
                if (!isEmpty) {
                    Utils.hideSoftKeyboard(getActivity(), getView());
                    String receiveItemSan = metItemSAN.getText().toString().trim();
                    // Duplicate detection builds a probe item from just the SAN, with empty other
                    // fields, and relies on DispatchListItem equality. Entering A1 when A1 is
                    // already listed shows the toast and sends no request.
                    if (!mDispatchListItems.contains(new DispatchListItem(receiveItemSan, "", "")))
                        mUpdateDispatchListPresenter.doGetScannedItem(receiveItemSan);
                    else
                        Toast.makeText(getActivity(), R.string.item_exists_in_list,
                                Toast.LENGTH_SHORT).show();
                    metItemSAN.getText().clear();
                }
            }
        });
        // Ticking the box shows the return section and fetches reasons only the first time.
        // Unticking hides the section but keeps the chosen reason, which is ignored at submit
        // because returnReasonId is written only when the box is checked.
        cbReturnItems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    returnItemsData.setVisibility(View.VISIBLE);
                    if (!isReasonsLoadedOnce) {
                        mUpdateDispatchListPresenter.doGetReturnReasons();
                        isReasonsLoadedOnce = true;
                    }
                } else
                    returnItemsData.setVisibility(View.GONE);
            }
        });
        // The text field stands in front of the spinner: tapping it opens the spinner's picker,
        // and the selection listeners write the choice back into the field.
        metBranches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spBranches.performClick();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list object is rebuilt from the form only after every check passes, just
                // before it goes to the presenter.
                if (validateDispatchListItems()) {
                    prepareDispatchListItemsData();
                    mUpdateDispatchListPresenter.doUpdateDispatchList(mDispatchList);
                } else {
                    // On failure with items present, the first section is expanded; with an empty
                    // item list, the toast from validation is the only feedback.
                    if (mDispatchListItems.size() > 0)
                        tvDisplaySectionOne.performClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling needs confirmation; only the OK button sends the list id to the
                // presenter, and showCancelResult handles the reply.
                DialogUtils.showOkCancelDialog(getString(R.string.cancel),
                        getString(R.string.cancel_dispatch_list_message),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mUpdateDispatchListPresenter.doCancelDispatchList(mDispatchList.id);
                            }
                        });
            }
        });


        // Opening section one first collapses section two through its hide label, so the two
        // panels behave as an accordion; the section two handler mirrors this.
        tvDisplaySectionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvHideSectionTwo.performClick();
                tvDisplaySectionOne.setVisibility(View.GONE);
                tvHideSectionOne.setVisibility(View.VISIBLE);
                llDispatchListSectionOne.setVisibility(View.VISIBLE);
            }
        });
        tvHideSectionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is dismissed when a section collapses, so it does not stay up over
                // a hidden field.
                Utils.hideSoftKeyboard(getContext(), view);

                llDispatchListSectionOne.setVisibility(View.GONE);
                tvHideSectionOne.setVisibility(View.GONE);
                tvDisplaySectionOne.setVisibility(View.VISIBLE);

            }
        });
        tvDisplaySectionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvHideSectionOne.performClick();
                tvDisplaySectionTwo.setVisibility(View.GONE);
                tvHideSectionTwo.setVisibility(View.VISIBLE);
                llDispatchListSectionTwo.setVisibility(View.VISIBLE);
            }
        });
        tvHideSectionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.hideSoftKeyboard(getContext(), view);

                llDispatchListSectionTwo.setVisibility(View.GONE);
                tvHideSectionTwo.setVisibility(View.GONE);
                tvDisplaySectionTwo.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Shows the adapter's current count through the number_of_items format, for example "3" for
     * three rows; call it after every add or remove.
     */
    private void setTotalItemsCount() {
        tvNumberOfItems.setText(String.format(getString(R.string.number_of_items),
                String.valueOf(dispatchListAdapter.getCount())));
    }

    /**
     * Clears earlier errors, then checks every rule without stopping at the first failure, so all
     * problems show together. An empty receiver and an empty item list give a field error and a
     * toast, and the method returns false. Branch and location are judged by their text fields,
     * which only the spinner listeners fill.
     */
    public boolean validateDispatchListItems() {
        isDispatchListValid = true;
        metBranches.setError(null);
        metLocations.setError(null);
        tilReceiver.setError(null);
        metReasons.setError(null);
        if (metBranches.getText().toString().trim().isEmpty()) {
            metBranches.setError(getString(R.string.this_field_is_required));
            isDispatchListValid = false;
        }
        if (metLocations.getText().toString().trim().isEmpty()) {
            metLocations.setError(getString(R.string.this_field_is_required));
            isDispatchListValid = false;
        }
        if (tieReceiver.getText().toString().trim().isEmpty()) {
            tilReceiver.setError(getString(R.string.this_field_is_required));
            isDispatchListValid = false;
        }
        if (cbReturnItems.isChecked()) {
            // Return Items section is visible
            // Validate return items form
            if (metReasons.getText().toString().trim().isEmpty()) {
                metReasons.setError(getString(R.string.this_field_is_required));
                isDispatchListValid = false;
            }
            // The extra comment requirement applies only when the reason field reads exactly
            // "Others", the entry that showReturnReasons appends.
            if (metReasons.getText().toString().equals("Others")
                    && tieComments.getText().toString().trim().isEmpty()) {
                tieComments.setError(getString(R.string.this_field_is_required));
                isDispatchListValid = false;
            }
        }
        if (mDispatchListItems.size() <= 0) {
            Toast.makeText(getActivity(), R.string.no_available_items_in_list,
                    Toast.LENGTH_SHORT).show();
            isDispatchListValid = false;
        }
        return isDispatchListValid;
    }

    /**
     * Rebuilds the check-in entries from the working list rather than editing the old ones, so
     * deleted rows drop out and scanned rows are included. Each item's lastItemTrack is stamped
     * with the request web location, the user location and a CheckOut action. That receiveItemSAN
     * object is the one held by the working list item, so the stamps land there too. Run only
     * after validation, since the selected location and reason are cast without null checks.
     */
    public void prepareDispatchListItemsData() {
        mDispatchList.checkInDispatchListItems.clear();
        for (int i = 0; i < mDispatchListItems.size(); i++) {
            CheckInDispatchListItem checkInDispatchListItem = new CheckInDispatchListItem();
            ReceiveItemSANObj receiveItemSANObj = new ReceiveItemSANObj();
            receiveItemSANObj.receiveItemSAN = mDispatchListItems.get(i).receiveItemSAN;
            receiveItemSANObj.receiveItemSAN.lastItemTrack.requestDeviceAccessId =
                    AppDataManager.getInstance(null).getRequestWebLocation();
            receiveItemSANObj.receiveItemSAN.lastItemTrack.userLocationId =
                    AppDataManager.getInstance(null).getUserLocationId();
            receiveItemSANObj.receiveItemSAN.lastItemTrack.actionType = Constants.ActionType.CheckOut;
            checkInDispatchListItem.dispatchListItem = new DispatchListItem(receiveItemSANObj.receiveItemSAN);
            mDispatchList.checkInDispatchListItems.add(checkInDispatchListItem);
        }
        mDispatchList.receiver = tieReceiver.getText().toString().trim();
        mDispatchList.comments = tieComments.getText().toString().trim();
        mDispatchList.dispatchComments = tieDispatchComments.getText().toString().trim();
        // The destination is the id of the spinner's selected LocationLite, not anything parsed
        // from the text field.
        mDispatchList.destinationLocationId = ((LocationLite)
                spLocations.getSelectedItem()).id;
        mDispatchList.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        mDispatchList.userLocationId = AppDataManager.getInstance(null).getUserLocationId();
        mDispatchList.returnItems = cbReturnItems.isChecked();
        // returnReasonId is left unchanged when the list is not a return; choosing the appended
        // "Others" entry sends -1.
        if (mDispatchList.returnItems)
            mDispatchList.returnReasonId = ((Reason) spReturnReasons.getSelectedItem()).id;
    }

    @Override
    public void showBranches(final List<Branch> branches) {

        spBranches.setAdapter(new ArrayAdapter<Branch>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                branches));
        metBranches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spBranches.performClick();
            }
        });
        spBranches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing branch invalidates the old locations. The spinner is emptied and
                // disabled and the location text cleared until showLocations supplies the new
                // list, so a submit in between fails validation.
                spLocations.setAdapter(null);
                spLocations.setEnabled(false);
                metLocations.getText().clear();
                int branchId = branches.get(i).id;
                metBranches.setText(branches.get(i).toString());
                // On the first selection, the saved destination branch is looked up and selected.
                // The locations request below still uses the branch reported in this call. If no
                // branch matches, the flag stays true and the lookup repeats on later selections.
                if (isFirstTimeLoadBranch)
                    setSelectedBranch(branches);
                mUpdateDispatchListPresenter.doGetLocations(String.valueOf(branchId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void showLocations(final List<LocationLite> locations) {
        spLocations.setEnabled(true);
        spLocations.setAdapter(new ArrayAdapter<LocationLite>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                locations));
        metLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spLocations.performClick();
            }
        });
        spLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                metLocations.setText(locations.get(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        setSelectedLocation(locations);
    }

    @Override
    public void showReturnReasons(final List<Reason> reasons) {
        Reason reason = new Reason();
        reason.id = -1;
        reason.reason = "Others";
        reasons.add(reason);
        spReturnReasons.setAdapter(new ArrayAdapter<Reason>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, reasons));
        metReasons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spReturnReasons.performClick();
            }
        });
        spReturnReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                metReasons.setText(reasons.get(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Appends the looked-up item to the working list behind the adapter and refreshes the count;
     * validateScannedItemResult calls it once per Success alert.
     */
    public void showScannedItemResult(APIResult<CheckInDispatchListItem> result) {
        mDispatchListItems.add(result.ResultList.dispatchListItem);
        dispatchListAdapter.notifyDataSetChanged();
        setTotalItemsCount();
    }

    @Override
    public void showUpdateResult(APIResult<DispatchList> resultObj) {
        for (int i = 0; i < resultObj.alerts.size(); i++) {
            if (resultObj.alerts.get(i).type == Constants.AlertType.Error)
                DialogUtils.showOkDialog(getString(R.string.error), resultObj.alerts.get(i).message);
            else if (resultObj.alerts.get(i).type == Constants.AlertType.Warning)
                DialogUtils.showOkDialog(getString(R.string.warning), resultObj.alerts.get(i).message);
            else if (resultObj.alerts.get(i).type == Constants.AlertType.Success) {
                DialogFragment dialog = DownloadFragment.newInstance(resultObj.ResultList.ReportUrl,
                        resultObj.ResultList.listCode);
                dialog.setCancelable(false);
                dialog.show(getActivity().getSupportFragmentManager(), "");
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }

    }

    @Override
    public void showCancelResult(APIResult<DispatchList> resultObj) {
        for (int i = 0; i < resultObj.alerts.size(); i++) {
            if (resultObj.alerts.get(i).type == Constants.AlertType.Error)
                DialogUtils.showOkDialog(getString(R.string.error), resultObj.alerts.get(i).message);
            else if (resultObj.alerts.get(i).type == Constants.AlertType.Warning)
                DialogUtils.showOkDialog(getString(R.string.warning), resultObj.alerts.get(i).message);
            else if (resultObj.alerts.get(i).type == Constants.AlertType.Success) {
                DialogUtils.showOkDialog(getString(R.string.success), resultObj.alerts.get(i).message);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public void onClick(View view, final int position, boolean isLongClick) {
        DialogUtils.showOkDialog(getString(R.string.delete_dialog_title),
                getString(R.string.delete_item_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dispatchListAdapter.remove(position);
                        dispatchListAdapter.notifyDataSetChanged();
                        setTotalItemsCount();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void validateScannedItemResult(APIResult<CheckInDispatchListItem> result) {
        if (result.alertStatus && result.alerts != null) {
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Error)
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                else if (result.alerts.get(i).type == Constants.AlertType.Warning)
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                else if (result.alerts.get(i).type == Constants.AlertType.Success)
                    showScannedItemResult(result);
            }
        }
    }

    /**
     * Walks the branches for the list's destinationBranchId and selects the first match without
     * animation. The flag is cleared only on a match, so an empty or non-matching list leaves
     * preselection pending.
     */
    private void setSelectedBranch(List<Branch> branches) {

        if (isFirstTimeLoadBranch && branches != null && branches.size() > 0) {
            for (int i = 0; i < branches.size(); i++) {
                if (branches.get(i).id == mDispatchList.destinationBranchId) {
                    spBranches.setSelection(i, false);
                    isFirstTimeLoadBranch = false;
                    break;
                }
            }
        }
    }

    /**
     * Location counterpart of setSelectedBranch, matched on destinationLocationId; as with
     * branches, the flag stays set when no location matches.
     */
    private void setSelectedLocation(List<LocationLite> locations) {

        if (isFirstTimeLoadLocation && locations != null && locations.size() > 0) {
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i).id == mDispatchList.destinationLocationId) {
                    spLocations.setSelection(i);
                    isFirstTimeLoadLocation = false;
                    break;
                }
            }
        }
    }
}
