/*
 * Runs the three network requests for the return-dispatch screen through AppDataManager, each
 * inside progressDialogWrapper, and hands results to the view given at construction. Scan and
 * submit results reach the view only when they carry an alert status with a non-null alert list,
 * distributor results are passed on as they are, and every failure goes to handleRequestError.
 */
package com.nt.materialmanagement.ui.returndispatchlist;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.Distributor;
import com.nt.materialmanagement.models.ReceiveItemSAN;
import com.nt.materialmanagement.models.ReturnDispatchList;

public class ReturnDispatchListPresenter extends BasePresenter implements ReturnDispatchListContract.Presenter {
    /**
     * The only view this presenter reports to, set once in the constructor.
     */
    private ReturnDispatchListContract.View mReturnDispatchListView;

    public ReturnDispatchListPresenter(ReturnDispatchListContract.View mReturnDispatchListView) {
        this.mReturnDispatchListView = mReturnDispatchListView;
    }

    @Override
    public void doScanItemSAN(final String itemSAN, final Distributor distributor) {
        final ReceiveItemSAN receiveItemSAN = new ReceiveItemSAN();
        // Only the SAN is set on the request object; the distributor goes to getScannedItem as a
        // separate argument.
        receiveItemSAN.san = itemSAN;
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getScannedItem(receiveItemSAN, distributor,
                        new RequestCallback<CheckInDispatchListItem>() {
                            @Override
                            public void callbackSuccess(APIResult<CheckInDispatchListItem> result) {
                                // A response without alert status or alerts is dropped here, so
                                // the view shows no dialog and adds nothing.
                                if (result.alertStatus && result.alerts != null) {
                                    mReturnDispatchListView.validateScanItemSANResult(result);
                                }
                            }

                            @Override
                            public void callbackFail(Exception e) {
                                handleRequestError(e);
                            }
                        });
            }
        });
    }

    @Override
    public void doGetDistributors() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getDistributors(new RequestCallback<Distributor>() {
                    @Override
                    public void callbackSuccess(APIResult<Distributor> result) {
                        // If entityList is null, the view skips setting up its picker.
                        mReturnDispatchListView.showDistributors(result.entityList);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    @Override
    public void doReturnDispatchList(final ReturnDispatchList returnDispatchList) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).returnDispatchList(returnDispatchList, new RequestCallback<ReturnDispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<ReturnDispatchList> result) {
                        // Same filter as for the scan result; a response without alerts leaves the
                        // list on screen unchanged.
                        if (result.alertStatus && result.alerts != null) {
                            mReturnDispatchListView.returnDispatchListResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }
}
