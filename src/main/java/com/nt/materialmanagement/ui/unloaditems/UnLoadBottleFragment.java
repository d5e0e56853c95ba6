/*
 * Sends an unload request for one bottle of an item and shows what the server returns. newInstance
 * packs the location, branch, processing unit, analyzer and Item into the arguments Bundle, and
 * onCreate unpacks them and creates the presenter. onCreateView binds the views, fills the header
 * from the passed item's lastItemTrack and wires the scanner and button. A click validates the
 * barcode, writes it into the shared item and hands it to the presenter. The presenter answers
 * through showUnLoadBottleResult, which shows dialogs for error and warning alerts and fills the
 * lower result section on success.
 */
package com.nt.materialmanagement.ui.unloaditems;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseItemInfoMenuFragment;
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

/**
 * the unLoad bottle fragment
 *
 * UnLoadBottleFragment
 */
public class UnLoadBottleFragment extends BaseItemInfoMenuFragment implements UnLoadBottleContract.View {

    /**
     * Keys shared by newInstance and onCreate; renaming one means changing both sides, or the
     * value reads back as null.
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
     * Item passed in through the arguments; its bottleBarcode is overwritten on every valid
     * submit, and the same object is sent each time.
     */
    private Item item;

    private MaterialEditText metBottleBarcode;
    private ScanImageView ivScan;
    private Button btnScan;
    private TextView tvLocation;
    private TextView tvBranch;
    private TextView tvProcessingUnit;
    private TextView tvAnalyzer;
    private TextView tvItemLoadStatus;
    private TextView tvSubItemTitleBarcode;
    private TextView tvSubItemTitleNumber;
    private TextView tvSubItemTitleSN;
    private TextView tvSubItemTitleLotNumber;
    private TextView tvItemSAN;
    private TextView tvItem;
    private TextView tvBottleBarcode;
    private TextView tvLoadedBottleNumber;
    private TextView tvBottleSAN;
    private TextView tvLotNumber;
    private TextView tvLoadedBottleLotNumber;
    private TextView tvExpiryDate;
    private TextView tvManufacturer;
    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvFactor;
    private TextView tvConsumedBySubItem;

    /**
     * Container for the result rows; it is hidden whenever new input starts and shown only by
     * setItemData.
     */
    private LinearLayout llSection2;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvAction;
    private NetworkImageView ivItem;

    /**
     * Validation flag for the current click; it is reset at the start of every click, so it
     * carries nothing between clicks.
     */
    private boolean isEmpty = false;

