/*
 * Pairs the scan-location screen with its presenter: the presenter sends lookup results to the
 * view, which may ask the presenter to store them.
 */
package com.nt.materialmanagement.ui.scanlocation;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Location;

public interface ScanLocationContract {
    interface View {
        void validateScannedLocationResult(APIResult<Location> result);
    }

    interface Presenter {
        void doScanLocationId(String locationId);
        void doSaveClientUserData(APIResult<Location> result);
    }
}
