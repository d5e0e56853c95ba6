/*
 * Loads the reference data and runs the scan and submit requests behind the dispatch-list screen.
 * Each do method wraps an AppDataManager request in progressDialogWrapper, passes successful
 * results to the view and sends failures to handleRequestError. doGetLocations also filters the
 * returned locations and remembers the entry matching AppDataManager's location id, which
 * getCurrentLocation then returns. Scan and submit results reach the view only when the result
 * carries an alert status with alerts.
 */
package com.nt.materialmanagement.ui.generatedispatchlist;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.Reason;
import com.nt.materialmanagement.models.ReceiveItemSAN;
import com.nt.materialmanagement.utilities.Constants;

import java.util.Iterator;
import java.util.List;

public class GenerateDispatchListPresenter extends BasePresenter implements GenerateDispatchListContract.Presenter {
    private GenerateDispatchListContract.View mGenerateDispatchListView;
    /**
     * Set only by doGetLocations; it is null before the first call, after a failed or empty reply,
     * or when no returned location matches the current location id.
     */
    private LocationLite currentLocation;

    public GenerateDispatchListPresenter(GenerateDispatchListContract.View mGenerateDispatchListView) {
        this.mGenerateDispatchListView = mGenerateDispatchListView;
    }

    @Override
    public void doGetBranches() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getBranches(new RequestCallback<Branch>() {
                    @Override
                    public void callbackSuccess(APIResult<Branch> result) {
                        // A reply with a null entity list leaves the view untouched rather than
                        // showing an empty list.
                        if (result.entityList != null) {
                            mGenerateDispatchListView.showBranches(result.entityList);
                        }
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });
            }
        });
    }

    @Override
    public void doGetLocations(final String branchId) {
        // Cleared before the request so that a location from an earlier branch is not returned
        // while the new one loads, or if the request fails.
        currentLocation = null;
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getLocations(branchId,new RequestCallback<LocationLite>() {
                    @Override
                    public void callbackSuccess(APIResult<LocationLite> result) {
                        if (result.entityList != null) {
                            // Keep only locations of type 1 or 2, other than the current one
                            Iterator<LocationLite> iterator = result.entityList.iterator();
                            while (iterator.hasNext()) {
                                LocationLite location = iterator.next();
                                // Checked before the filter below, so the current location is
                                // recorded even though it is then removed from the list that is
                                // shown.
                                if(location.id == AppDataManager.getInstance(null).getLocationId())
                                    currentLocation = location;
                                // With current id 7 and a reply of A (id 5, StoreSubStore), B (id
                                // 7, LabLocation) and C (id 9, another type), A stays, B is kept
                                // as currentLocation but removed, and C is removed.
                                if ((location.locationTypeId == Constants.LocationType.StoreSubStore || location.locationTypeId == Constants.LocationType.LabLocation) && location.id != AppDataManager.getInstance(null).getLocationId()) {
                                    continue;
                                } else {
                                    // Removing through the iterator allows deleting from
                                    // entityList while looping; removing from a list such as
                                    // ArrayList directly would throw
                                    // ConcurrentModificationException on the next step.
                                    iterator.remove();
                                }
                            }
                            // The view receives the same list object, now filtered in place.
                            mGenerateDispatchListView.showLocations(result.entityList);
                        }
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });
            }
        });
    }

    @Override
    public void doGetReturnReasons() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getReturnReasons(new RequestCallback<Reason>() {
                    @Override
                    public void callbackSuccess(APIResult<Reason> result) {
                        if(result.entityList != null) {
                            mGenerateDispatchListView.showReturnReasons(result.entityList);

                        }
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });
            }
        });
    }

    @Override
    public void doGetScannedItem(final String san, final boolean isAbnormalReturn, final List<CheckInDispatchListItem> scannedListItems) {
        // The SAN is wrapped in a request object and made final so the anonymous callback classes
        // can capture it.
        final ReceiveItemSAN receiveItemSAN = new ReceiveItemSAN();
        receiveItemSAN.san = san;
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getScannedItem(receiveItemSAN, isAbnormalReturn,scannedListItems,new RequestCallback<CheckInDispatchListItem>() {
                    @Override
                    public void callbackSuccess(APIResult<CheckInDispatchListItem> result) {
                        // Results without an alert status, or with null alerts, reach neither the
                        // view nor handleRequestError, so the view hears nothing for them.
                        if (result.alertStatus && result.alerts != null) { // Return Alert
                            mGenerateDispatchListView.validateScannedItemResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });
            }
        });
    }

    @Override
    public void doGenerateDispatchList(final DispatchList generateDispatchList) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).generateDispatchList(generateDispatchList,new RequestCallback<DispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        // Same condition as the scanned-item check: only results with alerts are
                        // passed on for the view to validate.
                        if (result.alertStatus && result.alerts != null) { // Return Alert
                            mGenerateDispatchListView.validateGenerateDispatchListResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });
            }
        });
    }

    @Override
    public LocationLite getCurrentLocation() {
        return currentLocation;
    }
}
