/*
 * Screen where the user types or scans a SAN and sends it to the presenter with the dispose
 * location and the abnormal-dispose checkbox state. The presenter answers through
 * showDisposeItemResult, which handles every alert in the reply. A success fills the item panel,
 * error, info and warning alerts open dialogs, and a confirmation opens the bottles dialog
 * targeted at this fragment. That dialog's result comes back through onActivityResult and fills
 * the same panel through setItemData. Each submission hides the panel first, so an earlier item
 * does not stay on view while the next reply is awaited.
 */
package com.nt.materialmanagement.ui.disposeitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.nt.materialmanagement.models.Alert;
import com.nt.materialmanagement.models.DisposeEntity;
import com.nt.materialmanagement.models.LastItemTrack;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Set;

/**
 * Screen for disposing an item by its SAN, typed or scanned, at the dispose location given in the
 * arguments. When the server asks for bottle counts or a reason with credentials, the dispose
 * bottles dialog takes over and hands the disposed item back through onActivityResult.
 */
public class DisposeItemFragment extends BaseLogoutMenuFragment implements DisposeItemContract.View {

    /**
     * Argument keys for the location, branch and processing-unit names, read back in onCreate.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private static final String ARG_PROCESSING_UNIT = "processing_unit";
    /**
     * Matched in onActivityResult to recognise the bottles dialog's result.
     */
    private static final int REQUEST_CODE_DISPOSE_BOTTLES = 1;

    private MaterialEditText metItemSAN;
    private CheckBox cbAbnormalDispose;
    private Button btnDispose;
    private LinearLayout itemDataView;
    private TextView tvItemSAN;
    private TextView tvItem;
    private TextView tvManufacturer;
    private TextView tvLotNumber;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private TextView tvOldStatus;
    private TextView tvNewStatus;
    private TextView tvActiveBottles;
    private TextView tvNewBottles;
    private NetworkImageView ivItem;
    private RecyclerView rvGs1DetailsSetup;

    /**
     * Names taken from the arguments; mLocation is also the location name that the dispose request
     * sends.
     */
    private String mLocation;
    private String mBranch;
    private String mProcessingUnit;

    private DisposeItemPresenter mDisposeItemPresenter;

    public DisposeItemFragment() {
        // Required empty public constructor
    }

    /**
     * The names go into the arguments bundle rather than fields, so they survive the system
     * re-creating the fragment.
     */
    public static DisposeItemFragment newInstance(String location, String branch, String processingUnit) {
        DisposeItemFragment fragment = new DisposeItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        args.putString(ARG_PROCESSING_UNIT, processingUnit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // The title is set on each resume, so it comes back whenever this screen is shown again;
        // the cast needs a BaseAppCompatActivity host that has an action bar.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_dispose_item_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three names stay null, and their text views show empty text.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
            mProcessingUnit = getArguments().getString(ARG_PROCESSING_UNIT);
        }
        // One presenter per fragment instance, kept across view re-creation.
        mDisposeItemPresenter = new DisposeItemPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispose_item, container, false);

        ((TextView) view.findViewById(R.id.tv_location)).setText(mLocation);
        ((TextView) view.findViewById(R.id.tv_branch)).setText(mBranch);
        ((TextView) view.findViewById(R.id.tv_processing_unit)).setText(mProcessingUnit);
        metItemSAN = view.findViewById(R.id.met_item_san);
        ScanImageView ivScan = view.findViewById(R.id.iv_scan);
        cbAbnormalDispose = view.findViewById(R.id.cb_abnormal_dispose);
        btnDispose = view.findViewById(R.id.btn_dispose);
        itemDataView = view.findViewById(R.id.item_data);
        tvItemSAN = view.findViewById(R.id.tv_item_san);
        tvItem = view.findViewById(R.id.tv_item);
        tvManufacturer = view.findViewById(R.id.tv_manufacturer);
        tvLotNumber = view.findViewById(R.id.tv_lot_number);
        tvOldLocation = view.findViewById(R.id.tv_old_location);
        tvNewLocation = view.findViewById(R.id.tv_new_location);
        tvOldStatus = view.findViewById(R.id.tv_old_status);
        tvNewStatus = view.findViewById(R.id.tv_new_status);
        tvActiveBottles = view.findViewById(R.id.tv_active_bottles);
        tvNewBottles = view.findViewById(R.id.tv_new_bottles);
        ivItem = view.findViewById(R.id.iv_item);
        rvGs1DetailsSetup = view.findViewById(R.id.rv_gs1);
        // Two columns, so the GS1 cells fill the grid two to a row.
        rvGs1DetailsSetup.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Focus starts in the SAN field, so typing goes straight into it.
        metItemSAN.requestFocus();

