/*
 * Lets the user type or scan an item SAN and unload that item or bottle for the location and
 * analyzer given as arguments. The four context strings are written into the Bundle by
 * newInstance, read back in onCreate, shown in onCreateView, and sent to the presenter with the
 * SAN when the scan button is clicked. The presenter answers through showUnloadItemOrBottleResult,
 * which walks the returned alerts: error and warning alerts open dialogs, a type 2 alert replaces
 * this screen with UnLoadBottleFragment, and a success alert fills the item panel through
 * setItemData. Scanner input goes through the same button click, so typed and scanned SANs are
 * checked the same way.
 */
package com.nt.materialmanagement.ui.unloaditems;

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
import com.nt.materialmanagement.models.Item;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Set;

/**
 * {@link BaseLogoutMenuFragment} to unload items or Bottle
 *
 * @see UnloadItemOrBottlePresenter
 */
public class UnloadItemOrBottleFragment extends BaseLogoutMenuFragment implements UnloadItemOrBottleContract.View {

    /**
     * Bundle keys used both by newInstance, which writes them, and by onCreate, which reads them.
     * Renaming a key on only one side leaves the matching field null.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    private static final String ARG_ANALYZER = "analyzer";

    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;
    private String mAnalyzer;
    /**
     * Holds the result of the empty-input check. Each button click resets it to false first, so an
     * earlier empty attempt cannot block a later valid one.
     */
    private boolean isEmpty = false;

    /**
     * Any SAN value
     */
    private MaterialEditText metItemSAN;
    private ScanImageView ivScan;
    private Button btnScan;
    private Button btnLoadedBottles;
    private TextView tvLocation;
    private TextView tvBranch;
    private TextView tvProcessingUnit;
    private TextView tvAnalyzer;
    private TextView tvItemLoadStatus;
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
    private TextView tvMeasurementUnit;
    private TextView tvMinUnitOfMeasurement;
    private TextView tvExpiryDate;
    private TextView tvManufacturer;
    private TextView tvReceiveDate;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvAction;
    private NetworkImageView ivItem;
    private TextView tvFactor;
    private TextView tvConsumedBySubItem;

    /**
     * Presenter instance for {@link UnloadItemOrBottleContract.Presenter}
     */
    private UnloadItemOrBottlePresenter mUnloadItemOrBottlePresenter;

    /**
     * Required empty constructor
     */
    public UnloadItemOrBottleFragment() {
    }

