/*
 * Builds and submits a dispatch list of scanned items. The user picks a branch, which loads its
 * locations, and then scans or types item SANs. Each SAN is sent to the presenter together with
 * the items already collected, and the reply comes back through validateScannedItemResult. A
 * "return items" checkbox adds a reason picker and adds the presenter's current location as a
 * destination. Done validates the form, sends a DispatchList, and on success clears the items and
 * opens a download dialog. The items list and the locations list are shared in place with their
 * adapters, so every change to them is followed by notifyDataSetChanged.
 */
package com.nt.materialmanagement.ui.generatedispatchlist;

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
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.common.adapters.DispatchListAdapter;
import com.nt.materialmanagement.common.interfaces.ItemClick;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Alert;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.Reason;
import com.nt.materialmanagement.ui.downloadpdf.DownloadFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the presenter's view through the contract callbacks, and as the row click listener
 * passed to DispatchListAdapter, whose clicks arrive in onClick(View, int, boolean).
 */
public  class GenerateDispatchListFragment extends BaseLogoutMenuFragment implements GenerateDispatchListContract.View, ItemClick {

    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    /**
     * Set again at the start of every scan click and read only inside that handler.
     */
    private boolean isEmpty = false;
    private GenerateDispatchListPresenter mGenerateDispatchListPresenter;
    private MaterialEditText metBranches, metLocations, metReasons, metItemSAN;
    /**
     * Return reasons are requested only the first time return mode is switched on, whether by the
     * checkbox or by the cancel path of the clear-items dialog.
     */
    private boolean isReasonsLoadedOnce = false;
    private Spinner spBranches, spLocations;
    private Button btnValidateItems, btnDone, btnScan;

    private TextInputEditText tieReceiver, tieReturnComments, tieDispatchComments;

    /**
     * Kept in a field so showClearItemsDialog can detach it while it changes the checkbox in code
     * and then attach it again.
     */
    private CompoundButton.OnCheckedChangeListener cbReturnItemsOnCheckedChangeListener;
    private TextInputLayout tilReturnComments, tilReceiver, tilDispatchComments;
    private CheckBox cbReturnItems;
    private Spinner spReturnReasons;
    /**
     * Reset to true on each validateDispatchListItems call and lowered by every failed check.
     */
    private boolean isDispatchListValid = true;
    private LinearLayout returnItemsData;
    private ListView lvItems;
    private DispatchListAdapter dispatchListAdapter;
    /**
     * The backing list of dispatchListAdapter; each add, remove or clear is followed by
     * notifyDataSetChanged and setTotalItemsCount.
     */
    private List<DispatchListItem> items;
    private TextView tvNumberOfItems;

    /**
     * The backing list of locationsAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps showing it.
     */
    private List<LocationLite> locations = new ArrayList<>();
    private ArrayAdapter<LocationLite> locationsAdapter;
    /**
     * Read from the arguments and used only as display text for tvLocation and tvBranch.
     */
    private String mLocation, mBranch;
    private TextView tvDisplaySectionOne, tvHideSectionOne, tvDisplaySectionTwo, tvHideSectionTwo;
    private LinearLayout llDispatchListSectionOne, llDispatchListSectionTwo, llDetails;
    private ScanImageView ivScan;
    private TextView tvLocation;
    private TextView tvBranch;


