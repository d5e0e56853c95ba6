/*
 * Runs the screen where a user types or scans an item code, submits it for check-in or check-out,
 * and sees the returned item details. onCreate reads the location, branch and processing unit from
 * the fragment arguments and creates the presenter. onCreateView binds the views and wires the
 * listeners: a scan fills the code field and clicks the submit button, and the button checks the
 * field, hides the old result and calls doCheckInOutItem. The presenter answers through
 * showCheckInOutItemResult, which handles each alert by type with a dialog or setItemData. A
 * confirmation alert's dialog can resend the item through doCheckOutAnyway, whose answer comes
 * back through the same method.
 */
package com.nt.materialmanagement.ui.checkinoutitems;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.base.Gs1Adapter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckedInOutItem;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Set;

public class CheckInOutItemsFragment extends BaseLogoutMenuFragment implements CheckInOutItemsContract.View {

    /**
     * Reset to false at the start of every submit click and set to true when the trimmed code is
     * blank; only that click handler reads it.
     */
    private boolean isEmpty = false;

    private RecyclerView rvGs1DetailsSetup;
    private Gs1Adapter gs1Adapter;
    private MaterialEditText metItemSAN;
    private ScanImageView ivScan;
    private Button btnScan;
    private TextView tvLocation;
    private TextView tvBranch;
    private TextView tvProcessingUnit;
    private LinearLayout itemDataView;
    /**
     * llSection1 and rlMore are shown with each successful result, while llSection2 and rlLess
     * form the expandable part; the ivMore and ivLess handlers swap them so only one of rlMore and
     * rlLess is visible.
     */
    private LinearLayout llSection1;
    private ImageView ivMore;
    private RelativeLayout rlMore;
    private LinearLayout llSection2;
    private ImageView ivLess;
    private RelativeLayout rlLess;

    private TextView tvItemSAN;
    private TextView tvItem;
    private TextView tvManufacturer;
    private TextView tvReceiveDate;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvAction;
    private NetworkImageView ivItem;
    private TextView tvCheckInOutStatus;
    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvFactor;
    private TextView tvConsumedBySubItem;


    /**
     * Filled from the arguments in onCreate and shown in the header; mLocation is also displayed
     * as the item's new location, in place of a value from the server response.
     */
    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;

    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";


    /**
     * Created in onCreate with this fragment as its view, so its request callbacks land in
     * showCheckInOutItemResult.
     */
    private CheckInOutItemsPresenter mCheckInOutItemsPresenter;

    public CheckInOutItemsFragment() {
        // Required empty public constructor
    }

    /**
     * The three values go into the arguments bundle rather than fields, so they are still there
     * when the framework recreates the fragment and onCreate reads them back.
     */
    public static CheckInOutItemsFragment newInstance(String location, String branch, String processingUnit) {
        CheckInOutItemsFragment fragment = new CheckInOutItemsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the action bar title on every resume; the cast requires the host activity to be a
     * BaseAppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_check_in_out_item_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and the header text views are then set to
        // null, which shows no text.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
        }

