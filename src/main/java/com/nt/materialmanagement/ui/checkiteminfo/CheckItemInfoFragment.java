/*
 * Shows details for one item looked up by its SAN, which is typed in or delivered by the scan
 * view. A click on the scan button checks the text, asks CheckItemInfoPresenter for the item and
 * hides all result layouts. The reply reaches validateCheckItemInfo, which shows a dialog for each
 * error or warning alert and renders result.ResultList for a success alert. Rendering picks one of
 * three panels from itemInfoType and fills it through setItem, together with shared unit, factor
 * and GS1 rows. The presenter exists from onCreate, and the input handlers exist only after
 * onCreateView binds them.
 */
package com.nt.materialmanagement.ui.checkiteminfo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.Gs1Adapter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.ItemInfo;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Set;

/**
 * Holds no item data of its own: only bound widgets, the presenter, the current GS1 adapter and
 * one input flag.
 */
public class CheckItemInfoFragment extends Fragment implements CheckItemInfoContract.View {


    //region ...Fields...
    private CheckItemInfoPresenter checkItemInfoPresenter;
    /**
     * Input for the SAN to look up; its text is cleared after each lookup that is sent.
     */
    private MaterialEditText metItemSAN;
    /**
     * Scan source whose received text is written into metItemSAN and then submitted by clicking
     * btnScan.
     */
    private ScanImageView ivScan;
    private Button btnScan;
    private NetworkImageView ivItem;
    /**
     * Grid of GS1 detail entries, two per row, whose adapter is replaced each time setItem runs.
     */
    private RecyclerView rvGs1DetailsSetup;

    private TextView tvFactor;
    /**
     * Fields ending in ValidItemNotSan belong to llValidItemNotSan, those ending in ValidSubItem
     * to llValidSubItem, and those ending in ValidSan to llValidSan; each group is written only
     * for its own itemInfoType.
     */
    private TextView tvItemValidItemNotSan;
    private TextView tvItemSANValidSubItem;
    private TextView tvSubItemBarcodeValidSubItem;
    private TextView tvSubItemBarcodeHeaderValidSubItem;
    private TextView tvSubItemSNHeaderValidSubItem;
    private TextView tvSubItemNumberHeaderValidSubItem;
    private TextView tvSubItemNumberValidSubItem;
    private TextView tvSubItemSNValidSubItem;
    private TextView tvItemValidSubItem;
    private TextView tvManufacturerValidSubItem;
    private TextView tvManufacturerValidItemNotSan;
    private TextView tvStatusValidSubItem;
    private TextView tvLastReceiveDateValidSubItem;
    private TextView tvLocationValidSubItem;
    private TextView tvReturnedValidSan;
    private TextView tvReturnedValidSubItem;
    private TextView tvExpiredValidSan;
    private TextView tvExpiredValidSubItem;
    private TextView tvOrphanedValidSubItem;
    private TextView tvOrphanedValidSan;
    private TextView tvDistributorValidSan;
    private TextView tvDistributorValidSubItem;
    private TextView tvItemValidSan;
    private TextView tvManufacturerValidSan;
    private TextView tvItemSANValidSan;
    private TextView tvStatusValidSan;
    private TextView tvLastReceiveDateValidSan;
    private TextView tvLocationValidSan;
    /**
     * These rows sit outside the three panels and are written for every matched item type.
     */
    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvConsumedBySubItem;
    private LinearLayout llItemInfo;
    private LinearLayout llValidItemNotSan;
    private LinearLayout llValidSubItem;
    private LinearLayout llValidSan;
    /**
     * Each of these views is shown or hidden together with the matching distributor layout in
     * setItem.
     */
    private View vDistributorValidSubItem;
    private View vDistributorValidSan;
    private LinearLayout llDistributorValidSubItem;
    private LinearLayout llDistributorValidSan;
    /**
     * Rebuilt from the newest ItemInfo in setItem; the previous adapter is discarded.
     */
    private Gs1Adapter gs1Adapter;
    //endregion

