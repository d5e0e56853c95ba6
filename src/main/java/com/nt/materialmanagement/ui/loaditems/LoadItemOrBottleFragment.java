/*
 * Screen for loading a stock item or bottle at a fixed location. The user types or scans an item
 * SAN, the presenter sends it with the location, analyzer and location type, and the answer comes
 * back through showLoadItemOrBottleResult. That method walks the returned alerts. Error and
 * warning alerts open OK dialogs. A success alert either fills the inline details or, for a
 * serialized item, hands over to LoadBottleFragment. Confirmation alerts are chained through
 * dialogs that can resend the item with doLoadItemAnyWay. The view fields are bound in
 * onCreateView, and the listeners and result handling rely on them being set.
 */
package com.nt.materialmanagement.ui.loaditems;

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

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Alert;
import com.nt.materialmanagement.models.Item;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LoadItemOrBottleFragment extends BaseLogoutMenuFragment implements LoadItemOrBottleContract.View {

    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    private static final String ARG_ANALYZER = "analyzer";
    private static final String ARG_LOCATION_TYPE = "location_type";

    /**
     * These copy the arguments and are read once in onCreate. mBranch and mProcessingUnit are only
     * displayed and passed on to LoadBottleFragment, while mLocation, mAnalyzer and mLocationType
     * also go into the load request.
     */
    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;
    private String mAnalyzer;
    private int mLocationType;

    private LoadItemOrBottlePresenter mLoadItemOrBottlePresenter;

    private MaterialEditText metItemSAN;
    private ScanImageView ivScan;
    private Button btnScan;

    private TextView tvLocation;
    private TextView tvBranch;
    private TextView tvProcessingUnit;
    private TextView tvAnalyzer;
    private TextView tvItemLoadStatus;
    /**
     * The two sections are the short and the expanded details. rlMore and rlLess hold the expand
     * and collapse buttons, and the click handlers keep only one of them visible at a time.
     */
    private LinearLayout itemDataView;
    private LinearLayout llSection1;
    private ImageView ivMore;
    private RelativeLayout rlMore;
    private LinearLayout llSection2;
    private ImageView ivLess;
    private RelativeLayout rlLess;
    private TextView tvBottleNumber;
    private TextView tvSubItemTitleNumber;
    private TextView tvItemSAN;
    private TextView tvItem;
    private TextView tvLotNumber;
    private TextView tvExpiryDate;
    private TextView tvManufacturer;
    private TextView tvReceiveDate;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvAction;
    private NetworkImageView ivItem;

    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvFactor;
    private TextView tvConsumedBySubItem;

    /**
     * These views are shown only when the loaded item carries a disposed bottle.
     */
    private LinearLayout llSectionDisposedBottle;
    private TextView tvDisposedSubItemTitleNumber;
    private TextView tvDisposedBottleNumber;
    private TextView tvLoadedDisposedSubItemTitleStatus;
    private TextView tvDisposedItemSAN;
    private TextView tvDisposedItem;
    private TextView tvDisposedManufacturer;
    private TextView tvDisposedLotNumber;
    private TextView tvDisposedExpiryDate;
    private TextView tvDisposedLastReceiveDate;
    private TextView tvDisposedMeasurementUnit;
    private TextView tvDisposedMinUnitOfMeasurement;
    private TextView tvDisposedFactor;
    private TextView tvDisposedConsumedBySubItem;

    /**
     * Holds the trimmed text of the last submitted SAN and is refreshed on every click of btnScan.
     */
    private String itemSAN;
    /**
     * This validation flag is recomputed at the start of every click; when true, it blocks the
     * request.
     */
    private boolean isEmpty = false;

    public LoadItemOrBottleFragment() {
        // Required empty public constructor
    }

    /**
     * Stores all five values in the arguments bundle, so they are still there when the framework
     * recreates the fragment through the empty constructor.
     */
    public static LoadItemOrBottleFragment newInstance(String mLocation, String mBranch,
                                                       String mProcessingUnit, String mAnalyzer,
                                                       int locationType) {
        LoadItemOrBottleFragment fragment = new LoadItemOrBottleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, mLocation);
        args.putString(ARG_BRANCH, mBranch);
        args.putString(ARG_PROCESSING_UNIT, mProcessingUnit);
        args.putString(ARG_ANALYZER, mAnalyzer);
        args.putInt(ARG_LOCATION_TYPE, locationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance. In that case
        // the string fields stay null and mLocationType stays 0.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
            mLocationType = getArguments().getInt(ARG_LOCATION_TYPE);
        }

        // Created here rather than in onCreateView, so one presenter serves the fragment across
        // view recreations and already exists before any click handler can fire.
        mLoadItemOrBottlePresenter = new LoadItemOrBottlePresenter(this);
    }

    @Override
    public void onResume() {
        // Resets the toolbar title on every resume, including the return from LoadBottleFragment
        // through the back stack. The host activity must be a BaseAppCompatActivity with a support
        // action bar.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().
                setTitle(getString(R.string.fragment_load_item_bottle_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_load_item_or_bottle, container, false);

        metItemSAN = rootView.findViewById(R.id.met_item_san);
        ivScan = rootView.findViewById(R.id.iv_scan);
        btnScan = rootView.findViewById(R.id.btn_scan);

        tvLocation = rootView.findViewById(R.id.tv_location);
        tvBranch = rootView.findViewById(R.id.tv_branch);
        tvProcessingUnit = rootView.findViewById(R.id.tv_processing_unit);
        tvAnalyzer = rootView.findViewById(R.id.tv_analyzer);

        tvItemLoadStatus = rootView.findViewById(R.id.item_load_status);
        itemDataView = rootView.findViewById(R.id.item_data);
        llSection1 = rootView.findViewById(R.id.ll_section1);
        ivMore = rootView.findViewById(R.id.iv_more);
        rlMore = rootView.findViewById(R.id.rl_more);
        llSection2 = rootView.findViewById(R.id.ll_section2);
        ivLess = rootView.findViewById(R.id.iv_less);
        rlLess = rootView.findViewById(R.id.rl_less);
        tvBottleNumber = rootView.findViewById(R.id.tv_bottle_no);
        tvSubItemTitleNumber = rootView.findViewById(R.id.tv_sub_item_title_number);
        tvItemSAN = rootView.findViewById(R.id.tv_item_san);
        tvItem = rootView.findViewById(R.id.tv_item);
        tvLotNumber = rootView.findViewById(R.id.tv_lot_number);
        tvExpiryDate = rootView.findViewById(R.id.tv_expiry_date);
        tvManufacturer = rootView.findViewById(R.id.tv_manufacturer);
        tvReceiveDate = rootView.findViewById(R.id.tv_receive_date);
        tvOldLocation = rootView.findViewById(R.id.tv_old_location);
        tvNewLocation = rootView.findViewById(R.id.tv_new_location);
        tvOldStatus = rootView.findViewById(R.id.tv_old_status);
        tvNewStatus = rootView.findViewById(R.id.tv_new_status);
        tvAction = rootView.findViewById(R.id.tv_action);
        ivItem = rootView.findViewById(R.id.iv_item);
        tvMeasurementUnit = rootView.findViewById(R.id.tv_unit_of_measurement);
        tvMinUnitOfMeasurement = rootView.findViewById(R.id.tv_minimum_unit_of_measurement);
        tvFactor = rootView.findViewById(R.id.tv_factor);
        tvConsumedBySubItem = rootView.findViewById(R.id.tv_consumed_by_sub_item);

        llSectionDisposedBottle = rootView.findViewById(R.id.ll_section_disposed_bottle);
        tvDisposedSubItemTitleNumber = rootView.findViewById(R.id.tv_disposed_sub_item_title_number);
        tvDisposedBottleNumber = rootView.findViewById(R.id.tv_disposed_bottle_no);
        tvLoadedDisposedSubItemTitleStatus = rootView.findViewById(R.id.tv_loaded_disposed_sub_item_title);
        tvDisposedItemSAN = rootView.findViewById(R.id.tv_disposed_item_san);
        tvDisposedItem = rootView.findViewById(R.id.tv_disposed_item);
        tvDisposedManufacturer = rootView.findViewById(R.id.tv_disposed_manufacturer);
        tvDisposedLotNumber = rootView.findViewById(R.id.tv_disposed_lot_number);
        tvDisposedExpiryDate = rootView.findViewById(R.id.tv_disposed_expiry_date);
        tvDisposedLastReceiveDate = rootView.findViewById(R.id.tv_last_receive_date);
        tvDisposedMeasurementUnit = rootView.findViewById(R.id.tv_disposed_unit_of_measurement);
        tvDisposedMinUnitOfMeasurement = rootView.findViewById(R.id.tv_disposed_minimum_unit_of_measurement);
        tvDisposedFactor = rootView.findViewById(R.id.tv_disposed_factor);
        tvDisposedConsumedBySubItem = rootView.findViewById(R.id.tv_disposed_consumed_by_sub_item);

        // The header shows the argument values as given, and a null value shows as empty text.
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        tvAnalyzer.setText(mAnalyzer);

        // Expanding hides the more button and shows the collapse button together with the second
        // section. Collapsing reverses all three, so rlMore and rlLess are never visible together.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMore.setVisibility(View.GONE);
                rlLess.setVisibility(View.VISIBLE);
                llSection2.setVisibility(View.VISIBLE);
            }
        });

        ivLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSection2.setVisibility(View.GONE);
                rlLess.setVisibility(View.GONE);
                rlMore.setVisibility(View.VISIBLE);
            }
        });

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // A scan first hides every result view and the status, so details from the
                // previous item never sit beside a new SAN.
                itemDataView.setVisibility(View.GONE);
                llSection1.setVisibility(View.GONE);
                rlMore.setVisibility(View.GONE);
                llSection2.setVisibility(View.GONE);
                rlLess.setVisibility(View.GONE);
                tvItemLoadStatus.setVisibility(View.INVISIBLE);
                // The scanned text goes through Html.fromHtml, so markup in it becomes styled text
                // and entities are decoded before the text lands in the field.
                metItemSAN.setText(Html.fromHtml(data));
                // A non-empty scan clicks btnScan programmatically, so scanned and typed SANs take
                // the same validation and request path.
                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }
            }

            // Multi-barcode results are ignored on this screen.
            @Override
            public void dataReceived(Set<String> barcodeData) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the flag and clears any earlier error, so a previous empty submission
                // does not block this one.
                isEmpty = false;
                metItemSAN.setError(null);

                // Whitespace-only input trims to empty and is treated as missing.
                itemSAN = metItemSAN.getText().toString().trim();

                if (itemSAN.isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }

                // The request carries only the location, analyzer and location type; branch and
                // processing unit are not sent.
                if (!isEmpty) {
                    mLoadItemOrBottlePresenter.doLoadItemOrBottle(itemSAN, mLocation, mAnalyzer,
                            mLocationType);
                    //clear item SAN field after sending the request
                    metItemSAN.getText().clear();
                }

                // Runs whether or not a request was sent, which hides the old result until
                // showLoadItemOrBottleResult fills it again.
                itemDataView.setVisibility(View.GONE);
                tvItemLoadStatus.setVisibility(View.GONE);
            }
        });

        // Starts with focus on the SAN field, so typed input goes there straight away.
        metItemSAN.requestFocus();

        return rootView;
    }

    @Override
    public void showLoadItemOrBottleResult(APIResult<Item> result) {
        // Nothing is shown unless alertStatus is true and the alert list exists, so a result with
        // alertStatus false shows nothing.
        if (result.alertStatus && result.alerts != null) {

            // All confirmation alerts are handled by one dialog chain, started at the first
            // Confirmation in the list; this flag skips the later ones.
            boolean confirmationAdded = false;

            // Built once before the loop, this list holds only confirmation alerts whose method is
            // not NONE. If every confirmation alert is NONE, the chain gets an empty list and
            // shows nothing.
            List<Alert> confirmationAlerts = getConfirmationAlerts(result.alerts);

            // The other alerts are handled in list order, with one OK dialog per error or warning.
            // For example, [Warning, Confirmation, Confirmation] opens the warning dialog and one
            // confirmation chain. Each Success alert calls setItemData again with the same item,
            // and alert types not matched here are ignored.
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Confirmation && !confirmationAdded) {
                    handleConfirmationAlerts(confirmationAlerts, result.ResultList);
                    confirmationAdded = true;
                } else if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    setItemData(result.ResultList);
                }
            }
        }
    }

    /**
     * A serialized item is handed to LoadBottleFragment, which replaces this fragment in
     * R.id.container. The transaction is added to the back stack so Back returns here, and this
     * fragment's detail views are left untouched. Any other item is rendered inline from
     * lastItemTrack, which is dereferenced without a check.
     */
    private void setItemData(Item itemData) {
        if (itemData.isSerialized) {
            getActivity().getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.container, LoadBottleFragment.
                            newInstance(mLocation, mBranch, mProcessingUnit, mAnalyzer, itemData)).
                    addToBackStack(null).commit();
        } else {
            Utils.hideSoftKeyboard(getActivity(), getView());

            // The details always open collapsed: section1 and the more button shown, section2 and
            // the less button hidden, whatever state the previous item left.
            itemDataView.setVisibility(View.VISIBLE);
            tvItemLoadStatus.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
            llSection1.setVisibility(View.VISIBLE);
            llSection2.setVisibility(View.GONE);
            rlLess.setVisibility(View.GONE);

            // minMeasurementUnit is the single argument of sub_item_title_no. In the next format,
            // bottleNumber and itemFactor fill the two arguments of loaded_bottle_total_number in
            // that order.
            tvSubItemTitleNumber.setText(String.format(getString(R.string.sub_item_title_no),
                    String.valueOf(itemData.lastItemTrack.minMeasurementUnit)));

            tvBottleNumber.setText(String.format(getString(R.string.loaded_bottle_total_number),
                    String.valueOf(itemData.bottleNumber), String.valueOf(itemData.itemFactor)));

            tvItemSAN.setText(itemData.lastItemTrack.itemSAN);
            tvItem.setText(itemData.lastItemTrack.itemName);
            tvLotNumber.setText(itemData.lastItemTrack.lotNumber);
            tvExpiryDate.setText(itemData.lastItemTrack.expiryDate);
            tvManufacturer.setText(itemData.lastItemTrack.manufactureName);
            tvReceiveDate.setText(itemData.lastItemTrack.receiveDate);

            tvOldLocation.setText(itemData.lastItemTrack.oldLocationName);
            tvNewLocation.setText(itemData.lastItemTrack.newLocationName);
            tvOldStatus.setText(getItemStatus(itemData.lastItemTrack.oldStatus));
            tvNewStatus.setText(getItemStatus(itemData.lastItemTrack.newStatus));

            tvMeasurementUnit.setText(itemData.lastItemTrack.measurementUnit);
            tvMinUnitOfMeasurement.setText(itemData.lastItemTrack.minMeasurementUnit);
            tvFactor.setText(String.valueOf(itemData.lastItemTrack.itemFactor));
            tvConsumedBySubItem.setText(itemData.lastItemTrack.consumedBySubItem ?
                    getString(R.string.yes) : getString(R.string.no));

            // 1 = check in, 2 = check out, 3 = dispose
            switch (itemData.lastItemTrack.actionType) {
                // Any other actionType leaves tvAction with its previous text, because the switch
                // has no default branch.
                case Constants.ActionType.CheckIn:
                    tvAction.setText(getString(R.string.check_in_status));
                    break;
                case Constants.ActionType.CheckOut:
                    tvAction.setText(getString(R.string.check_out_status));
                    break;
                case Constants.ActionType.Disposed:
                    tvAction.setText(getString(R.string.dispose_status));
                    break;
            }

            // The image is fetched through the shared Volley image loader held by AppDataManager.
            ivItem.setImageUrl(itemData.imageUrl,
                    AppDataManager.getInstance(null).getImageLoader());

            // The disposed section is hidden explicitly when absent, so it does not keep showing
            // the previous item's disposed data.
            if (itemData.disposedBottle != null) {
                llSectionDisposedBottle.setVisibility(View.VISIBLE);

                // minMeasurementUnit feeds both the status title and the sub-item title. The
                // bottle line combines the disposed bottle number with its item name.
                tvLoadedDisposedSubItemTitleStatus.setText(String.format(getString(R.string.disposed_item_sub_item_status),
                        String.valueOf(itemData.disposedBottle.itemBottleTrack.minMeasurementUnit)));
                tvDisposedSubItemTitleNumber.setText(String.format(getString(R.string.sub_item_title_no),
                        String.valueOf(itemData.disposedBottle.itemBottleTrack.minMeasurementUnit)));
                tvDisposedBottleNumber.setText(String.format(getString(R.string.loaded_disposed_sub_item_number),
                        String.valueOf(itemData.disposedBottle.bottleNumber), String.valueOf(itemData.disposedBottle.itemBottleTrack.itemName)));

                tvDisposedItemSAN.setText(itemData.disposedBottle.itemBottleTrack.itemSAN);
                tvDisposedItem.setText(itemData.disposedBottle.itemBottleTrack.itemName);
                tvDisposedLotNumber.setText(itemData.disposedBottle.itemBottleTrack.lotNumber);
                tvDisposedExpiryDate.setText(itemData.disposedBottle.itemBottleTrack.expiryDate);
                tvDisposedManufacturer.setText(itemData.disposedBottle.itemBottleTrack.manufactureName);
                tvDisposedLastReceiveDate.setText(itemData.disposedBottle.itemBottleTrack.receiveDate);

                tvDisposedMeasurementUnit.setText(itemData.disposedBottle.itemBottleTrack.measurementUnit);
                tvDisposedMinUnitOfMeasurement.setText(itemData.disposedBottle.itemBottleTrack.minMeasurementUnit);
                tvDisposedFactor.setText(String.valueOf(itemData.disposedBottle.itemBottleTrack.itemFactor));
                tvDisposedConsumedBySubItem.setText(itemData.disposedBottle.itemBottleTrack.consumedBySubItem ?
                        getString(R.string.yes) : getString(R.string.no));

            } else {
                llSectionDisposedBottle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a new list, so removals made by handleConfirmationAlerts never touch result.alerts.
     * Input order is kept, and an empty input gives an empty list.
     */
    private List<Alert> getConfirmationAlerts(List<Alert> alerts) {

        List<Alert> confirmationList = new ArrayList<>();

        for (int i = 0; i < alerts.size(); i++) {
            if (alerts.get(i).type == Constants.AlertType.Confirmation && alerts.get(i).confirmationMethod != Constants.ConfirmationMethod.NONE) {
                confirmationList.add(alerts.get(i));
            }
        }

        return confirmationList;
    }

    /**
     * An empty list shows nothing, as no alert asks for confirmation. Alerts are shown from the
     * last one back to the first, and each "load anyway" removes the alert just shown before
     * recursing. Example: for [A, B, C] the dialogs show C, then B, then A. Only
     * accepting A calls doLoadItemAnyWay. If any dialog is dismissed another way, the chain stops
     * and nothing is sent.
     */
    private void handleConfirmationAlerts(final List<Alert> confirmationAlerts, final Item itemData) {
        // Each listener captures the same list object, so every recursive call sees it one alert
        // shorter than the call before.
        if (confirmationAlerts.size() > 1) {
            DialogUtils.showCustomCancelDialog(getString(R.string.confirmation),
                    confirmationAlerts.get(confirmationAlerts.size() - 1).message,
                    getString(R.string.load_anyway), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmationAlerts.remove(confirmationAlerts.size() - 1);
                            handleConfirmationAlerts(confirmationAlerts, itemData);
                        }
                    });
        } else if (!confirmationAlerts.isEmpty()) {
            DialogUtils.showCustomCancelDialog(getString(R.string.confirmation),
                    confirmationAlerts.get(confirmationAlerts.size() - 1).message,
                    getString(R.string.load_anyway), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item from the original result is sent back unchanged. Its
                            // response goes through showLoadItemOrBottleResult again and can start
                            // a new round of alerts.
                            mLoadItemOrBottlePresenter.doLoadItemAnyWay(itemData);
                        }
                    });

        }
    }
}