    /**
     * Puts the values in the arguments Bundle so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static GenerateDispatchListFragment newInstance(String location, String branch) {
        GenerateDispatchListFragment fragment = new GenerateDispatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments both values stay null.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
        }


        // Created here, before onCreateView, because onCreateView calls doGetBranches on it right
        // away.
        mGenerateDispatchListPresenter = new GenerateDispatchListPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(getString(R.string.fragment_generate_dispatch_list_title));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_generate_dispatch_list, container, false);

        metBranches = rootView.findViewById(R.id.met_branches);
        metLocations = rootView.findViewById(R.id.met_locations);
        metReasons = rootView.findViewById(R.id.met_reasons);
        metItemSAN = rootView.findViewById(R.id.met_item_san);
        ivScan = rootView.findViewById(R.id.iv_scan);


        btnScan = rootView.findViewById(R.id.btn_scan);
        returnItemsData = rootView.findViewById(R.id.return_items_data);

        lvItems = rootView.findViewById(R.id.lv_items);
        tvNumberOfItems = rootView.findViewById(R.id.tv_no_items);

        btnValidateItems = rootView.findViewById(R.id.btn_validate_items);
        btnDone = rootView.findViewById(R.id.btn_done);
        cbReturnItems = rootView.findViewById(R.id.cb_return_items);
        spBranches = rootView.findViewById(R.id.sp_branches);
        spLocations = rootView.findViewById(R.id.sp_locations);
        spReturnReasons = rootView.findViewById(R.id.sp_reasons);

        tvDisplaySectionOne = rootView.findViewById(R.id.tv_dispatch_list_To_open);
        tvHideSectionOne = rootView.findViewById(R.id.tv_dispatch_list_To_close);
        tvDisplaySectionTwo = rootView.findViewById(R.id.tv_dispatch_list_scan_to_open);
        tvHideSectionTwo = rootView.findViewById(R.id.tv_dispatch_list_scan_to_close);

        tilReceiver = rootView.findViewById(R.id.til_receiver);
        tilReturnComments = rootView.findViewById(R.id.til_return_comments);
        tilDispatchComments = rootView.findViewById(R.id.til_dispatch_comments);

        tieReceiver = rootView.findViewById(R.id.tie_receiver);
        tieReturnComments = rootView.findViewById(R.id.tie_return_comments);
        tieDispatchComments = rootView.findViewById(R.id.tie_dispatch_comments);

        llDispatchListSectionOne = rootView.findViewById(R.id.ll_dispatch_list_section1);
        llDispatchListSectionTwo = rootView.findViewById(R.id.ll_dispatch_list_section2);
        llDetails = rootView.findViewById(R.id.ll_detail);
        tvLocation = rootView.findViewById(R.id.tv_location);
        tvBranch = rootView.findViewById(R.id.tv_branch);
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);

        // A new list each time the view is built; the adapter wraps this same object, so later
        // adds show without setting the adapter again.
        items = new ArrayList<>();
        dispatchListAdapter = new DispatchListAdapter(getActivity(), items, this);
        lvItems.setAdapter(dispatchListAdapter);
        // The list starts at zero items, so this hides llDetails at first.
        setTotalItemsCount();

        // The branches come back later through showBranches, which wires the branch spinner.
        mGenerateDispatchListPresenter.doGetBranches();
        metItemSAN.requestFocus();

        // A single scan result is written into the SAN field and then runs the same path as a
        // manual tap on the scan button; the multi-barcode callback does nothing.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                metItemSAN.setText(Html.fromHtml(data));
                // The field is filled before the check, but the search only runs for non-null,
                // non-empty data.
                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> barcodes) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty = false;
                metItemSAN.setError(null);

                // A blank or whitespace-only SAN gets a required-field error and nothing is sent.
                if (metItemSAN.getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    Utils.hideSoftKeyboard(getActivity(), getView());

                    String sanToSearchFor = metItemSAN.getText().toString().trim();

                    // Builds a probe item holding only the SAN, with empty strings elsewhere, and
                    // asks items.contains. Duplicate detection therefore depends on how
                    // DispatchListItem defines equality.
                    if (!items.contains(new DispatchListItem(sanToSearchFor, "", ""))) {
                        // Sends the SAN, the return-mode flag and the current items wrapped as
                        // CheckInDispatchListItems. The answer arrives asynchronously in
                        // validateScannedItemResult.
                        mGenerateDispatchListPresenter.doGetScannedItem(sanToSearchFor, cbReturnItems.isChecked(), prepareScannedItemsData());
                    } else {
                        Toast.makeText(getActivity(), R.string.item_exists_in_list, Toast.LENGTH_SHORT).show();
                    }
                    // Cleared for both a new and a duplicate SAN, so the field is ready for the
                    // next scan.
                    metItemSAN.getText().clear();
                }


            }
        });

        // Checking shows the return section, appends the current location and loads the reasons
        // once. Unchecking hides the section and removes that location. Either way the user is
        // then asked whether to clear the scanned items.
        cbReturnItemsOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    returnItemsData.setVisibility(View.VISIBLE);
                    addCurrentLocation(locations);

                    if (!isReasonsLoadedOnce) {
                        mGenerateDispatchListPresenter.doGetReturnReasons();
                        isReasonsLoadedOnce = true;
                    }

                } else {
                    returnItemsData.setVisibility(View.GONE);
                    removeCurrentLocation(locations);

                }
                // Runs after the UI has been switched, so the cancel handler in
                // showClearItemsDialog can reverse exactly these steps.
                showClearItemsDialog(isChecked);


            }
        };

        cbReturnItems.setOnCheckedChangeListener(cbReturnItemsOnCheckedChangeListener);


        tvDisplaySectionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening one section first collapses the other, so at most one of the two is
                // open.
                tvHideSectionTwo.performClick();
                tvDisplaySectionOne.setVisibility(View.GONE);
                tvHideSectionOne.setVisibility(View.VISIBLE);
                llDispatchListSectionOne.setVisibility(View.VISIBLE);


            }
        });

        tvHideSectionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before collapsing, so it does not stay open over a hidden
                // field.
                Utils.hideSoftKeyboard(getContext(), v);
                llDispatchListSectionOne.setVisibility(View.GONE);
                tvHideSectionOne.setVisibility(View.GONE);
                tvDisplaySectionOne.setVisibility(View.VISIBLE);
            }
        });

        tvDisplaySectionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHideSectionOne.performClick();
                tvDisplaySectionTwo.setVisibility(View.GONE);
                tvHideSectionTwo.setVisibility(View.VISIBLE);
                llDispatchListSectionTwo.setVisibility(View.VISIBLE);

            }
        });

        tvHideSectionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(getContext(), v);
                llDispatchListSectionTwo.setVisibility(View.GONE);
                tvHideSectionTwo.setVisibility(View.GONE);
                tvDisplaySectionTwo.setVisibility(View.VISIBLE);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the form is valid, the list is sent. When it is invalid but has items,
                // section one opens so the field errors show. When it has no items, only the toast
                // from validation appears.
                if (validateDispatchListItems()) {
                    mGenerateDispatchListPresenter.doGenerateDispatchList(prepareDispatchListItemsData());
                } else if (items.size() > 0) {
                    tvDisplaySectionOne.performClick();
                }
            }
        });

        // Bound to the locations field. Branch selection, showLocations and the return-mode
        // helpers all change that list in place.
        locationsAdapter = new ArrayAdapter<LocationLite>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, locations);
        spLocations.setAdapter(locationsAdapter);

        // The text field works as a tap target that opens the spinner, and the spinner copies its
        // selection back into the field.
        metLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spLocations.performClick();
            }
        });

        spLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // This text is what validateDispatchListItems checks to decide that a location was
                // chosen.
                metLocations.setText(locations.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    /**
     * Puts the adapter count into the number_of_items format (with 3 items, "3" is inserted) and
     * shows llDetails only when the count is above zero.
     */
    private void setTotalItemsCount() {
        tvNumberOfItems.setText(String.format(getString(R.string.number_of_items), String.valueOf(dispatchListAdapter
                .getCount())));
        if (dispatchListAdapter.getCount() > 0) {
            llDetails.setVisibility(View.VISIBLE);
        } else {
            llDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBranches(final List<Branch> branches) {
        // Builds a new adapter over the list it received each time branches arrive.
        spBranches.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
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

                // Drops the previous branch's locations and disables the location spinner until
                // showLocations re-enables it, so no stale location can be picked.
                locations.clear();
                spLocations.setEnabled(false);
                metLocations.getText().clear();
                locationsAdapter.notifyDataSetChanged();

                // The branch id is sent to the presenter as a string.
                int branch_id = branches.get(i).id;

                mGenerateDispatchListPresenter.doGetLocations(String.valueOf(branch_id));

                metBranches.setText(branches.get(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void showLocations(List<LocationLite> locations) {
        // Replaces the contents in place so locationsAdapter, which holds this list, sees the new
        // entries.
        this.locations.clear();
        this.locations.addAll(locations);
        spLocations.setEnabled(true);

        // Clearing the list also removed the current location, so it is added again while return
        // mode is on.
        if (cbReturnItems.isChecked()) {
            addCurrentLocation(this.locations);
        }

        locationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReturnReasons(final List<Reason> reasons) {

        // Appends an "Others" entry with id -1 to the list it received. validateDispatchListItems
        // matches this exact text to require a return comment.
        Reason other = new Reason();
        other.id = -1;
        other.reason = "Others";
        reasons.add(other);

        spReturnReasons.setAdapter(new ArrayAdapter<>(getActivity(),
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

    public void showScannedItemResult(CheckInDispatchListItem scannedItem) {

        // Called only for a Success alert. It stamps the item's last track as a check-out with the
        // device and user location from AppDataManager, and then appends it.
        DispatchListItem item = scannedItem.dispatchListItem;

        item.receiveItemSAN.lastItemTrack.actionType = Constants.ActionType.CheckOut;

        item.receiveItemSAN.lastItemTrack.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        item.receiveItemSAN.lastItemTrack.userLocationId = AppDataManager.getInstance(null).getUserLocationId();

        items.add(item);
        dispatchListAdapter.notifyDataSetChanged();
        setTotalItemsCount();
    }

    @Override
    public void validateScannedItemResult(APIResult<CheckInDispatchListItem> result) {
        // Each alert is handled on its own in list order. The dialogs do not block, so a
        // Confirmation followed by a Success shows the warning and adds the item before the user
        // answers.
        if (result.alertStatus && result.alerts != null) {
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Confirmation) {
                    // The "proceed anyway" listener does nothing, which keeps the item. The other
                    // listener undoes the add.
                    DialogUtils.showCustomCancelDialog(getString(R.string.warning), result.alerts.get(i).message,
                            getString(R.string.proceed_anyway), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Removes whichever item is last when the button is tapped.
                                    // This is the item this result appended, as long as no other
                                    // scan has finished since.
                                    items.remove(items.size() - 1);
                                    dispatchListAdapter.notifyDataSetChanged();
                                    setTotalItemsCount();
                                }
                            });
                } else if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    showScannedItemResult(result.ResultList);
                }
            }
        }
    }

    @Override
    public void validateGenerateDispatchListResult(APIResult<DispatchList> result) {
        // Only a Success alert moves on to the download step; Error and Warning alerts show a
        // dialog and leave the items in place.
        if (result.alertStatus && result.alerts != null) {
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    showGenerateDispatchListResult(result);
                }

            }
        }
    }

    public void showGenerateDispatchListResult(APIResult<DispatchList> result) {


        //clear the list items
        items.clear();
        dispatchListAdapter.notifyDataSetChanged();
        setTotalItemsCount();

        /*Create instance of the fragment, set arguments(ex: key code)*/
        DialogFragment downloadFragment = DownloadFragment.newInstance(result.ResultList.ReportUrl, result.ResultList.listCode);
        downloadFragment.setCancelable(false);
        downloadFragment.show(getFragmentManager(), "");
    }


    /**
     * All old errors are cleared first. Then every check runs, rather than stopping at the first
     * failure, so all problems show at once. For example, an empty receiver and no items set the
     * receiver error, show the toast and return false.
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
        // The reason, and for "Others" a comment, are required only in return mode.
        if (cbReturnItems.isChecked()) {
            if (metReasons.getText().toString().trim().isEmpty()) {
                metReasons.setError(getString(R.string.this_field_is_required));
                isDispatchListValid = false;
            }

            // Compares the reason text exactly, without trimming, against the entry added by
            // showReturnReasons. The error goes on the edit text itself, not on its layout.
            if (metReasons.getText().toString().equals("Others")) {
                if (tieReturnComments.getText().toString().trim().isEmpty()) {
                    tieReturnComments.setError(getString(R.string.this_field_is_required));
                    isDispatchListValid = false;
                }
            }

        }


        // An empty list fails validation with a toast, even when every field is filled.
        if (items.size() <= 0) {
            Toast.makeText(getActivity(), R.string.no_available_items_in_list, Toast.LENGTH_SHORT).show();
            isDispatchListValid = false;
        }

        return isDispatchListValid;
    }

    /**
     * Called only after validateDispatchListItems passes. It reads the destination and the reason
     * from the spinners' selected items, not from the text fields.
     */
    public DispatchList prepareDispatchListItemsData() {
        DispatchList dispatchList = new DispatchList();

        dispatchList.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        dispatchList.userLocationId = AppDataManager.getInstance(null).getUserLocationId();

        dispatchList.destinationLocationId = ((LocationLite) spLocations.getSelectedItem()).id;
        dispatchList.receiver = tilReceiver.getEditText().getText().toString().trim();
        dispatchList.toBeReturnedItems = cbReturnItems.isChecked();

        // The reason id is set only in return mode; otherwise it keeps the model's default.
        if (dispatchList.toBeReturnedItems) {
            dispatchList.returnReasonId = ((Reason) spReturnReasons.getSelectedItem()).id;
        }

        // The return comment is sent even when return mode is off.
        dispatchList.comments = tilReturnComments.getEditText().getText().toString().trim();
        dispatchList.dispatchComments = tilDispatchComments.getEditText().getText().toString().trim();

        // Each collected item is wrapped in a new CheckInDispatchListItem that refers to the same
        // DispatchListItem object.
        for (int i = 0; i < items.size(); i++) {
            CheckInDispatchListItem checkInDispatchListItem = new CheckInDispatchListItem();
            checkInDispatchListItem.dispatchListItem = items.get(i);
            dispatchList.checkInDispatchListItems.add(checkInDispatchListItem);
        }

        // Marks the request as a GENERATE operation.
        dispatchList.operation = Constants.DispatchListOperation.GENERATE;

        return dispatchList;
    }

    /**
     * Wraps the current items the same way as for generation; the scan request sends them with
     * each new SAN.
     */
    public List<CheckInDispatchListItem> prepareScannedItemsData() {

        List<CheckInDispatchListItem> checkInDispatchListItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            CheckInDispatchListItem checkInDispatchListItem = new CheckInDispatchListItem();
            checkInDispatchListItem.dispatchListItem = items.get(i);
            checkInDispatchListItems.add(checkInDispatchListItem);
        }

        return checkInDispatchListItems;
    }

    @Override
    public void onClick(View view, int position, boolean isLongClick) {
        DialogUtils.showOkDialog(getString(R.string.delete_dialog_title),
                getString(R.string.delete_item_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dispatchListAdapter.remove(position);
                        dispatchListAdapter.notifyDataSetChanged();
                        // The count text and the llDetails visibility are refreshed after the row
                        // is removed.
                        setTotalItemsCount();
                        dialogInterface.dismiss();
                    }

                });
    }


