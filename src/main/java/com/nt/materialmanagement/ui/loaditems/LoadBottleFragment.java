/*
 * Shows a screen for loading a bottle of a known item onto an analyzer: newInstance packs
 * location, branch, processing unit, analyzer and the Item into arguments, onCreate unpacks them
 * and builds the presenter, and onCreateView fills the header from the item's last track. A scan
 * or button press sets the entered barcode on that same Item and sends it through
 * LoadBottlePresenter.doLoadBottle, whose result returns in showLoadBottleResult. Error and
 * warning alerts open dialogs; a success alert fills the loaded-bottle section and, when present,
 * a disposed-bottle section, both hidden again at each new scan or press.
 */
package com.nt.materialmanagement.ui.loaditems;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseItemInfoMenuFragment;
import com.nt.materialmanagement.base.Gs1Adapter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Set;

public class LoadBottleFragment extends BaseItemInfoMenuFragment implements LoadBottleContract.View {

    /**
     * Bundle keys shared by newInstance and onCreate; changing one on only one side leaves that
     * value null after creation.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    private static final String ARG_ANALYZER = "analyzer";
    private static final String ARG_LOAD_ITEM = "LOAD_ITEM";
    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;
    private String mAnalyzer;
    /**
     * Created in onCreate with this fragment as its view, so results come back through
     * showLoadBottleResult.
     */
    private LoadBottlePresenter mLoadBottlePresenter;

    /**
     * Result section for the loaded bottle; hidden at each scan or press and shown only by
     * setItemData.
     */
    private LinearLayout llSection2;
    /**
     * Result section for a disposed bottle; shown only when the success response carries
     * disposedBottle.
     */
    private LinearLayout llSectionDisposedBottle;
    private TextView tvLocation;
    private TextView tvBranch;
    private TextView tvProcessingUnit;
    private TextView tvAnalyzer;
    private TextView tvItemSAN;
    private TextView tvItem;
    private TextView tvLotNumber;
    private TextView tvExpiryDate;
    private TextView tvManufacturer;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvAction;
    private NetworkImageView ivItem;
    private TextView tvBottleSN;
    private TextView tvFactor;
    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvConsumedBySubItem;
    private TextView tvLoadedBottleNumber;
    private TextView tvLoadedBottleLotNumber;
    private TextView tvLoadedDisposedStatusTitle;
    private TextView tvBottleBarcode;
    private TextView tvSubItemBarcodeTitle;
    private TextView tvSubItemNumberTitle;
    private TextView tvSubItemSNTitle;
    private TextView tvSubItemLotNumberTitle;

    private TextView tvDisposedManufacturer;
    private TextView tvDisposedBottleBarcode;
    private TextView tvDisposedItemSAN;
    private TextView tvDisposedLotNumber;
    private TextView tvDisposedExpiryDate;
    private TextView tvDisposedMeasurementUnit;
    private TextView tvDisposedMinUnitOfMeasurement;
    private TextView tvDisposedFactor;
    private TextView tvDisposedConsumedBySubItem;
    private TextView tvDisposedSubItemTitleBarcode;
    private TextView tvDisposedLastReceiveDate;

    private MaterialEditText metBottleBarcode;
    private Button btnScan;
    /**
     * Validation flag reset at the start of each button press and set when the trimmed barcode is
     * empty; while set, the request is not sent.
     */
    private boolean isEmpty = false;
    /**
     * Item from the arguments; the same object is reused as the request payload, with
     * bottleBarcode overwritten on every accepted press.
     */
    private Item item;

    private RecyclerView rvGs1DetailsSetupForLoadedItem;
    private Gs1Adapter gs1AdapterForLoadedItem;
    private ScanImageView ivScan;


    /**
     * Puts the inputs in the argument Bundle rather than in constructor fields, so the framework
     * can restore them if it recreates the fragment; the item is stored as Serializable.
     */
    public static LoadBottleFragment newInstance(String location, String branch, String processingUnit,
                                                 String analyzer, Item item) {
        LoadBottleFragment fragment = new LoadBottleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        args.putString(ARG_ANALYZER, analyzer);
        args.putSerializable(ARG_LOAD_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor the framework uses when recreating the fragment; inputs arrive
     * through the newInstance arguments instead.
     */
    public LoadBottleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all inputs stay null; onCreateView then reads item.lastItemTrack
        // directly, so the fragment must be created through newInstance with a non-null item that
        // has a last track.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
            item = (Item) getArguments().getSerializable(ARG_LOAD_ITEM);
        }

        mLoadBottlePresenter = new LoadBottlePresenter(this);
    }

