/*
 * Lets the user type or scan a location ID and opens the home screen that fits that location. A
 * button click checks that the field is not blank and then passes the trimmed ID to the presenter.
 * The presenter answers through validateScannedLocationResult. Error, warning and inactive alerts
 * show dialogs. A success alert saves the location's IDs through the presenter and replaces this
 * screen with one chosen by location type. A scan fills the field and clicks the button itself, so
 * typed and scanned input pass the same check.
 */
package com.nt.materialmanagement.ui.scanlocation;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Location;
import com.nt.materialmanagement.ui.analyzerhome.AnalyzerHomeFragment;
import com.nt.materialmanagement.ui.checkinoutitems.CheckInOutItemsFragment;
import com.nt.materialmanagement.ui.disposeitem.DisposeItemFragment;
import com.nt.materialmanagement.ui.storehome.StoreHomeFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;

import java.util.Set;

public class ScanLocationFragment extends BaseLogoutMenuFragment implements ScanLocationContract.View {

    // UI References
    private TextInputLayout tilLocationId;
    private ScanImageView ivScan;
    private Button btnScan;

    private ScanLocationPresenter mScanLocationPresenter;
    /**
     * Set again on every click, so a blank entry earlier does not block a later valid one.
     */
    private boolean isEmpty = false;

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_scan_location_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists and holds this fragment as its view, so results come back
        // to validateScannedLocationResult.
        mScanLocationPresenter = new ScanLocationPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scan_location, container, false);

        tilLocationId = v.findViewById(R.id.til_location_id);
        ivScan = v.findViewById(R.id.iv_scan);
        btnScan = v.findViewById(R.id.btn_scan);

        tilLocationId.requestFocus();
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // The scanned text goes through Html.fromHtml, so any tags or entities in it
                // become styled text before the field shows it.
                tilLocationId.getEditText().setText(Html.fromHtml(data));
                if(data!=null && !data.isEmpty()){
                    // performClick runs the listener below, so a scan gets the same blank check
                    // and lookup as a manual press; an empty scan only fills the field.
                    btnScan.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> data) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the old error are cleared first, so an error from a previous blank
                // attempt disappears once valid text is submitted.
                isEmpty = false;
                tilLocationId.setError(null);

                // The text is trimmed before the test, so a field holding only spaces, such as "
                // ", becomes "" and shows the required-field error.
                if (tilLocationId.getEditText().getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    tilLocationId.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    mScanLocationPresenter.doScanLocationId(tilLocationId.getEditText().getText().toString().trim());
                    // The keyboard is hidden only when a request is sent; after a blank entry it
                    // stays open so the user can type.
                    Utils.hideSoftKeyboard(getActivity(), getView());
                }
            }
        });

        return v;
    }

    @Override
    public void validateScannedLocationResult(APIResult<Location> result) {
        // If alertStatus is false, or alerts is null, nothing is shown and the user stays on this
        // screen.
        if (result.alertStatus) {
            if (result.alerts != null) {
                // Alerts are handled in list order, so several alerts open several dialogs, and
                // each Success alert saves and navigates again.
                for (int i = 0; i < result.alerts.size(); i++) {
                    if (result.alerts.get(i).type == Constants.AlertType.Error)
                        DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                    else if (result.alerts.get(i).type == Constants.AlertType.Warning)
                        DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                    else if (result.alerts.get(i).type == Constants.AlertType.InActive)
                        DialogUtils.showOkDialog(getString(R.string.inactive), result.alerts.get(i).message);
                    else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                        // The IDs are written before the fragment transaction is committed, so
                        // they are already saved when the next screen is built.
                        mScanLocationPresenter.doSaveClientUserData(result);
                        showScannedLocationResult(result.ResultList);
                    }
                }
            }
        }
    }

    private void showScannedLocationResult(Location location) {
        // The location type picks the next screen, and an unlisted type leaves the user here.
        // Store, manual-operation and analyzer screens replace this one without a back stack
        // entry, so back does not return to scanning. Lab and dispose screens are added to the
        // back stack. Manual operations and analyzer both open AnalyzerHomeFragment and differ
        // only in the last argument, false versus true.
        switch (location.locationType) {
            case Constants.LocationType.StoreSubStore:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, StoreHomeFragment.newInstance(location.locationName, location.branchName, location.processingUnit, location.analyzer)).commit();
                break;
            case Constants.LocationType.LabLocation:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CheckInOutItemsFragment.newInstance(location.locationName, location.branchName, location.processingUnit)).addToBackStack(null).commit();
                break;
            case Constants.LocationType.ManualOperations:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AnalyzerHomeFragment.newInstance(location.locationName, location.branchName, location.processingUnit, location.analyzer, false)).commit();
                break;
            case Constants.LocationType.Analyzer:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AnalyzerHomeFragment.newInstance(location.locationName, location.branchName, location.processingUnit, location.analyzer, true)).commit();
                break;
            case Constants.LocationType.DisposeLocation:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, DisposeItemFragment.newInstance(location.locationName, location.branchName, location.processingUnit)).addToBackStack(null).commit();
                break;
        }
    }
}