    @Override
    public void showAlert(Alert alert) {
        // Only Error alerts are shown; alerts of other types are ignored.
        if (alert.type == Constants.AlertType.Error) {
            DialogUtils.showOkDialog(getString(R.string.error), alert.message);
        }
    }

    /**
     * Appends the presenter's current location when there is one. It does not check for an
     * existing copy, so each call adds one more entry.
     */
    private void addCurrentLocation(List<LocationLite> locations) {
        if (mGenerateDispatchListPresenter.getCurrentLocation() != null) {
            locations.add(mGenerateDispatchListPresenter.getCurrentLocation());
            locationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every entry whose id equals the current location's id, so duplicates added by
     * repeated calls are removed too.
     */
    private void removeCurrentLocation(List<LocationLite> locations) {
        if (mGenerateDispatchListPresenter.getCurrentLocation() != null) {
            // iterate over a copy: the adapter removes from the same backing list
            for (LocationLite locationLite :
                    new ArrayList<>(locations)) {
                if (locationLite.id == mGenerateDispatchListPresenter.getCurrentLocation().id) {
                    locationsAdapter.remove(locationLite);
                }
            }
        }
    }

    /**
     * Asks only when there are scanned items. OK clears them and keeps the new checkbox state.
     * Cancel puts the checkbox back and replays the UI for that restored state.
     */
    private void showClearItemsDialog(final boolean isChecked) {
        if (items.size() > 0) {
            DialogUtils.showOkCancelDialog("", getString(R.string.clear_items_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    items.clear();
                    dispatchListAdapter.notifyDataSetChanged();
                    setTotalItemsCount();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Detached so that setting the checkbox in code does not run the listener
                    // again and reopen this dialog.
                    cbReturnItems.setOnCheckedChangeListener(null);
                    cbReturnItems.setChecked(!isChecked);

                    // The checkbox now shows !isChecked. For example, checking with two items and
                    // then cancelling leaves it unchecked, so this takes the else branch and hides
                    // the return section.
                    if (!isChecked) {
                        returnItemsData.setVisibility(View.VISIBLE);
                        addCurrentLocation(locations);

                        if (!isReasonsLoadedOnce) {
                            mGenerateDispatchListPresenter.doGetReturnReasons();
                            isReasonsLoadedOnce = true;
                        }

                    } else {
                        returnItemsData.setVisibility(View.GONE);
                        removeCurrentLocation(locations);
                    }
                    // Attached again so later taps by the user behave as usual.
                    cbReturnItems.setOnCheckedChangeListener(cbReturnItemsOnCheckedChangeListener);
                }
            });
        }
    }
}