    private boolean isEmpty = false;

    //region ...Constructors...
    public CheckItemInfoFragment() {

    }
    //endregion

    //region ...Overridden Methods...

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView so the button handler bound there can always reach it.
        checkItemInfoPresenter = new CheckItemInfoPresenter(this);
    }

    @Override
    public void onResume() {
        // Requires the host to be a BaseAppCompatActivity with a support action bar, otherwise the
        // cast fails with ClassCastException; the title is set again every time the fragment
        // resumes.
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().
                setTitle(getString(R.string.fragment_check_item_info));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_item_info, container, false);

        //region ...Binding...
        metItemSAN = view.findViewById(R.id.met_item_san);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        ivItem = view.findViewById(R.id.iv_item);

        rvGs1DetailsSetup= view.findViewById(R.id.rv_gs1);
        // Two columns per row for the GS1 entries.
        rvGs1DetailsSetup.setLayoutManager(new GridLayoutManager(getContext(),2));

        tvItemValidItemNotSan = view.findViewById(R.id.tv_item_ll_valid_not_san);
        tvManufacturerValidItemNotSan = view.findViewById(R.id.tv_manufacturer_ll_valid_not_san);

        tvSubItemBarcodeValidSubItem = view.findViewById(R.id.tv_sub_item_barcode_ll_valid_sub_Item);
        tvSubItemNumberValidSubItem = view.findViewById(R.id.tv_sub_item_no_ll_valid_sub_item);
        tvSubItemSNValidSubItem = view.findViewById(R.id.tv_sub_item_SN_ll_valid_sub_item);
        tvItemSANValidSubItem = view.findViewById(R.id.tv_item_san_ll_valid_sub_item);
        tvItemValidSubItem = view.findViewById(R.id.tv_item_ll_valid_sub_item);
        tvManufacturerValidSubItem = view.findViewById(R.id.tv_manufacturer_ll_valid_sub_item);
        tvLastReceiveDateValidSubItem = view.findViewById(R.id.tv_last_receive_date_ll_valid_sub_item);
        tvLocationValidSubItem = view.findViewById(R.id.tv_location_ll_valid_sub_item);
        tvStatusValidSubItem = view.findViewById(R.id.tv_status_ll_valid_sub_item);
        tvExpiredValidSubItem = view.findViewById(R.id.tv_expired_ll_valid_sub_item);
        tvReturnedValidSubItem = view.findViewById(R.id.tv_returned_ll_valid_sub_item);
        tvOrphanedValidSubItem = view.findViewById(R.id.tv_orphaned_ll_valid_sub_item);
        tvDistributorValidSubItem = view.findViewById(R.id.tv_distributor_ll_valid_sub_item);
        // Paired with llDistributorValidSubItem; setItem shows or hides both together.
        vDistributorValidSubItem = view.findViewById(R.id.vDistributorValidBottle);

        tvSubItemBarcodeHeaderValidSubItem = view.findViewById(R.id.tv_sub_item_barcode_header_ll_valid_sub_item);
        tvSubItemNumberHeaderValidSubItem = view.findViewById(R.id.tv_sub_item_no_header_ll_valid_sub_item);
        tvSubItemSNHeaderValidSubItem = view.findViewById(R.id.tv_sub_item_SN_header_ll_valid_sub_item);

        tvItemSANValidSan = view.findViewById(R.id.tv_item_san_ll_valid_san);
        tvItemValidSan = view.findViewById(R.id.tv_item_ll_valid_san);
        tvManufacturerValidSan = view.findViewById(R.id.tv_manufacturer_ll_valid_san);
        tvLastReceiveDateValidSan = view.findViewById(R.id.tv_last_receive_date_ll_valid_san);
        tvLocationValidSan = view.findViewById(R.id.tv_location_ll_valid_san);
        tvStatusValidSan = view.findViewById(R.id.tv_status_ll_valid_san);
        tvExpiredValidSan = view.findViewById(R.id.tv_expired_ll_valid_san);
        tvReturnedValidSan = view.findViewById(R.id.tv_returned_ll_valid_san);
        tvOrphanedValidSan = view.findViewById(R.id.tv_orphaned_ll_valid_san);
        tvDistributorValidSan = view.findViewById(R.id.tv_distributor_ll_valid_san);
        vDistributorValidSan = view.findViewById(R.id.vDistributorValidSan);

        tvMeasurementUnit = view.findViewById(R.id.tv_unit_of_measurement);
        tvMinUnitOfMeasurement = view.findViewById(R.id.tv_minimum_unit_of_measurement);
        tvFactor = view.findViewById(R.id.tv_factor);
        tvConsumedBySubItem = view.findViewById(R.id.tv_consumed_by_sub_item);

        llValidItemNotSan = view.findViewById(R.id.ll_valid_not_san);
        llValidSubItem = view.findViewById(R.id.ll_valid_sub_item);
        llValidSan = view.findViewById(R.id.ll_valid_san);
        llItemInfo = view.findViewById(R.id.ll_item_info);
        llDistributorValidSubItem = view.findViewById(R.id.ll_distributor_valid_sub_item);
        llDistributorValidSan = view.findViewById(R.id.ll_distributor_valid_san);

        //endregion

        metItemSAN.requestFocus();

        // isEmpty is reset on every click, so an earlier empty submission cannot block this one. A
        // blank or whitespace-only entry sets the required-field error and sends nothing.
        // Otherwise the trimmed text is sent, so an entry of "  A1 " is sent as "A1", and the
        // field is cleared. All four result layouts are hidden in both cases, so an old result
        // never stays on screen beside a validation error.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isEmpty = false;
                metItemSAN.setError(null);

                String itemSAN = metItemSAN.getText().toString().trim();
                if (itemSAN.isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    checkItemInfoPresenter.doCheckItemInfo(itemSAN);
                    metItemSAN.getText().clear();
                }

                // The layouts are hidden after the request call is made; a result becomes visible
                // again only through showCheckItemInfoResult.
                llValidItemNotSan.setVisibility(View.GONE);
                llValidSubItem.setVisibility(View.GONE);
                llValidSan.setVisibility(View.GONE);
                llItemInfo.setVisibility(View.GONE);

            }
        });

        // Scanned text passes through Html.fromHtml, so any HTML markup in it is turned into
        // styled text and entities are decoded. A non-empty scan then triggers performClick,
        // reusing the button's check-and-submit path, so the trimmed field text is what gets sent,
        // not the raw data.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {

                metItemSAN.setText(Html.fromHtml(data));

                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }
            }

            // Multi-value scans are ignored on this screen.
            @Override
            public void dataReceived(Set<String> multipleData) {

            }
        }, false);


        return view;
    }
    //endregion

    //region ...Stub Methods...

    @Override
    public void showCheckItemInfoResult(ItemInfo itemInfo) {
        // The outer container is made visible even when itemInfoType matches none of the cases. In
        // that case no panel shows and setItem is not called, so the image, shared rows and GS1
        // grid keep their previous contents.
        llItemInfo.setVisibility(View.VISIBLE);
        // item info type: 1 = item with SAN, 2 = item without SAN, 3 = sub item
        switch (itemInfo.itemInfoType) {
            // Each case shows exactly one panel and hides the other two before filling it, so
            // changing types between lookups never leaves two panels visible.
            case Constants.ItemInfo.VALID_ITEM_MANUFACTURER_SERIAL:
                llValidItemNotSan.setVisibility(View.VISIBLE);

                llValidSan.setVisibility(View.GONE);
                llValidSubItem.setVisibility(View.GONE);

                setItem(itemInfo);
                break;
            case Constants.ItemInfo.VALID_ITEM_SAN:
                llValidSan.setVisibility(View.VISIBLE);

                llValidSubItem.setVisibility(View.GONE);
                llValidItemNotSan.setVisibility(View.GONE);

                setItem(itemInfo);
                break;
            case Constants.ItemInfo.VALID_SUB_ITEM_CODE:
                llValidSubItem.setVisibility(View.VISIBLE);

                llValidSan.setVisibility(View.GONE);
                llValidItemNotSan.setVisibility(View.GONE);

                setItem(itemInfo);
                break;
        }

    }


    @Override
    public void validateCheckItemInfo(APIResult<ItemInfo> result) {
        // The presenter forwards any reply with a non-null alerts list, but only alertStatus true
        // is acted on here; otherwise nothing is shown.
        if (result.alertStatus && result.alerts != null) {
            // alert type: 1 = error, 3 = warning, 0 = none
            for (int i = 0; i < result.alerts.size(); i++) {
                // Alerts are handled one by one in list order. Two error alerts open two dialogs,
                // every Success alert renders result.ResultList, and alerts of any other type are
                // skipped.
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    showCheckItemInfoResult(result.ResultList);

                }

            }

        }
    }

    private void setItem(ItemInfo itemInfo) {

        // The image URL is loaded through the image loader returned by AppDataManager.
        ivItem.setImageUrl(itemInfo.imageUrl, AppDataManager.getInstance(null).getImageLoader());
        // Only the panel matching itemInfoType gets text; the fields of the other panels keep
        // whatever an earlier lookup wrote, while staying hidden.
        switch (itemInfo.itemInfoType) {
            // This type fills just the name and the manufacturer; status, dates, location, flags
            // and distributor are not written for it.
            case Constants.ItemInfo.VALID_ITEM_MANUFACTURER_SERIAL:
                tvItemValidItemNotSan.setText(itemInfo.itemName);
                tvManufacturerValidItemNotSan.setText(itemInfo.manufacturer);
                break;
            case Constants.ItemInfo.VALID_ITEM_SAN:
                tvItemValidSan.setText(itemInfo.itemName);
                tvManufacturerValidSan.setText(itemInfo.manufacturer);
                tvItemSANValidSan.setText(itemInfo.itemSAN);
                tvStatusValidSan.setText(getItemStatus(itemInfo.status));
                tvLastReceiveDateValidSan.setText(Utils.formatDate(itemInfo.lastReceiveDate));
                // Joins the branch and location names with a hyphen, so branch Main and location
                // Shelf 2 give Main-Shelf 2; a null name appears as the text null through string
                // concatenation.
                tvLocationValidSan.setText(itemInfo.branchName + "-" + itemInfo.locationName);
                setReturnedData(itemInfo,tvReturnedValidSan);

                if (itemInfo.expired) {
                    tvExpiredValidSan.setText(getString(R.string.true_status));
                } else {
                    tvExpiredValidSan.setText(getString(R.string.false_status));
                }
                if (itemInfo.orphaned) {
                    tvOrphanedValidSan.setText(getString(R.string.true_status));
                } else {
                    tvOrphanedValidSan.setText(getString(R.string.false_status));
                }
                // The distributor row and its paired view are shown only for a non-null
                // distributor and are hidden otherwise, so a row from a previous item does not
                // stay on screen.
                if (itemInfo.distributor != null) {
                    tvDistributorValidSan.setText(String.valueOf(itemInfo.distributor));
                    vDistributorValidSan.setVisibility(View.VISIBLE);
                    llDistributorValidSan.setVisibility(View.VISIBLE);
                } else {
                    vDistributorValidSan.setVisibility(View.GONE);
                    llDistributorValidSan.setVisibility(View.GONE);
                }
                break;
            case Constants.ItemInfo.VALID_SUB_ITEM_CODE:
                tvSubItemBarcodeValidSubItem.setText(itemInfo.bottleBarcode);
                tvSubItemNumberValidSubItem.setText(itemInfo.bottleNumber);
                tvSubItemSNValidSubItem.setText(itemInfo.bottleSerialNumber);
                tvItemValidSubItem.setText(itemInfo.itemName);
                tvManufacturerValidSubItem.setText(itemInfo.manufacturer);
                tvItemSANValidSubItem.setText(itemInfo.itemSAN);
                tvStatusValidSubItem.setText(getItemStatus(itemInfo.status));
                tvLastReceiveDateValidSubItem.setText(Utils.formatDate(itemInfo.lastReceiveDate));
                tvLocationValidSubItem.setText(itemInfo.branchName + "-" + itemInfo.locationName);
                // The header strings are format templates that receive minMeasurementUnit, so
                // these labels follow the item's smallest unit.
                tvSubItemBarcodeHeaderValidSubItem.setText
                        (String.format(getString(R.string.sub_item_barcode_title), itemInfo.minMeasurementUnit));
                tvSubItemNumberHeaderValidSubItem.setText
                        (String.format(getString(R.string.sub_item_number_title), itemInfo.minMeasurementUnit));
                tvSubItemSNHeaderValidSubItem.setText
                        (String.format(getString(R.string.sub_item_san_title), itemInfo.minMeasurementUnit));

                setReturnedData(itemInfo,tvReturnedValidSubItem);

                if (itemInfo.expired) {
                    tvExpiredValidSubItem.setText(getString(R.string.true_status));
                } else {
                    tvExpiredValidSubItem.setText(getString(R.string.false_status));
                }
                if (itemInfo.orphaned) {
                    tvOrphanedValidSubItem.setText(getString(R.string.true_status));
                } else {
                    tvOrphanedValidSubItem.setText(getString(R.string.false_status));
                }
                if (itemInfo.distributor != null) {
                    tvDistributorValidSubItem.setText(String.valueOf(itemInfo.distributor));
                    vDistributorValidSubItem.setVisibility(View.VISIBLE);
                    llDistributorValidSubItem.setVisibility(View.VISIBLE);
                } else {
                    vDistributorValidSubItem.setVisibility(View.GONE);
                    llDistributorValidSubItem.setVisibility(View.GONE);
                }
                break;
        }

        // Written after the type switch for every matched type, so these rows always reflect the
        // latest item.
        tvMeasurementUnit.setText(itemInfo.measurementUnit);
        tvMinUnitOfMeasurement.setText(itemInfo.minMeasurementUnit);
        tvFactor.setText(String.valueOf(itemInfo.itemFactor));
        tvConsumedBySubItem.setText(getString(itemInfo.consumedBySubItem ? R.string.yes : R.string.no));

        // A fresh Gs1Adapter is built for each item and set on the grid, replacing the previous
        // list instead of updating it in place.
        gs1Adapter=new Gs1Adapter(getContext(),itemInfo.gs1DetailsSetupList);
        rvGs1DetailsSetup.setAdapter(gs1Adapter);

    }

    /**
     * Maps a status id to its string resource. An id matching none of the three cases returns the
     * empty string, so the status row shows blank rather than failing.
     */
    public String getItemStatus(int itemStatusId) {
        String status = "";
        // item status: 1 = new, 2 = active, 3 = disposed
        switch (itemStatusId) {
            case Constants.ItemStatus.New:
                status = getString(R.string.new_item_status);
                break;
            case Constants.ItemStatus.Active:
                status = getString(R.string.active_item_status);
                break;
            case Constants.ItemStatus.Disposed:
                status = getString(R.string.disposed_item_status);
                break;
        }
        return status;
    }

    /**
     * returned takes precedence over toBeReturned: with both true the label is the returned text,
     * and only when both are false is the no string used.
     */
    private void setReturnedData(ItemInfo itemInfo,TextView returnedTextView){

        if (itemInfo.returned) {
            returnedTextView.setText(getString(R.string.returned));
        } else if (itemInfo.toBeReturned) {
            returnedTextView.setText(getString(R.string.to_be_returned));
        } else {
            returnedTextView.setText(getString(R.string.no));
        }
    }
    //endregion
}
