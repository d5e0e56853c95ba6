/*
 * Runs the two network requests behind the check-in/out screen and passes the answers back to the
 * view. Each method wraps its request in progressDialogWrapper, sends it through the
 * AppDataManager singleton and waits for the callback. A non-null result goes to
 * showCheckInOutItemResult, and a null one is dropped, so the screen shows nothing for it.
 * Failures go to handleRequestError from BasePresenter.
 */
package com.nt.materialmanagement.ui.checkinoutitems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckedInOutItem;

public class CheckInOutItemsPresenter extends BasePresenter implements CheckInOutItemsContract.Presenter {

    /**
     * Set once in the constructor and used for every callback this presenter receives.
     */
    private CheckInOutItemsContract.View mCheckInOutItemsView;

    public CheckInOutItemsPresenter(CheckInOutItemsContract.View mCheckInOutItemsView) {
        this.mCheckInOutItemsView = mCheckInOutItemsView;
    }

    @Override
    public void doCheckInOutItem(final String itemSAN) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).checkInOutItem(itemSAN, new RequestCallback<CheckedInOutItem>() {
                    @Override
                    public void callbackSuccess(APIResult<CheckedInOutItem> result) {

                        // A null result is skipped, so the view gets no call, no dialog and no
                        // details.
                        if (result != null) {
                            mCheckInOutItemsView.showCheckInOutItemResult(result);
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
    public void doCheckOutAnyway(final CheckedInOutItem checkedInOutItem) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                // The request sends the whole item object from the earlier response, not the
                // scanned code, and its answer goes to the same view method as a normal
                // check-in/out.
                AppDataManager.getInstance(null).checkOutAnyway(checkedInOutItem, new RequestCallback<CheckedInOutItem>() {
                    @Override
                    public void callbackSuccess(APIResult<CheckedInOutItem> result) {

                        if (result != null) {
                            mCheckInOutItemsView.showCheckInOutItemResult(result);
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