    /**
     * @return A new instance of fragment UnloadItemOrBottleFragment.
     */
    public static UnloadItemOrBottleFragment newInstance(String location, String branch, String processingUnit, String analyzer) {
        // The values are kept in the arguments Bundle rather than set on fields, so they survive
        // the system recreating the fragment; onCreate reads them back from there.
        UnloadItemOrBottleFragment fragment = new UnloadItemOrBottleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        args.putString(ARG_ANALYZER, analyzer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
            mAnalyzer = getArguments().getString(ARG_ANALYZER);
        }
        // The presenter is created here, before onCreateView installs the button listener that
        // calls it.
        mUnloadItemOrBottlePresenter = new UnloadItemOrBottlePresenter(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // The title is set on every resume, so it is restored when the user comes back from a
        // fragment pushed on the back stack. The host activity is cast to BaseAppCompatActivity to
        // reach its support action bar.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_unload_item_bottle_title));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_unload_item_or_bottle, container, false);
        // These lookups fill the view fields that the listeners below and setItemData use later.
        metItemSAN = view.findViewById(R.id.met_item_san);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        btnLoadedBottles = view.findViewById(R.id.btn_loaded_bottles);
        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvProcessingUnit = view.findViewById(R.id.tv_processing_unit);
        tvAnalyzer = view.findViewById(R.id.tv_analyzer);
        tvItemLoadStatus = view.findViewById(R.id.item_unload_status);
        itemDataView = view.findViewById(R.id.item_data);
        llSection1 = view.findViewById(R.id.ll_section1);
        ivMore = view.findViewById(R.id.iv_more);
        rlMore = view.findViewById(R.id.rl_more);
        llSection2 = view.findViewById(R.id.ll_section2);
        ivLess = view.findViewById(R.id.iv_less);
        rlLess = view.findViewById(R.id.rl_less);
        tvBottleNumber = view.findViewById(R.id.tv_bottle_no);
        tvSubItemTitleNumber = view.findViewById(R.id.tv_sub_item_title_number);
        tvItemSAN = view.findViewById(R.id.tv_item_san);
        tvItem = view.findViewById(R.id.tv_item);
        tvLotNumber = view.findViewById(R.id.tv_lot_number);
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date);
        tvManufacturer = view.findViewById(R.id.tv_manufacturer);
        tvReceiveDate = view.findViewById(R.id.tv_receive_date);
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
        // Shows the context passed in through newInstance; each value is null if no arguments were
        // set.
        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);
        tvProcessingUnit.setText(mProcessingUnit);
        tvAnalyzer.setText(mAnalyzer);
        // Expanding shows section 2 and swaps the More control for Less. The Less handler below
        // reverses this, so these two handlers never leave both controls visible.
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
        // Gives the SAN field focus so that typed input lands in it without a tap.
        metItemSAN.requestFocus();

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // The scanned text is put into the field before the click, because the click
                // handler reads the SAN from the field and not from data. A null or empty scan
                // fills the field but sends no request.
                metItemSAN.setText(Html.fromHtml(data));
                if (data != null && !data.isEmpty()) {
                    btnScan.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> set) {

            }
        }, false);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed before the check, so for example "  " becomes "" and shows
                // the required-field error instead of sending a request.
                isEmpty = false;
                metItemSAN.setError(null);
                String itemSAN = metItemSAN.getText().toString().trim();
                if (itemSAN.isEmpty()) {
                    isEmpty = true;
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                }
                if (!isEmpty) {
                    // The request runs asynchronously and the field is cleared at once, so the
                    // result is handled later in showUnloadItemOrBottleResult without the SAN that
                    // was typed.
                    mUnloadItemOrBottlePresenter.doUnloadItemOrBottle(itemSAN, mLocation, mAnalyzer);
                    metItemSAN.getText().clear();
                }


                // Hides the previous item panel and status on every click, even when validation
                // fails, so an earlier result is not shown next to a new SAN.
                itemDataView.setVisibility(View.GONE);
                tvItemLoadStatus.setVisibility(View.GONE);

            }
        });

        btnLoadedBottles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Added to the back stack so that Back returns to this screen.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new LoadedBottlesFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }

    /**
     * Shows the panel collapsed, with section 1 and More visible and section 2 and Less hidden.
     * Most values are read from item.lastItemTrack, so it must be non-null here.
     */
    private void setItemData(Item item) {
        itemDataView.setVisibility(View.VISIBLE);
        llSection1.setVisibility(View.VISIBLE);
        rlMore.setVisibility(View.VISIBLE);
        tvItemLoadStatus.setVisibility(View.VISIBLE);
        llSection2.setVisibility(View.GONE);
        rlLess.setVisibility(View.GONE);
        // Both the status line and the sub-item title put minMeasurementUnit into their format
        // strings, turned into text with String.valueOf.
        tvItemLoadStatus.setText(String.format(getString(R.string.item_bottle_unload_status), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        tvSubItemTitleNumber.setText(String.format(getString(R.string.sub_item_title_no), String.valueOf(item.lastItemTrack.minMeasurementUnit)));
        // Uses bottleNumber and itemFactor from the item itself, whereas the factor field below
        // uses lastItemTrack.itemFactor. For example, bottleNumber 3 and itemFactor 10 fill the
        // format's two placeholders with "3" and "10".
        tvBottleNumber.setText(String.format(getString(R.string.loaded_bottle_total_number), String.valueOf(item.bottleNumber), String.valueOf(item.itemFactor)));
        tvItemSAN.setText(item.lastItemTrack.itemSAN);
        tvItem.setText(item.lastItemTrack.itemName);
        tvLotNumber.setText(item.lastItemTrack.lotNumber);
        tvMeasurementUnit.setText(item.lastItemTrack.measurementUnit);
        tvMinUnitOfMeasurement.setText(item.lastItemTrack.minMeasurementUnit);
        tvFactor.setText(String.valueOf(item.lastItemTrack.itemFactor));
        // Turns the boolean into the localized yes or no string.
        tvConsumedBySubItem.setText(getString(item.lastItemTrack.consumedBySubItem ? R.string.yes : R.string.no));
        // Expiry date is optional: null or empty shows blank, and only a present value is
        // formatted. The receive date below is always passed to Utils.formatDate.
        if (item.lastItemTrack.expiryDate != null && !item.lastItemTrack.expiryDate.isEmpty()) {
            tvExpiryDate.setText(Utils.formatDate(item.lastItemTrack.expiryDate));
        } else {
            tvExpiryDate.setText("");
        }
        tvManufacturer.setText(item.lastItemTrack.manufactureName);
        tvReceiveDate.setText(Utils.formatDate(item.lastItemTrack.receiveDate));
        tvOldLocation.setText(item.lastItemTrack.oldLocationName);
        tvNewLocation.setText(item.lastItemTrack.newLocationName);
        tvOldStatus.setText(getItemStatus(item.lastItemTrack.oldStatus));
        tvNewStatus.setText(getItemStatus(item.lastItemTrack.newStatus));
        // 1 = check in, 2 = check out
        switch (item.lastItemTrack.actionType) {
            // Action codes other than these two leave tvAction unchanged, so it keeps the text of
            // the previously shown item.
            case Constants.ActionType.CheckIn:
                tvAction.setText(getString(R.string.check_in_status));
                break;
            case Constants.ActionType.CheckOut:
                tvAction.setText(getString(R.string.check_out_status));
                break;
        }
        // The image is fetched through the image loader held by the AppDataManager singleton.
        ivItem.setImageUrl(item.imageUrl, AppDataManager.getInstance(null).getImageLoader());
    }

    @Override
    public void showUnloadItemOrBottleResult(APIResult<Item> result) {
        // Alerts are handled only when alertStatus is true; otherwise the result does nothing on
        // screen.
        if (result.alertStatus) {
            // Alerts are handled in list order, so one result can open several dialogs and also
            // navigate or fill the panel.
            for (int i = 0; i < result.alerts.size(); i++) {
                // alert types: 0 = success, 1 = error, 2 = confirm, 3 = warning
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.
                            showOkDialog(getString(R.string.error),
                                    result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.
                            showOkDialog(getString(R.string.warning),
                                    result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == 2) {
                    // Hands the returned item and the four context values to UnLoadBottleFragment,
                    // replacing this screen. The transaction is added to the back stack, so Back
                    // returns here.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, UnLoadBottleFragment.newInstance(mLocation, mBranch, mProcessingUnit, mAnalyzer, result.ResultList))
                            .addToBackStack(null).commit();
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    // On success the single Item in ResultList fills the detail panel.
                    setItemData(result.ResultList);
                }
            }
        }
    }
}
