/*
 * Runs the location lookup for the scan screen and stores the IDs from a successful result.
 * doScanLocationId runs the request inside BasePresenter's progressDialogWrapper and passes
 * successful responses to the view. The view then calls doSaveClientUserData, which copies four
 * IDs from the result's Location into AppDataManager.
 */
package com.nt.materialmanagement.ui.scanlocation;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Location;

public class ScanLocationPresenter extends BasePresenter implements ScanLocationContract.Presenter {

    private ScanLocationContract.View mScanLocationView;

    public ScanLocationPresenter(ScanLocationContract.View scanLocationView) {
        mScanLocationView = scanLocationView;
    }

    @Override
    public void doScanLocationId(final String scannedId) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).scanLocation(scannedId, new RequestCallback<Location>() {
                    @Override
                    public void callbackSuccess(APIResult<Location> data) {
                        // A response with a null alerts list never reaches the view, so the screen
                        // shows nothing for it.
                        if (data.alerts != null) {
                            mScanLocationView.validateScannedLocationResult(data);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        // Failures go to the base presenter's handler, and the view is not called.
                        handleRequestError(error);
                    }
                });
            }
        });
    }

    @Override
    public void doSaveClientUserData(APIResult<Location> data) {
        // The view calls this only for a Success alert, when ResultList is expected to hold the
        // scanned location.
        AppDataManager.getInstance(null).saveRequestWebLocation(data.ResultList.requestDeviceAccessId);
        AppDataManager.getInstance(null).saveUserLocationId(data.ResultList.userLocationId);
        AppDataManager.getInstance(null).saveLocationId(data.ResultList.locationId);
        AppDataManager.getInstance(null).saveAnalyzerId(data.ResultList.analyzerId);
    }

}