    @Override
    public void onResume() {
        // Sets the action bar title on each resume; the host activity must be a
        // BaseAppCompatActivity for the cast to hold.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_load_bottle_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_bottle, container, false);

        rvGs1DetailsSetupForLoadedItem = view.findViewById(R.id.rv_loaded_sub_item_gs1);

        // Two columns for the GS1 detail grid that setItemData fills.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvGs1DetailsSetupForLoadedItem.setLayoutManager(gridLayoutManager);

        metBottleBarcode = view.findViewById(R.id.met_bottle_barcode);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvProcessingUnit = view.findViewById(R.id.tv_processing_unit);
        tvAnalyzer = view.findViewById(R.id.tv_analyzer);
        tvItemSAN = view.findViewById(R.id.tv_item_san);
        tvItem = view.findViewById(R.id.tv_item);
        tvBottleBarcode = view.findViewById(R.id.tv_bottle_barcode);
        tvLoadedBottleNumber = view.findViewById(R.id.tv_loaded_bottle_no);
        tvBottleSN = view.findViewById(R.id.tv_bottle_sn);
        tvLotNumber = view.findViewById(R.id.tv_lot_number);
        tvLoadedBottleLotNumber = view.findViewById(R.id.tv_loaded_bottle_lot_no);
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date);
        tvManufacturer = view.findViewById(R.id.tv_manufacturer);

        tvSubItemBarcodeTitle = view.findViewById(R.id.tv_sub_item_barcode_title);
        tvSubItemNumberTitle = view.findViewById(R.id.tv_sub_item_number_title);
        tvSubItemSNTitle = view.findViewById(R.id.tv_sub_item_sn_title);
        tvSubItemLotNumberTitle = view.findViewById(R.id.tv_sub_item_lot_number_title);

        llSection2 = view.findViewById(R.id.ll_section2);
        tvOldLocation = view.findViewById(R.id.tv_old_location);
        tvNewLocation = view.findViewById(R.id.tv_new_location);
        tvOldStatus = view.findViewById(R.id.tv_old_status);
        tvNewStatus = view.findViewById(R.id.tv_new_status);
        tvAction = view.findViewById(R.id.tv_action);
        ivItem = view.findViewById(R.id.iv_item);
        tvMeasurementUnit = view.findViewById(R.id.tv_unit_of_measurement);
        tvMinUnitOfMeasurement = view.findViewById(R.id.tv_minimum_unit_of_measurement);
        tvFactor = view.findViewById(R.id.tv_factor);
        tvConsumedBySubItem = view.findViewById(R.id.tv_consumed_by_sub_item);

        llSectionDisposedBottle = view.findViewById(R.id.ll_section_disposed_bottle);
        tvLoadedDisposedStatusTitle = view.findViewById(R.id.tv_loaded_disposed_sub_item_title);
        tvDisposedSubItemTitleBarcode = view.findViewById(R.id.tv_disposed_sub_item_title_barcode);
        tvDisposedBottleBarcode = view.findViewById(R.id.tv_disposed_bottle_barcode);
        tvDisposedItemSAN = view.findViewById(R.id.tv_disposed_item_san);
        tvDisposedManufacturer = view.findViewById(R.id.tv_disposed_manufacturer);
        tvDisposedLotNumber = view.findViewById(R.id.tv_disposed_lot_number);
        tvDisposedExpiryDate = view.findViewById(R.id.tv_disposed_expiry_date);
        tvDisposedMeasurementUnit = view.findViewById(R.id.tv_disposed_unit_of_measurement);
        tvDisposedMinUnitOfMeasurement = view.findViewById(R.id.tv_disposed_minimum_unit_of_measurement);
        tvDisposedFactor = view.findViewById(R.id.tv_disposed_factor);
        tvDisposedConsumedBySubItem = view.findViewById(R.id.tv_disposed_consumed_by_sub_item);
        tvDisposedLastReceiveDate = view.findViewById(R.id.tv_last_receive_date);