        // A scanned code is set as the SAN text and, when non-empty, triggers the Dispose button,
        // so a scan submits without another tap; the set callback does nothing here.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // Html.fromHtml renders markup and entities instead of showing them literally; for
                // example, "&amp;" becomes "&".
                metItemSAN.setText(Html.fromHtml(data));
                if (data != null && !data.isEmpty())
                    btnDispose.performClick();
            }

            @Override
            public void dataReceived(Set<String> items) {

            }
        }, false);

        btnDispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the last error and hides the item panel before validating, so neither
                // lingers from an earlier submission.
                metItemSAN.setError(null);
                itemDataView.setVisibility(View.GONE);
                // The SAN is trimmed, so input of only spaces counts as empty and gets the
                // required-field error without a request.
                String itemSAN = metItemSAN.getText().toString().trim();
                if (itemSAN.isEmpty()) {
                    metItemSAN.setError(getString(R.string.this_field_is_required));
                } else {
                    // progressDialogWrapper runs the request off the main thread, so the keyboard
                    // is hidden right away while the reply is still pending.
                    mDisposeItemPresenter.doDisposeItem(itemSAN, mLocation, cbAbnormalDispose.isChecked());
                    Utils.hideSoftKeyboard(getContext(), view);
                }
            }
        });

        return view;
    }

    @Override
    public void showDisposeItemResult(APIResult<DisposeEntity> result) {
        // Alert types: 0 = disposed, 1 = error, 2 = info, 3 = warning, 4 = the server needs bottle
        // counts (confirmation method 4) or a reason with credentials (other methods).
        if (result.alertStatus && result.alerts != null) {
            // Alerts are handled one by one in list order, so one reply can fill the panel and
            // also open dialogs; with alertStatus false or no alerts, nothing changes and the
            // panel stays hidden from the click.
            for (Alert alert : result.alerts) {
                if (alert.type == Constants.AlertType.Success) {
                    // For a success, ResultList carries the DisposeEntity; setItemData needs its
                    // disposedItem and lastItemTrack to be set.
                    setItemData(result.ResultList);
                } else if (alert.type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), alert.message);
                } else if (alert.type == Constants.AlertType.Info) {
                    DialogUtils.showOkDialog(getString(R.string.info), alert.message);
                } else if (alert.type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), alert.message);
                } else if (alert.type == Constants.AlertType.Confirmation) {
                    // The dialog gets the same entity and the alert's confirmation method, which
                    // decides whether it asks for bottle counts or for a reason with credentials.
                    DisposeBottlesDialogFragment dialog = DisposeBottlesDialogFragment.newInstance(result.ResultList, alert.confirmationMethod);
                    // Routes the dialog's result to this fragment's onActivityResult under
                    // REQUEST_CODE_DISPOSE_BOTTLES.
                    dialog.setTargetFragment(this, REQUEST_CODE_DISPOSE_BOTTLES);
                    // The tag records which kind was shown: NEW_ACTIVE_BOTTLES for
                    // active_new_sub_item, CONFIRM_DISPOSE_BOTTLE for any other method.
                    dialog.show(getActivity().getSupportFragmentManager(), alert.confirmationMethod == Constants.ConfirmationMethod.active_new_sub_item
                            ? Constants.DisposeItemDialoge.NEW_ACTIVE_BOTTLES : Constants.DisposeItemDialoge.CONFIRM_DISPOSE_BOTTLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries the disposed item, under ITEM_DATA_EXTRA; a cancel leaves the
        // screen as it is, with the panel hidden.
        if (requestCode == REQUEST_CODE_DISPOSE_BOTTLES && resultCode == Activity.RESULT_OK) {
            setItemData((DisposeEntity) data.getSerializableExtra(Constants.ITEM_DATA_EXTRA));
        }
    }

    /**
     * Shows the disposed item and clears the SAN field for the next entry.
     */
    private void setItemData(DisposeEntity disposeEntity) {
        LastItemTrack track = disposeEntity.disposedItem.lastItemTrack;
        // Resetting the SAN and the checkbox readies the form for the next item, so the abnormal
        // flag applies to one submission only.
        metItemSAN.getText().clear();
        cbAbnormalDispose.setChecked(false);
        itemDataView.setVisibility(View.VISIBLE);

        tvItemSAN.setText(track.itemSAN);
        tvItem.setText(track.itemName);
        tvManufacturer.setText(track.manufactureName);
        tvLotNumber.setText(track.lotNumber);
        tvOldLocation.setText(track.oldLocationName);
        tvNewLocation.setText(track.newLocationName);
        // Status ids are mapped by getItemStatus; an id outside new, active and disposed shows
        // empty text.
        tvOldStatus.setText(getItemStatus(track.oldStatus));
        tvNewStatus.setText(getItemStatus(track.newStatus));
        // String.valueOf makes the count plain text for the view.
        tvActiveBottles.setText(String.valueOf(disposeEntity.activeBottleCount));
        tvNewBottles.setText(String.valueOf(disposeEntity.newBottleCount));

        // A fresh adapter per disposal replaces the previous item's GS1 cells; a null list gives
        // an empty grid.
        rvGs1DetailsSetup.setAdapter(new Gs1Adapter(getContext(), disposeEntity.disposedItem.gs1DetailsSetupList));
        // NetworkImageView fetches the URL through the shared loader and its 20-entry bitmap
        // cache.
        ivItem.setImageUrl(disposeEntity.imageUrl, AppDataManager.getInstance(null).getImageLoader());
    }
}
