/*
 * Drives the screen for editing an existing check-in dispatch list. Each do* method runs one
 * AppDataManager request inside progressDialogWrapper, inherited from BasePresenter, and hands the
 * reply to the single view given at construction. The branch, location and return-reason lookups
 * pass the entity list on only when it is non-null. The scan, update and cancel calls pass the
 * whole APIResult on only when alertStatus is true and an alerts list exists. Every failure goes
 * to the inherited handleRequestError, and this class then makes no view call; it keeps no state
 * beyond the view reference.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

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

public class UpdateDispatchListPresenter extends BasePresenter implements UpdateDispatchListContract.Presenter {

    /**
     * Receiver of every forwarded reply; it is set once in the constructor and never reassigned in
     * this class.
     */
    private UpdateDispatchListContract.View mUpdateDispatchListView;

    public UpdateDispatchListPresenter(UpdateDispatchListContract.View updateDispatchListView) {
        mUpdateDispatchListView = updateDispatchListView;
    }

    @Override
    public void doGetBranches() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getBranches(new RequestCallback<Branch>() {
                    @Override
                    public void callbackSuccess(APIResult<Branch> result) {
                        // An empty list is still forwarded to the view; only a null list is
                        // dropped, and in that case the view gets no call at all.
                        if (result.entityList != null) {
                            mUpdateDispatchListView.showBranches(result.entityList);
                        }

                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void doGetLocations(String branchId) {

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                // branchId is captured by the anonymous classes and passed through unchanged; this
                // class does not check it for null or empty.
                AppDataManager.getInstance(null).getLocations(branchId, new RequestCallback<LocationLite>() {
                    @Override
                    public void callbackSuccess(APIResult<LocationLite> result) {
                        if (result.entityList != null) {
                            mUpdateDispatchListView.showLocations(result.entityList);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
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
                        if (result.entityList != null) {
                            // Same rule as the other lookups: a null entity list means no view
                            // call, while an empty one is shown as empty.
                            mUpdateDispatchListView.showReturnReasons(result.entityList);
                        }
                    }



                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });


            }
        });
    }

    @Override
    public void doGetScannedItem(String san) {
        // The SAN string is wrapped in a request body object before the Runnable is built, so the
        // request always sends this one instance.
        ReceiveItemSAN receiveItemSAN = new ReceiveItemSAN();
        receiveItemSAN.san = san;

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getScannedItem(receiveItemSAN, new RequestCallback<CheckInDispatchListItem>() {
                    @Override
                    public void callbackSuccess(APIResult<CheckInDispatchListItem> result) {
                        // A reply with alertStatus false or a null alerts list is dropped with no
                        // view call; reading the individual alerts is left to
                        // validateScannedItemResult.
                        if (result.alertStatus && result.alerts != null) {
                            mUpdateDispatchListView.validateScannedItemResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {

                        handleRequestError(error);

                    }
                });
            }
        });
    }

    /**
     * Writes the operation field on the caller's own DispatchList before sending it, so the caller
     * sees that change afterwards; a null dispatchList throws NullPointerException here, before
     * any request starts.
     */
    @Override
    public void doUpdateDispatchList(final DispatchList dispatchList) {

        // operation code for an update
        dispatchList.operation = Constants.DispatchListOperation.UPDATE;

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).updateCheckInDispatchList(dispatchList, new RequestCallback<DispatchList>() {

                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        // Only replies carrying alerts reach showUpdateResult; a successful call
                        // without alerts produces no view call.
                        if (result.alertStatus && result.alerts != null) {
                            mUpdateDispatchListView.showUpdateResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }

    @Override
    public void doCancelDispatchList(int dispatchListId) {

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                // Cancelling sends only the numeric id, not a DispatchList body, yet the reply is
                // typed as DispatchList and is forwarded under the same alert rule as an update.
                AppDataManager.getInstance(null).
                        cancelCheckInDispatchList(dispatchListId, new RequestCallback<DispatchList>() {


                            @Override
                            public void callbackSuccess(APIResult<DispatchList> result) {
                                if (result.alertStatus && result.alerts != null) {
                                    mUpdateDispatchListView.showCancelResult(result);
                                }
                            }

                            @Override
                            public void callbackFail(Exception error) {
                                handleRequestError(error);
                            }
                        });
            }
        });
    }
}
