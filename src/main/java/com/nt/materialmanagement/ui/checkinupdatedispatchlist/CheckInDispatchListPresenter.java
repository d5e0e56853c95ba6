/*
 * Sends the check-in screen's requests through AppDataManager, each inside progressDialogWrapper,
 * and passes the replies back to the view. In a scan reply, each item's last track is stamped as a
 * check-in with the request location and the user location before the view validates it. Both
 * check-in calls set the operation code and the current destination location on the passed list
 * before sending. Replies without alertStatus or with null alerts reach the view through no call,
 * and failures go to handleRequestError.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.utilities.Constants;

public class CheckInDispatchListPresenter extends BasePresenter implements CheckInDispatchListContract.Presenter {

    private CheckInDispatchListContract.View mCheckInDispatchListView;

    public CheckInDispatchListPresenter(CheckInDispatchListContract.View view) {
        mCheckInDispatchListView = view;
    }

    @Override
    public void doScanDispatchList(final String listCode, final int operation) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).scanDispatchList(listCode, operation, new RequestCallback<DispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        // A reply is passed on only when alertStatus is set and the alerts list is
                        // non-null; a null ResultList or item list skips the stamping but still
                        // reaches the view.
                        if (result.alertStatus && result.alerts != null) {
                            if (result.ResultList != null) {
                                if (result.ResultList.checkInDispatchListItems != null) {
                                    // A null anywhere in an item's chain of dispatch item, SAN or
                                    // last track throws here. The trace is printed, the items
                                    // after it stay unstamped, and the reply still goes to the
                                    // view.
                                    try {
                                        for (int i = 0; i < result.ResultList.checkInDispatchListItems.size(); i++) {
                                            // action type 1: check in
                                            result.ResultList.checkInDispatchListItems.get(i).dispatchListItem.receiveItemSAN.lastItemTrack.actionType = Constants.ActionType.CheckIn;
                                            // These values stay on the item objects that the
                                            // fragment later puts in its check-in request.
                                            result.ResultList.checkInDispatchListItems.get(i).dispatchListItem.receiveItemSAN.lastItemTrack.requestDeviceAccessId =
                                                    AppDataManager.getInstance(null).getRequestWebLocation();
                                            result.ResultList.checkInDispatchListItems.get(i).dispatchListItem.receiveItemSAN.lastItemTrack.userLocationId =
                                                    AppDataManager.getInstance(null).getUserLocationId();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                            }
                            mCheckInDispatchListView.validateDispatchListResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception ex) {
                        // Failures go to the base presenter's handler, and the view gets no result
                        // call.
                        handleRequestError(ex);
                    }
                });
            }
        });
    }

    @Override
    public void doCheckInDispatchList(final DispatchList dispatchList) {
        // The passed list is changed in place. This call and doCheckInAnyway differ only in the
        // operation code and the AppDataManager method they use.
        dispatchList.operation = Constants.DispatchListOperation.CHECK_IN;
        dispatchList.currentDestinationLocationId = AppDataManager.getInstance(null).getLocationId();
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).checkInDispatchList(dispatchList, new RequestCallback<DispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        if (result.alertStatus && result.alerts != null) {
                            mCheckInDispatchListView.showCheckInDispatchListResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception ex) {
                        handleRequestError(ex);
                    }
                });
            }
        });
    }

    @Override
    public void doCheckInAnyway(final DispatchList dispatchList) {
        // Works the same as doCheckInDispatchList but with the anyway operation code; the fragment
        // picks this call when the user accepted the confirmation alert.
        dispatchList.operation = Constants.DispatchListOperation.CHECK_IN_ANYWAY;
        dispatchList.currentDestinationLocationId = AppDataManager.getInstance(null).getLocationId();
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).checkInAnywayDispatchList(dispatchList, new RequestCallback<DispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        if (result.alertStatus && result.alerts != null) {
                            mCheckInDispatchListView.showCheckInDispatchListResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception ex) {
                        handleRequestError(ex);
                    }
                });
            }
        });
    }
}