        // Header fields come from the arguments and the item as passed in, before any load
        // request; setItemData later overwrites the SAN and name with the response's values.
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        tvAnalyzer.setText(mAnalyzer);
        tvItemSAN.setText(item.lastItemTrack.itemSAN);
        tvItem.setText(item.lastItemTrack.itemName);
        tvLotNumber.setText(item.lastItemTrack.lotNumber);
        // A null or empty expiry date shows as blank; anything else goes through Utils.formatDate.
        if (item.lastItemTrack.expiryDate != null && !item.lastItemTrack.expiryDate.isEmpty()) {
            tvExpiryDate.setText(Utils.formatDate(item.lastItemTrack.expiryDate));
        } else {
            tvExpiryDate.setText("");
        }
        tvManufacturer.setText(item.lastItemTrack.manufactureName);
        ivItem.setImageUrl(item.imageUrl, AppDataManager.getInstance(null).getImageLoader());

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {

            @Override
            public void dataReceived(String scannedText) {
                // Clears the previous result before the new barcode is shown.
                llSection2.setVisibility(View.GONE);
                llSectionDisposedBottle.setVisibility(View.GONE);
                // Scanned text is parsed as HTML before it is placed in the field, so the button
                // press reads back the parsed text, not the raw scan.
                metBottleBarcode.setText(Html.fromHtml(scannedText));
                if (scannedText != null && !scannedText.isEmpty()) {
                    // Only non-empty scans trigger the press, which reuses its validation and
                    // request path.
                    btnScan.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> listOfValues) {}

        }, false);
        // Gives the barcode field initial focus.
        metBottleBarcode.requestFocus();

        btnScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clear the flag and any old error first, so a previous empty submission neither
                // blocks nor marks this one.
                isEmpty = false;
                metBottleBarcode.setError(null);

                // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and
                // fails validation.
                String bottleBarcode = metBottleBarcode.getText().toString().trim();

                // Hide old results before the request, so data from the previous bottle is not
                // shown while the new one loads or if it fails.
                llSection2.setVisibility(View.GONE);
                llSectionDisposedBottle.setVisibility(View.GONE);