    /**
     * use this factory method to create a new instance of this fragment using the provided parameters
     *
     * @param location parameter 1
     * @param branch parameter 2
     * @param processingUnit parameter 3
     * @param analyzer parameter 4
     * @param item parameter 5
     * @return A new instance of fragment UnLoadBottleFragment
     */
    public static UnLoadBottleFragment newInstance(String location, String branch,
                                                 String processingUnit, String analyzer, Item item) {
        // Values travel through the arguments Bundle rather than constructor fields, so they are
        // restored when the framework recreates the fragment; the Item therefore has to be
        // Serializable.
        UnLoadBottleFragment fragment = new UnLoadBottleFragment();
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
     * Created in onCreate, which runs before onCreateView, so the button handler always has a
     * presenter to call.
     */
    private UnLoadBottlePresenter mUnLoadBottlePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
            // onCreateView reads item and item.lastItemTrack without checks, so the arguments must
            // supply an Item that has a lastItemTrack.
            item = (Item)getArguments().getSerializable(ARG_LOAD_ITEM);
        }
        mUnLoadBottlePresenter = new UnLoadBottlePresenter(this);
    }

    @Override
    public void onResume() {
        // Casts the host to BaseAppCompatActivity, so this fragment must be shown inside an
        // activity of that type.
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar()
                .setTitle(getString(R.string.fragment_unload_bottle_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_un_load_bottle, container, false);

        metBottleBarcode = rootView.findViewById(R.id.met_bottle_barcode);
        ivScan = rootView.findViewById(R.id.iv_scan);
        btnScan = rootView.findViewById(R.id.btn_scan);

        tvLocation = rootView.findViewById(R.id.tv_location);
        tvBranch = rootView.findViewById(R.id.tv_branch);
        tvProcessingUnit = rootView.findViewById(R.id.tv_processing_unit);
        tvAnalyzer = rootView.findViewById(R.id.tv_analyzer);
        tvItemLoadStatus = rootView.findViewById(R.id.tv_item_unload_status);
        tvSubItemTitleBarcode = rootView.findViewById(R.id.tv_sub_item_title_barcode);
        tvSubItemTitleNumber = rootView.findViewById(R.id.tv_sub_item_title_number);
        tvSubItemTitleSN = rootView.findViewById(R.id.tv_sub_item_sn_title);
        tvSubItemTitleLotNumber = rootView.findViewById(R.id.tv_sub_item_title_lot_number);
        tvItemSAN = rootView.findViewById(R.id.tv_item_san);
        tvItem = rootView.findViewById(R.id.tv_item);
        tvBottleBarcode = rootView.findViewById(R.id.tv_bottle_barcode);
        tvLoadedBottleNumber = rootView.findViewById(R.id.tv_loaded_bottle_no);
        tvBottleSAN = rootView.findViewById(R.id.tv_bottle_san);
        tvLotNumber = rootView.findViewById(R.id.tv_lot_number);
        tvLoadedBottleLotNumber = rootView.findViewById(R.id.tv_loaded_bottle_lot_no);
        tvExpiryDate = rootView.findViewById(R.id.tv_expiry_date);
        tvManufacturer = rootView.findViewById(R.id.tv_manufacturer);
        tvMeasurementUnit = rootView.findViewById(R.id.tv_unit_of_measurement);
        tvMinUnitOfMeasurement = rootView.findViewById(R.id.tv_minimum_unit_of_measurement);
        tvFactor = rootView.findViewById(R.id.tv_factor);
        tvConsumedBySubItem = rootView.findViewById(R.id.tv_consumed_by_sub_item);

        llSection2 = rootView.findViewById(R.id.ll_section2);
        tvOldLocation = rootView.findViewById(R.id.tv_old_location);
        tvNewLocation = rootView.findViewById(R.id.tv_new_location);
        tvOldStatus = rootView.findViewById(R.id.tv_old_status);
        tvNewStatus = rootView.findViewById(R.id.tv_new_status);
        tvAction = rootView.findViewById(R.id.tv_action);

        ivItem = rootView.findViewById(R.id.iv_item);
        // Loads the picture of the passed item through the image loader held by AppDataManager.
        ivItem.setImageUrl(item.imageUrl, AppDataManager.getInstance(null).getImageLoader());

        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        tvAnalyzer.setText(mAnalyzer);
        // The header starts from the item's last track and is overwritten with server data in
        // setItemData.
        tvItemSAN.setText(item.lastItemTrack.itemSAN);
        tvItem.setText(item.lastItemTrack.itemName);
        tvLotNumber.setText(item.lastItemTrack.lotNumber);
        tvExpiryDate.setText(item.lastItemTrack.expiryDate);
        tvManufacturer.setText(item.lastItemTrack.manufactureName);

        // Puts focus on the barcode field so the first typed input goes there.
        metBottleBarcode.requestFocus();

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String code) {
                // Hides the previous result before the new code is shown, so stale data never sits
                // beside a new barcode.
                llSection2.setVisibility(View.GONE);

                metBottleBarcode.setText(Html.fromHtml(code));

                // Only a non-empty scan triggers the button; a null or empty scan leaves the field
                // for manual entry and sends nothing.
                if (code != null && !code.isEmpty()){
                    btnScan.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> barcodeDataList) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty = false;

                // Clears any earlier required-field error before checking again.
                metBottleBarcode.setError(null);

                String bottleBarcode = metBottleBarcode.getText().toString().trim();

                // The text is trimmed first, so whitespace-only input such as "   " becomes "" and
                // counts as empty.
                if (bottleBarcode.isEmpty()){
                    isEmpty = true;
                    metBottleBarcode.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty){
                    Utils.hideSoftKeyboard(getActivity(), getView());

                    // Writes the barcode into the shared item, which is the object the presenter
                    // sends.
                    item.bottleBarcode = bottleBarcode;

                    // No value is returned here; the response arrives through
                    // showUnLoadBottleResult.
                    mUnLoadBottlePresenter.doUnLoadBottle(item);

                    // Empties the field after sending so the next scan starts blank.
                    metBottleBarcode.getText().clear();
                }

                // Runs whether or not the input was valid.
                llSection2.setVisibility(View.GONE);

            }
        });

        return rootView;
    }

    @Override
    public void showUnLoadBottleResult(APIResult<Item> result) {
        // When alertStatus is false nothing is shown. Otherwise each alert is handled in order, so
        // two error alerts give two dialogs, and a success alert fills the result section.
        if (result.alertStatus) {
            for (int i = 0; i < result.alerts.size(); i++) {
                // alert types: 1 = error, 3 = warning, 0 = success info
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                }
                else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    // ResultList is used as a single Item here.
                    setItemData(result.ResultList);
                }
            }
        }

    }

    /**
     * The parameter shadows the field, so every value shown comes from the server's item and not
     * from the one passed in the arguments.
     */
    private void setItemData(Item item){
        Utils.hideSoftKeyboard(getActivity(), getView());

        llSection2.setVisibility(View.VISIBLE);

        // Each title is built from its format string with minMeasurementUnit as the argument.
        tvItemLoadStatus.setText(String.format(getString(R.string.item_bottle_unload_status), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        tvSubItemTitleBarcode.setText(String.format(getString(R.string.sub_item_barcode_title), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        tvSubItemTitleNumber.setText(String.format(getString(R.string.sub_item_number_title), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        tvSubItemTitleSN.setText(String.format(getString(R.string.sub_item_san_title), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        tvSubItemTitleLotNumber.setText(String.format(getString(R.string.sub_item_lot_number_title), String.valueOf(item.lastItemTrack.minMeasurementUnit)));

        tvBottleBarcode.setText(item.bottleBarcode);
        // Two arguments, taken from the item itself rather than its track: with bottleNumber 3 and
        // itemFactor 10, the format receives "3" and "10".
        tvLoadedBottleNumber.setText(String.format(getString(R.string.loaded_bottle_total_number), String.valueOf(item.bottleNumber), String.valueOf(item.itemFactor)));
        tvBottleSAN.setText(item.bottleSAN);
        tvLoadedBottleLotNumber.setText(item.bottleLotNumber);

        tvMeasurementUnit.setText(item.lastItemTrack.measurementUnit);
        tvMinUnitOfMeasurement.setText(item.lastItemTrack.minMeasurementUnit);
        // The factor shown here comes from lastItemTrack, unlike the itemFactor used in the
        // loaded-bottle count above.
        tvFactor.setText(String.valueOf(item.lastItemTrack.itemFactor));
        // Turns the boolean into the localized yes or no string.
        tvConsumedBySubItem.setText(getString(item.lastItemTrack.consumedBySubItem ? R.string.yes : R.string.no));

        // Refreshes the header with the server's values.
        tvItemSAN.setText(item.lastItemTrack.itemSAN);
        tvItem.setText(item.lastItemTrack.itemName);
        tvOldLocation.setText(item.lastItemTrack.oldLocationName);
        tvNewLocation.setText(item.lastItemTrack.newLocationName);
        // Status codes are turned into display text by getItemStatus.
        tvOldStatus.setText(getItemStatus(item.lastItemTrack.oldStatus));
        tvNewStatus.setText(getItemStatus(item.lastItemTrack.newStatus));
        // action types: 1 = check in, 2 = check out
        switch (item.lastItemTrack.actionType) {
            case Constants.ActionType.CheckIn:
                tvAction.setText(getString(R.string.check_in_status));
                break;
            case Constants.ActionType.CheckOut:
                tvAction.setText(getString(R.string.check_out_status));
                break;
        }

        // Reloads the picture from the returned item.
        ivItem.setImageUrl(item.imageUrl, AppDataManager.getInstance(null).getImageLoader());
    }
}