        mCheckInOutItemsPresenter = new CheckInOutItemsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in_out_items, container, false);

        rvGs1DetailsSetup = view.findViewById(R.id.rv_gs1);
        // Two-column grid for the GS1 detail rows; no adapter is attached until setItemData runs,
        // so the grid starts empty.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rvGs1DetailsSetup.setLayoutManager(manager);

        metItemSAN = view.findViewById(R.id.met_item_san);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvProcessingUnit = view.findViewById(R.id.tv_processing_unit);
        itemDataView = view.findViewById(R.id.item_data);
        llSection1 = view.findViewById(R.id.ll_section1);
        ivMore = view.findViewById(R.id.iv_more);
        rlMore = view.findViewById(R.id.rl_more);
        llSection2 = view.findViewById(R.id.ll_section2);
        ivLess = view.findViewById(R.id.iv_less);
        rlLess = view.findViewById(R.id.rl_less);

        tvItemSAN = view.findViewById(R.id.tv_item_san);
        tvItem = view.findViewById(R.id.tv_item);
        tvManufacturer = view.findViewById(R.id.tv_manufacturer);
        tvReceiveDate = view.findViewById(R.id.tv_receive_date);
        tvOldLocation = view.findViewById(R.id.tv_old_location);
        tvNewLocation = view.findViewById(R.id.tv_new_location);
        tvOldStatus = view.findViewById(R.id.tv_old_status);
        tvNewStatus = view.findViewById(R.id.tv_new_status);
        tvAction = view.findViewById(R.id.tv_action);
        ivItem = view.findViewById(R.id.iv_item);
        tvCheckInOutStatus = view.findViewById(R.id.tv_check_in_out);
        tvMeasurementUnit = view.findViewById(R.id.tv_unit_of_measurement);
        tvMinUnitOfMeasurement = view.findViewById(R.id.tv_minimum_unit_of_measurement);
        tvFactor = view.findViewById(R.id.tv_factor);
        tvConsumedBySubItem = view.findViewById(R.id.tv_consumed_by_sub_item);

        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        // Focus starts on the code field so typed or scanned input goes there first.
        metItemSAN.requestFocus();

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlMore.setVisibility(View.GONE);
                rlLess.setVisibility(View.VISIBLE);
                llSection2.setVisibility(View.VISIBLE);
            }
        });

        ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSection2.setVisibility(View.GONE);
                rlLess.setVisibility(View.GONE);
                rlMore.setVisibility(View.VISIBLE);
            }
        });

        // Scanned text is passed through Html.fromHtml before it is put in the field, and any
        // non-empty scan submits at once by clicking the button; the overload for a set of items
        // does nothing.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                metItemSAN.setText(Html.fromHtml(data));
                if(data != null && !data.isEmpty())
                    btnScan.performClick();
            }

            @Override
            public void dataReceived(Set<String> items) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEmpty = false;
                metItemSAN.setError(null);
                // The text is trimmed before the check, so "   " counts as empty, shows the
                // required error and sends no request.
                if (metItemSAN.getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    // Every result panel is hidden before the request so the previous item's
                    // details do not stay on screen while waiting; setItemData shows them again on
                    // success.
                    itemDataView.setVisibility(View.GONE);
                    llSection1.setVisibility(View.GONE);
                    rlMore.setVisibility(View.GONE);
                    llSection2.setVisibility(View.GONE);
                    rlLess.setVisibility(View.GONE);
                    tvCheckInOutStatus.setVisibility(View.GONE);
                    // The trimmed code is sent, so " ABC " goes out as "ABC".
                    mCheckInOutItemsPresenter.doCheckInOutItem(metItemSAN.getText().toString().trim());
                    Utils.hideSoftKeyboard(getContext(), view);
                } else {
                    // On a blank code only the details and status line are hidden; the section
                    // toggles keep their current visibility.
                    itemDataView.setVisibility(View.GONE);
                    tvCheckInOutStatus.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void showCheckInOutItemResult(final APIResult<CheckedInOutItem> itemData) {
        // Nothing is shown unless alertStatus is true and the alert list is not null. Alerts are
        // handled in list order, so a response with several alerts can open several dialogs. Item
        // details appear only through a Success alert.
        if (itemData.alertStatus && itemData.alerts != null) {
            for (int i = 0; i < itemData.alerts.size(); i++) {
                // Alert types: 4 = check out anyway, 1 = error, 3 = warning, 0 = success message
                if (itemData.alerts.get(i).type == Constants.AlertType.Confirmation) {
                    // The positive button sends the item returned in this response back through
                    // doCheckOutAnyway; its answer comes back into this same method.
                    DialogUtils.showCustomCancelDialog(getString(R.string.warning), itemData.alerts.get(i).message, getString(R.string.checkout_anyway), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCheckInOutItemsPresenter.doCheckOutAnyway(itemData.ResultList);
                        }
                    });
                } else if (itemData.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), itemData.alerts.get(i).message);
                } else if (itemData.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), itemData.alerts.get(i).message);
                } else if (itemData.alerts.get(i).type == Constants.AlertType.Success) {
                    setItemData(itemData);
                }
            }
        }
    }

    /**
     * Clears the code field for the next scan, shows the first section with the "more" toggle and
     * the second section collapsed, then fills every field from the response's ResultList.
     */
    void setItemData(APIResult<CheckedInOutItem> result) {
        Utils.hideSoftKeyboard(getActivity(), getView());
        metItemSAN.getText().clear();
        itemDataView.setVisibility(View.VISIBLE);
        llSection1.setVisibility(View.VISIBLE);
        rlMore.setVisibility(View.VISIBLE);
        tvCheckInOutStatus.setVisibility(View.VISIBLE);
        llSection2.setVisibility(View.GONE);
        rlLess.setVisibility(View.GONE);

        tvItemSAN.setText(result.ResultList.itemSAN);
        tvItem.setText(result.ResultList.item);
        tvManufacturer.setText(result.ResultList.manufacturer);
        // The receive date is passed through Utils.formatDate before display rather than shown as
        // received.
        tvReceiveDate.setText(Utils.formatDate(result.ResultList.receiveDate));
        tvOldLocation.setText(result.ResultList.oldLocation);
        tvNewLocation.setText(mLocation);
        tvOldStatus.setText(getItemStatus(result.ResultList.oldStatus));
        tvNewStatus.setText(getItemStatus(result.ResultList.newStatus));
        tvMeasurementUnit.setText(result.ResultList.measurementUnit);
        tvMinUnitOfMeasurement.setText(result.ResultList.minMeasurementUnit);
        // The factor is shown through String.valueOf, so a value of 2 appears as "2" for an int
        // field or "2.0" for a double field.
        tvFactor.setText(String.valueOf(result.ResultList.itemFactor));
        tvConsumedBySubItem.setText(getString(result.ResultList.consumedBySubItem ? R.string.yes : R.string.no));

        // Only CheckIn and CheckOut set the action label and status line; for any other action
        // value tvAction and tvCheckInOutStatus keep whatever text they had before.
        switch (result.ResultList.action) {
            case Constants.ActionType.CheckIn:
                itemDataView.setVisibility(View.VISIBLE);
                tvAction.setText(getString(R.string.check_in_status));
                // The status template is filled with the localized "checked in" text, and the
                // check-out case uses the "checked out" text with the same template.
                tvCheckInOutStatus.setText(String.format(getString(R.string.item_check_in_out_status), getString(R.string.checked_in)));
                break;
            case Constants.ActionType.CheckOut:
                itemDataView.setVisibility(View.VISIBLE);
                tvAction.setText(getString(R.string.check_out_status));
                tvCheckInOutStatus.setText(String.format(getString(R.string.item_check_in_out_status), getString(R.string.checked_out)));
                break;
        }

        // A new adapter is built for each result, so the grid shows only the current item's GS1
        // rows.
        gs1Adapter = new Gs1Adapter(getContext(), result.ResultList.gs1DetailsSetupList);
        rvGs1DetailsSetup.setAdapter(gs1Adapter);

        // The image is fetched from the item's URL with the image loader shared through the
        // AppDataManager singleton.
        ivItem.setImageUrl(result.ResultList.imageUrl , AppDataManager.getInstance(null).getImageLoader());
    }
}