                if (bottleBarcode.isEmpty()) {
                    isEmpty = true;
                    metBottleBarcode.setError(getString(R.string.this_field_is_required));
                }
                if (!isEmpty) {
                    Utils.hideSoftKeyboard(getActivity(), getView());
                    // The barcode travels on the field item itself, so the object passed to the
                    // presenter is the one this fragment keeps.
                    item.bottleBarcode = bottleBarcode;
                    mLoadBottlePresenter.doLoadBottle(item);
                    // Clearing after dispatch readies the field for the next scan; the request
                    // already holds the barcode.
                    metBottleBarcode.getText().clear();
                }
            }
        });
        return view;
    }

    @Override
    public void showLoadBottleResult(APIResult<Item> result) {
        if (result.alertStatus && result.alerts != null) {
            for (int i = 0; i < result.alerts.size(); i++) {
                // alert types: 1 = error, 3 = warning, 0 = success
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    // Uses the response item, not the one this fragment sent, to fill the result
                    // sections.
                    setItemData(result.ResultList);
                }
            }
        }
    }

    /**
     * Fills the loaded-bottle section from the response item; the parameter shadows the field, so
     * every read here is from the response, while the field still holds the request item.
     */
    private void setItemData(Item item) {
        Utils.hideSoftKeyboard(getActivity(), getView());
        llSection2.setVisibility(View.VISIBLE);
        // Sub-item column titles embed the minimum measurement unit, so they change with each
        // loaded item.
        tvSubItemBarcodeTitle.setText(String.format(getString(R.string.sub_item_barcode_title), item.lastItemTrack.minMeasurementUnit));
        tvSubItemSNTitle.setText(String.format(getString(R.string.sub_item_san_title), item.lastItemTrack.minMeasurementUnit));
        tvSubItemLotNumberTitle.setText(String.format(getString(R.string.sub_item_lot_number_title), item.lastItemTrack.minMeasurementUnit));
        tvSubItemNumberTitle.setText(String.format(getString(R.string.sub_item_number_title),item.lastItemTrack.minMeasurementUnit));
        tvBottleBarcode.setText(item.bottleBarcode);
        // Fills the total-count string with bottleNumber then itemFactor as text; for example 3
        // and 10 become "3" and "10" in the string's two placeholders, in that order.
        tvLoadedBottleNumber.setText(String.format(getString(R.string.loaded_bottle_total_number), String.valueOf(item.bottleNumber), String.valueOf(item.itemFactor)));
        tvBottleSN.setText(item.bottleSAN);
        tvLoadedBottleLotNumber.setText(item.bottleLotNumber);
        tvItemSAN.setText(item.lastItemTrack.itemSAN);
        tvItem.setText(item.lastItemTrack.itemName);
        tvOldLocation.setText(item.lastItemTrack.oldLocationName);
        tvNewLocation.setText(item.lastItemTrack.newLocationName);
        // Status codes become text through the inherited getItemStatus.
        tvOldStatus.setText(getItemStatus(item.lastItemTrack.oldStatus));
        tvNewStatus.setText(getItemStatus(item.lastItemTrack.newStatus));
        tvMeasurementUnit.setText(item.lastItemTrack.measurementUnit);
        tvMinUnitOfMeasurement.setText(item.lastItemTrack.minMeasurementUnit);
        tvFactor.setText(String.valueOf(item.lastItemTrack.itemFactor));
        tvConsumedBySubItem.setText(item.lastItemTrack.consumedBySubItem ? getString(R.string.yes) : getString(R.string.no));
        // action types: 1 = check in, 2 = check out, 3 = dispose
        switch (item.lastItemTrack.actionType) {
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
        ivItem.setImageUrl(item.imageUrl, AppDataManager.getInstance(null).getImageLoader());
        // A fresh adapter per result replaces the previous bottle's GS1 list instead of adding to
        // it.
        gs1AdapterForLoadedItem = new Gs1Adapter(getContext(), item.gs1DetailsSetupList);
        rvGs1DetailsSetupForLoadedItem.setAdapter(gs1AdapterForLoadedItem);
        // Without a disposed bottle this section stays hidden, since each scan or press hid it
        // before the request.
        if (item.disposedBottle != null) {
            llSectionDisposedBottle.setVisibility(View.VISIBLE);
            tvLoadedDisposedStatusTitle.setText(String.format(getString(R.string.disposed_item_sub_item_status), String.valueOf(item.disposedBottle.itemBottleTrack.minMeasurementUnit)));
            tvDisposedSubItemTitleBarcode.setText(String.format(getString(R.string.sub_item_barcode_title), String.valueOf(item.disposedBottle.itemBottleTrack.minMeasurementUnit)));
            tvDisposedBottleBarcode.setText(item.disposedBottle.bottleBarCode);
            tvDisposedItemSAN.setText(item.disposedBottle.itemBottleTrack.itemSAN);
            tvDisposedLotNumber.setText(item.disposedBottle.itemBottleTrack.lotNumber);
            // Same blank-or-formatted rule as the header expiry date.
            if (item.disposedBottle.itemBottleTrack.expiryDate != null && !item.disposedBottle.itemBottleTrack.expiryDate.isEmpty()) {
                tvDisposedExpiryDate.setText(Utils.formatDate(item.disposedBottle.itemBottleTrack.expiryDate));
            } else {
                tvDisposedExpiryDate.setText("");
            }
            tvDisposedManufacturer.setText(item.disposedBottle.itemBottleTrack.manufactureName);
            tvDisposedLastReceiveDate.setText(Utils.formatDate(item.disposedBottle.itemBottleTrack.receiveDate));
            tvDisposedMeasurementUnit.setText(item.disposedBottle.itemBottleTrack.measurementUnit);
            tvDisposedMinUnitOfMeasurement.setText(item.disposedBottle.itemBottleTrack.minMeasurementUnit);
            tvDisposedFactor.setText(String.valueOf(item.disposedBottle.itemBottleTrack.itemFactor));
            tvDisposedConsumedBySubItem.setText(item.disposedBottle.itemBottleTrack.consumedBySubItem ? getString(R.string.yes) : getString(R.string.no));
        }
    }
}
